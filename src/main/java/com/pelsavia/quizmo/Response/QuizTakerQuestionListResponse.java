/*
 * Maps the reply typed by a MetaData header plus a list of QuizTakerQuestionListPayload items,
 * named "MetaData" and "Payload" in JSON. Null fields are skipped when writing. Keys Jackson does
 * not recognise are collected into the side map when reading and put back as top-level keys when
 * writing.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.MetaData;
import com.pelsavia.quizmo.Gson.QuizTakerQuestionListPayload;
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
 * Output order comes from this annotation, not from declaration order, so MetaData is written
 * first even though Payload is declared first.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "MetaData",
        "Payload"
})
public class QuizTakerQuestionListResponse {

    @JsonProperty("Payload")
    private List<QuizTakerQuestionListPayload> Payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("MetaData")
    private MetaData MetaData;

    /**
     * No args constructor for use in serialization
     * 
     */
    public QuizTakerQuestionListResponse() {
    }

    // Stores the given list itself, not a copy, so later edits to the caller's list show in this
    // object.
    public QuizTakerQuestionListResponse(MetaData MetaData, List<QuizTakerQuestionListPayload> Payload) {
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
    public List<QuizTakerQuestionListPayload> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<QuizTakerQuestionListPayload> Payload) {
        this.Payload = Payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A second value for the same key overwrites the first.
        this.additionalProperties.put(name, value);
    }

}
