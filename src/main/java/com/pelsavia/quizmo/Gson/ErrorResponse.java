/*
 * Maps an error body. Jackson puts the detail property into detail and every other key into
 * additionalProperties, so a body with unexpected keys still parses instead of failing.
 */
package com.pelsavia.quizmo.Gson;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Error body of a failed call; only its detail text is shown.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "detail"
})
public class ErrorResponse {

    // With no setter, Jackson fills detail through this annotated field. A body without detail
    // leaves it null, so callers showing it must handle null.
    @JsonProperty("detail")
    private String detail;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public ErrorResponse() {
    }

    // Returns the text exactly as received, with no trimming or default message.
    @JsonProperty("detail")
    public String getDetail() {
        return detail;
    }

    // Returns the live map of any other keys the error body carried, for example a code or a field
    // list, unchanged.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
