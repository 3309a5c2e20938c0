/*
 * Wraps a list of Datum rows under the single JSON key data. The constructor sets the list for
 * writing out, and Jackson's field binding sets it when reading. getData returns whichever list is
 * held.
 */
package com.pelsavia.quizmo.Request;

import com.pelsavia.quizmo.Gson.Datum;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backed-up answer rows; also read back as the backup download.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "data"
})
public class PostBackupRequest {

    @JsonProperty("data")
    private List<Datum> data;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public PostBackupRequest() {
    }

    // Keeps a reference to the caller's list, so rows added to it after construction still appear
    // when the object is serialized.
    public PostBackupRequest(List<Datum> data) {
        super();
        this.data = data;
    }

    @JsonProperty("data")
    public List<Datum> getData() {
        // Null if the JSON read in had no data key.
        return data;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
