/*
 * Carries the reply typed by MetaDataForQuizTakerAttenededQuiz plus a list of
 * QuizTakerAttenededQuizPayload entries, under the JSON keys "MetaData" and "Payload". Null fields
 * are dropped on output. Unknown keys pass through the side map in both directions: they are
 * collected when reading and written back at top level.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.MetaDataForQuizTakerAttenededQuiz;
import com.pelsavia.quizmo.Gson.QuizTakerAttenededQuizPayload;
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
 * The order annotation puts MetaData before Payload in output even though the fields are declared
 * the other way round.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "MetaData",
        "Payload"
})
public class QuizTakerAttenededQuizResponse {

    @JsonProperty("Payload")
    private List<QuizTakerAttenededQuizPayload> Payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("MetaData")
    private MetaDataForQuizTakerAttenededQuiz MetaData;

    /**
     * No args constructor for use in serialization
     * 
     */
    public QuizTakerAttenededQuizResponse() {
    }

    public QuizTakerAttenededQuizResponse(MetaDataForQuizTakerAttenededQuiz MetaData, List<QuizTakerAttenededQuizPayload> Payload) {
        super();
        this.MetaData = MetaData;
        // Keeps the caller's list itself, not a copy, so later edits to that list show up here.
        this.Payload = Payload;
    }

    @JsonProperty("MetaData")
    public MetaDataForQuizTakerAttenededQuiz getMetaData() {
        return MetaData;
    }

    @JsonProperty("MetaData")
    public void setMetaData(MetaDataForQuizTakerAttenededQuiz MetaData) {
        this.MetaData = MetaData;
    }

    @JsonProperty("Payload")
    public List<QuizTakerAttenededQuizPayload> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<QuizTakerAttenededQuizPayload> Payload) {
        this.Payload = Payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map; entries put into it are written out as top-level keys next to
        // MetaData and Payload.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
