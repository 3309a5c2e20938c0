/*
 * Pairs a MetaData object with a list of QuizSummaryGSON entries under the JSON keys MetaData and
 * Payload, and Jackson reads and writes it. Null members are left out of the output. Unknown
 * incoming keys are kept in a side map and written back as extra top-level keys.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.MetaData;
import com.pelsavia.quizmo.Gson.QuizSummaryGSON;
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
public class GetTQuizSummary {

    @JsonProperty("Payload")
    private List<QuizSummaryGSON> Payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("MetaData")
    private MetaData metaData;

    /**
     * No args constructor for use in serialization
     *
     */
    public GetTQuizSummary() {
    }

    // Stores the given list itself, not a copy, so later changes the caller makes to that list
    // show in this object and in its serialised form.
    public GetTQuizSummary(MetaData metaData, List<QuizSummaryGSON> payload) {
        super();
        this.metaData = metaData;
        this.Payload = payload;
    }

    @JsonProperty("MetaData")
    public MetaData getMetaData() {
        return metaData;
    }

    @JsonProperty("MetaData")
    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    @JsonProperty("Payload")
    public List<QuizSummaryGSON> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<QuizSummaryGSON> payload) {
        this.Payload = payload;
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
