/*
 * Carries a list of MakerDetailsPayload entries and a MetaData object under the JSON keys Payload
 * and MetaData, with Payload written first. Jackson reads and writes it. Null members are omitted,
 * and undeclared keys are kept in a side map and written back.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.MakerDetailsPayload;
import com.pelsavia.quizmo.Gson.MetaData;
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
        "Payload",
        "MetaData"
})
public class MakerDetailsResponse {

    @JsonProperty("Payload")
    private List<MakerDetailsPayload> Payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("MetaData")
    private MetaData MetaData;

    /**
     * No args constructor for use in serialization
     *
     */
    public MakerDetailsResponse() {
    }

    // Argument order is payload then metadata, the reverse of QuizListResponse and
    // QuestionListResponse in this package, so check positions when switching between them.
    public MakerDetailsResponse(List<MakerDetailsPayload> Payload, MetaData MetaData) {
        super();
        this.Payload = Payload;
        this.MetaData = MetaData;
    }

    @JsonProperty("Payload")
    public List<MakerDetailsPayload> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<MakerDetailsPayload> Payload) {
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

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Each undeclared incoming key lands here. A repeated key replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
