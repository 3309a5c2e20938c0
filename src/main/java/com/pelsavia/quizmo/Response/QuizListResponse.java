/*
 * Pairs a MetaData object with a list of QuizDetails entries under the JSON keys MetaData and
 * Payload, and Jackson reads and writes it. Null members are dropped from the output. Undeclared
 * keys are stored in a side map and emitted again as top-level keys.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.MetaData;
import com.pelsavia.quizmo.Gson.QuizDetails;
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
public class QuizListResponse {

    @JsonProperty("MetaData")
    private MetaData MetaData;
    @JsonProperty("Payload")
    private List<QuizDetails> Payload;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public QuizListResponse() {
    }

    public QuizListResponse(MetaData MetaData, List<QuizDetails> Payload) {
        super();
        this.MetaData = MetaData;
        this.Payload = Payload;
    }

    @JsonProperty("MetaData")
    public MetaData getMetaData() {
        return MetaData;
    }

    @JsonProperty("MetaData")
    public void setMetaData(MetaData MetaData) {
        this.MetaData = MetaData;
    }

    @JsonProperty("Payload")
    public List<QuizDetails> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<QuizDetails> Payload) {
        this.Payload = Payload;
    }

    // Returns the live map rather than a copy, so entries placed here appear alongside MetaData
    // and Payload in the next serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
