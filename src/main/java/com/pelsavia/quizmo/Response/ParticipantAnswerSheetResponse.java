/*
 * Pairs a ParticipantAnswerMetaData object with a list of ParticipationAnswerPayload entries under
 * the JSON keys MetaData and Payload, with MetaData written first. Jackson fills it on reading and
 * writes it back out. Null members are skipped, and undeclared keys pass through a side map.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.ParticipantAnswerMetaData;
import com.pelsavia.quizmo.Gson.ParticipationAnswerPayload;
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
        "MetaData",
        "Payload"
})
public class ParticipantAnswerSheetResponse {

    @JsonProperty("Payload")
    private List<ParticipationAnswerPayload> Payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("MetaData")
    private ParticipantAnswerMetaData MetaData;

    /**
     * No args constructor for use in serialization
     *
     */
    public ParticipantAnswerSheetResponse() {
    }

    // Takes metadata first, matching the JSON order. Both arguments are stored by reference
    // without checks, so a null argument leaves that key out of the output.
    public ParticipantAnswerSheetResponse(ParticipantAnswerMetaData MetaData, List<ParticipationAnswerPayload> Payload) {
        super();
        this.MetaData = MetaData;
        this.Payload = Payload;
    }

    @JsonProperty("MetaData")
    public ParticipantAnswerMetaData getMetaData() {
        return MetaData;
    }

    @JsonProperty("MetaData")
    public void setMetaData(ParticipantAnswerMetaData MetaData) {
        this.MetaData = MetaData;
    }

    @JsonProperty("Payload")
    public List<ParticipationAnswerPayload> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<ParticipationAnswerPayload> Payload) {
        this.Payload = Payload;
    }

    // Returns the live map, not a copy. Its entries are written as top-level keys beside MetaData
    // and Payload.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
