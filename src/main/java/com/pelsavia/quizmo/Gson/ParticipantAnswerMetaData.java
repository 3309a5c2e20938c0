/*
 * Maps a JSON object with string participant and quiz keys, a Double score and integer right and
 * wrong counts, read and written by Jackson through the annotated getters and setters. Keys beyond
 * those five are kept in additionalProperties and written back after them, and null fields are
 * omitted on output.
 */
package com.pelsavia.quizmo.Gson;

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
    "participant",
    "quiz",
    "score",
    "right",
    "wrong"
})
public class ParticipantAnswerMetaData {

    @JsonProperty("participant")
    private String participant;
    @JsonProperty("quiz")
    private String quiz;
    // score is a Double while right and wrong are Integers, so a fractional value such as 7.5
    // survives the mapping, and an integer JSON score such as 8 binds here as 8.0.
    @JsonProperty("score")
    private Double score;
    @JsonProperty("right")
    private Integer right;
    @JsonProperty("wrong")
    private Integer wrong;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public ParticipantAnswerMetaData() {
    }

    /**
     * 
     * @param score
     * @param quiz
     * @param participant
     * @param wrong
     * @param right
     */
    public ParticipantAnswerMetaData(String participant, String quiz, Double score, Integer right, Integer wrong) {
        // Arguments are taken positionally in the signature order participant, quiz, score, right,
        // wrong, which is also the serialized key order, so new ParticipantAnswerMetaData("p",
        // "q", 7.5, 3, 1) writes score 7.5, right 3 and wrong 1 after participant and quiz.
        this.participant = participant;
        this.quiz = quiz;
        this.score = score;
        this.right = right;
        this.wrong = wrong;
    }

    @JsonProperty("participant")
    public String getParticipant() {
        return participant;
    }

    @JsonProperty("participant")
    public void setParticipant(String participant) {
        this.participant = participant;
    }

    @JsonProperty("quiz")
    public String getQuiz() {
        return quiz;
    }

    @JsonProperty("quiz")
    public void setQuiz(String quiz) {
        this.quiz = quiz;
    }

    @JsonProperty("score")
    public Double getScore() {
        return score;
    }

    @JsonProperty("score")
    public void setScore(Double score) {
        this.score = score;
    }

    @JsonProperty("right")
    public Integer getRight() {
        return right;
    }

    @JsonProperty("right")
    public void setRight(Integer right) {
        this.right = right;
    }

    @JsonProperty("wrong")
    public Integer getWrong() {
        return wrong;
    }

    @JsonProperty("wrong")
    public void setWrong(Integer wrong) {
        this.wrong = wrong;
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
