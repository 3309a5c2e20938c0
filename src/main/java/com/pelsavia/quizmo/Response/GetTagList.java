/*
 * Wraps a list of TagFormat entries under the JSON key Payload for Jackson. The key is omitted
 * when the list is null, and any undeclared keys are carried through a side map.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.TagFormat;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Payload"
})
public class GetTagList {

    @JsonProperty("Payload")
    private List<TagFormat> Payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public GetTagList() {
    }

    public GetTagList(List<TagFormat> Payload) {
        super();
        this.Payload = Payload;
    }

    @JsonProperty("Payload")
    public List<TagFormat> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<TagFormat> Payload) {
        this.Payload = Payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // On reading, Jackson routes each unrecognised key here instead of failing on it.
    // getAdditionalProperties writes the entries back out.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
