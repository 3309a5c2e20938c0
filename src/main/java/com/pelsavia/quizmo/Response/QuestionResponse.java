/*
 * Holds a single question_id and its response text as a two-key JSON object for Jackson, with
 * response written before question_id. Either value may be null and is then omitted. Other keys
 * round-trip through a side map.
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
        "question_id"
})
public class QuestionResponse {

    // A boxed Integer, so an absent id stays null and is omitted rather than being written as 0.
    @JsonProperty("question_id")
    private Integer question_id;
    @JsonProperty("response")
    private String response;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public QuestionResponse() {
    }

    // Argument order is response then question_id, the reverse of the field declarations. For
    // example, new QuestionResponse("B", 12) gives response B for question 12.
    public QuestionResponse(String response, Integer question_id) {
        super();
        this.response = response;
        this.question_id = question_id;
    }

    @JsonProperty("response")
    public String getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(String response) {
        this.response = response;
    }

    @JsonProperty("question_id")
    public Integer getQuestion_id() {
        return question_id;
    }

    @JsonProperty("question_id")
    public void setQuestion_id(Integer question_id) {
        this.question_id = question_id;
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
