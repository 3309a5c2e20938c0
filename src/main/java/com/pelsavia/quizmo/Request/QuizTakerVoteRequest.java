/*
 * Carries a quiz id and a vote number written under quiz_id and vote. The values are set through
 * two setters after the no-argument constructor, not through a constructor argument list. The
 * class has no getter, so Jackson writes them from the annotated fields.
 */
package com.pelsavia.quizmo.Request;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * A taker's vote on a quiz.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "quiz_id",
        "vote"
})
public class QuizTakerVoteRequest {

    @JsonProperty("quiz_id")
    private Long quiz_id;
    // Stays null until setVote is called, and a null vote is left out of the JSON by NON_NULL.
    @JsonProperty("vote")
    private Integer vote;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public QuizTakerVoteRequest() {
    }

    @JsonProperty("quiz_id")
    public void setQuiz_id(Long quiz_id) {
        this.quiz_id = quiz_id;
    }

    @JsonProperty("vote")
    public void setVote(Integer vote) {
        this.vote = vote;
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
