/*
 * Holds one row of a ranking as a Jackson-mapped bean: a participant with rank, score, attempt
 * count, percentage score, negative marks and a pass flag. Jackson reads and writes it through the
 * annotated getters and setters, using the snake_case keys in the property-order list. Any key
 * outside that list is kept in the additional-properties map and written back out beside the named
 * keys.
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

/**
 * Null fields are left out of the written JSON, so a row built with only some values set produces
 * only those keys, and the listed keys come out in this order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "participant",
        "rank",
        "score",
        "attempt_count",
        "percentage_score",
        "negative_marks",
        "is_passed"
})
public class RankListPayload {

    @JsonProperty("participant")
    private String participant;
    @JsonProperty("rank")
    private Integer rank;
    @JsonProperty("score")
    private Double score;
    @JsonProperty("attempt_count")
    private Integer attempt_count;
    @JsonProperty("percentage_score")
    private Double percentage_score;
    @JsonProperty("negative_marks")
    private Double negative_marks;
    @JsonProperty("is_passed")
    private Boolean is_passed;
    // Catch-all for JSON keys with no matching property; it starts empty and is never null, so the
    // any-getter always has a map to return.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();


    // Jackson uses this empty constructor when reading, since the seven-argument one carries no
    // creator annotation; the fields then arrive through the setters.
    public RankListPayload(){

    }

    // Sets all seven named fields in one call; any of them may be null and is then omitted on
    // output.
    public RankListPayload(String participant, Integer rank, Double score, Integer attempt_count, Double percentage_score, Double negative_marks, Boolean is_passed) {
        this.participant = participant;
        this.rank = rank;
        this.score = score;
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


    @JsonProperty("participant")
    public String getParticipant() {
        return participant;
    }

    @JsonProperty("participant")
    public void setParticipant(String participant) {
        this.participant = participant;
    }

    @JsonProperty("rank")
    public Integer getRank() {
        return rank;
    }

    @JsonProperty("rank")
    public void setRank(Integer rank) {
        this.rank = rank;
    }

    @JsonProperty("score")
    public Double getScore() {
        return score;
    }

    @JsonProperty("score")
    public void setScore(Double score) {
        this.score = score;
    }


    // Returns the live map, not a copy, so entries a caller adds are written as top-level keys on
    // the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unknown key while reading; a repeated key replaces the earlier
    // value because the map is a HashMap.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
