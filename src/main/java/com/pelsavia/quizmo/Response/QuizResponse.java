/*
 * Models a JSON reply with a "response" text and a "quiz_id" number, written in that order and
 * each omitted when null. Keys other than these two land in a side map when reading and are
 * emitted as top-level keys when writing.
 */
package com.pelsavia.quizmo.Response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "response",
        "quiz_id"
})
public class QuizResponse {

    @JsonProperty("response")
    private String response;
    @JsonProperty("quiz_id")
    private Integer quiz_id;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public QuizResponse() {
    }

    public QuizResponse(String response, Integer quiz_id) {
        super();
        this.response = response;
        this.quiz_id = quiz_id;
    }

    @JsonProperty("response")
    public String getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(String response) {
        this.response = response;
    }

    @JsonProperty("quiz_id")
    public Integer getQuiz_id() {
        return quiz_id;
    }

    @JsonProperty("quiz_id")
    public void setQuiz_id(Integer quiz_id) {
        this.quiz_id = quiz_id;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Hands out the live map, so entries added by a caller are written as extra top-level
        // keys.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // The same key given twice keeps only the last value.
        this.additionalProperties.put(name, value);
    }

}
