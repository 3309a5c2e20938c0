/*
 * Maps a JSON object with ten keys, id, participant, right, wrong, score, identity_no,
 * attempt_count, percentage_score, negative_marks and is_passed, through Jackson-annotated getters
 * and setters. Output follows the order list on the class rather than the order in which fields or
 * accessors are declared, and any null field is omitted. Keys outside the ten are caught by the
 * any-setter into additionalProperties and written back by the any-getter.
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
    "id",
    "participant",
    "right",
    "wrong",
    "score",
    "identity_no",
    "attempt_count",
    "percentage_score",
    "negative_marks",
    "is_passed"
})
public class QuizAttenderSummary {

    // Declared before the named fields, but because it is ignored as a property its position has
    // no effect; its entries are serialized after all ten named keys.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("participant")
    private String participant;
    @JsonProperty("right")
    private Integer right;
    @JsonProperty("wrong")
    private Integer wrong;
    // score, percentage_score and negative_marks are Doubles, so JSON such as 7.5 or 62.5 binds
    // directly and an integer like 8 becomes 8.0, while right, wrong and attempt_count are
    // Integers.
    @JsonProperty("score")
    private Double score;
    @JsonProperty("identity_no")
    private String identity_no;

    @JsonProperty("attempt_count")
    private Integer attempt_count;
    @JsonProperty("percentage_score")
    private Double percentage_score;
    @JsonProperty("negative_marks")
    private Double negative_marks;
    // A boxed Boolean has three states, true, false, or null when the key was absent, and in the
    // null case is_passed is left out of the output rather than written as false.
    @JsonProperty("is_passed")
    private Boolean is_passed;

    /**
     * No args constructor for use in serialization
     *
     */
    public QuizAttenderSummary() {
    }


    // Arguments are positional in the same order as the serialized keys, so new
    // QuizAttenderSummary(1, "p", 3, 2, 2.5, "x", 1, 50.0, 0.5, false) writes id 1, right 3, wrong
    // 2, score 2.5, attempt_count 1, percentage_score 50.0, negative_marks 0.5 and is_passed
    // false.
    public QuizAttenderSummary(Integer id, String participant, Integer right, Integer wrong, Double score, String identity_no, Integer attempt_count, Double percentage_score, Double negative_marks, Boolean is_passed) {
        this.id = id;
        this.participant = participant;
        this.right = right;
        this.wrong = wrong;
        this.score = score;
        this.identity_no = identity_no;
        this.attempt_count = attempt_count;
        this.percentage_score = percentage_score;
        this.negative_marks = negative_marks;
        this.is_passed = is_passed;
    }

    @JsonProperty("attempt_count")
    public Integer getAttempt_count() {
        return attempt_count;
    }

    @JsonProperty("attempt_count")
    public void setAttempt_count(Integer attempt_count) {
        this.attempt_count = attempt_count;
    }

    @JsonProperty("percentage_score")
    public Double getPercentage_score() {
        return percentage_score;
    }

    @JsonProperty("percentage_score")
    public void setPercentage_score(Double percentage_score) {
        this.percentage_score = percentage_score;
    }

    @JsonProperty("negative_marks")
    public Double getNegative_marks() {
        return negative_marks;
    }

    @JsonProperty("negative_marks")
    public void setNegative_marks(Double negative_marks) {
        this.negative_marks = negative_marks;
    }

    @JsonProperty("is_passed")
    public Boolean getIs_passed() {
        return is_passed;
    }

    @JsonProperty("is_passed")
    public void setIs_passed(Boolean is_passed) {
        this.is_passed = is_passed;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    @JsonProperty("participant")
    public String getParticipant() {
        return participant;
    }

    @JsonProperty("participant")
    public void setParticipant(String participant) {
        this.participant = participant;
    }
    // The setter comes before the getter here; Jackson pairs them through the shared identity_no
    // annotation, not by position.
    @JsonProperty("identity_no")
    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
    }

    @JsonProperty("identity_no")
    public String getIdentity_no() {
        return identity_no;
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

    @JsonProperty("score")
    public Double getScore() {
        return score;
    }

    @JsonProperty("score")
    public void setScore(Double score) {
        this.score = score;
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
