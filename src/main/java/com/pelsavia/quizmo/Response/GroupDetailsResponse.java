/*
 * Wraps a list of PayloadGroupDetails entries under the JSON key Payload for Jackson. The element
 * type has no import, so it is resolved from this package. A null list is omitted from the output,
 * and undeclared keys round-trip through a side map.
 */
package com.pelsavia.quizmo.Response;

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
public class GroupDetailsResponse {

    @JsonProperty("Payload")
    private List<PayloadGroupDetails> Payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public GroupDetailsResponse() {
    }

    // Keeps the caller's list reference. A null argument leaves the object serialising as an empty
    // object plus any extra keys.
    public GroupDetailsResponse(List<PayloadGroupDetails> Payload) {
        super();
        this.Payload = Payload;
    }

    @JsonProperty("Payload")
    public List<PayloadGroupDetails> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<PayloadGroupDetails> Payload) {
        this.Payload = Payload;
    }

    // Returns the live map, so putting entries into it adds top-level keys to the next
    // serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
