/*
 * Jackson binding for a JSON object with a quiz, an integer score and a submitDate kept as plain
 * text, with no date parsing. Keys with no matching property collect in additionalProperties
 * through the any-setter and are written back beside the declared keys by the any-getter, while
 * null fields are left out of output.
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
        "quiz",
        "score",
        "submitDate"
})
public class QuizTakerAttenededQuizPayload {

    @JsonProperty("quiz")
    private Quiz quiz;
    @JsonProperty("score")
    private Integer score;
    @JsonProperty("submitDate")
    private String submitDate;
    // JsonIgnore keeps the map from showing up as its own key; a repeated unknown key overwrites
    // the earlier value.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public QuizTakerAttenededQuizPayload() {
    }

    // Leaves additionalProperties empty and stores quiz by reference.
    public QuizTakerAttenededQuizPayload(Quiz quiz, Integer score, String submitDate) {
        super();
        this.quiz = quiz;
        this.score = score;
        this.submitDate = submitDate;
    }

    @JsonProperty("quiz")
    public Quiz getQuiz() {
        return quiz;
    }

    @JsonProperty("quiz")
    public void setQuiz(Quiz quiz) {
        this.quiz = quiz;
    }

    @JsonProperty("score")
    public Integer getScore() {
        return score;
    }

    @JsonProperty("score")
    public void setScore(Integer score) {
        this.score = score;
    }

    @JsonProperty("submitDate")
    public String getSubmitDate() {
        return submitDate;
    }

    @JsonProperty("submitDate")
    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    // Returns the live map, so entries added by callers are serialized too.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
