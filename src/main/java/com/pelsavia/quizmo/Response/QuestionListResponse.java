/*
 * Pairs a MetaData object with a list of QuestionListPayload entries under the JSON keys MetaData
 * and Payload for Jackson. MetaData is written first, and null members are omitted. Keys the class
 * does not declare are held in a side map and written back as top-level keys.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.MetaData;
import com.pelsavia.quizmo.Gson.QuestionListPayload;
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
public class QuestionListResponse {

    @JsonProperty("Payload")
    private List<QuestionListPayload> Payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("MetaData")
    private MetaData MetaData;

    /**
     * No args constructor for use in serialization
     *
     */
    public QuestionListResponse() {
    }

    // Stores both references as given. The parameter names shadow the fields, hence the this.
    // prefix on each assignment.
    public QuestionListResponse(MetaData MetaData, List<QuestionListPayload> Payload) {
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
    public List<QuestionListPayload> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<QuestionListPayload> Payload) {
        this.Payload = Payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson invokes this once per unknown key during reading. A second value for the same name
    // replaces the first.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
