/*
 * Sends a quiz id with an answer sheet held as a Gson JsonObject, inside a class otherwise
 * annotated for Jackson. Both come in through the constructor and are written under quiz_id and
 * answer_sheet in that order.
 */
package com.pelsavia.quizmo.Request;

import com.google.gson.JsonObject;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * A taker's answers to a quiz: question id to chosen answer key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "quiz_id",
        "answer_sheet"
})
public class QuizSubmitRequest {

    @JsonProperty("quiz_id")
    private Long quiz_id;
    // Kept as a Gson JsonObject, so the sheet's keys and values are free-form and not checked
    // here. The constructor stores the caller's object by reference.
    @JsonProperty("answer_sheet")
    private JsonObject answer_sheet;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public QuizSubmitRequest() {
    }

    public QuizSubmitRequest(Long quiz_id, JsonObject answer_sheet) {
        super();
        this.quiz_id = quiz_id;
        this.answer_sheet = answer_sheet;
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
