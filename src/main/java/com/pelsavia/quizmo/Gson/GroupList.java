/*
 * Wraps a JSON object whose "Payload" key holds a list of GroupListPayload items, with Jackson
 * mapping that key through the annotated accessors. Unknown top-level keys are kept in
 * additionalProperties by the any-setter and re-emitted by the any-getter.
 */
package com.pelsavia.quizmo.Gson;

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
public class GroupList {

    // Starts as null, so an instance whose list was never set writes no "Payload" key at all under
    // NON_NULL; an empty list is not null and is still written as [].
    @JsonProperty("Payload")
    private List<GroupListPayload> Payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public GroupList() {
    }

    /**
     * 
     * @param Payload
     */
    public GroupList(List<GroupListPayload> Payload) {
        this.Payload = Payload;
    }

    @JsonProperty("Payload")
    public List<GroupListPayload> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<GroupListPayload> Payload) {
        this.Payload = Payload;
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
