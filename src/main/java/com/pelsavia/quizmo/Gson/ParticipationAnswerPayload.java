/*
 * Holds one answered question as four strings for JSON binding: the question, the correct answer,
 * the answer chosen and an image reference. Values come in through the four-argument constructor
 * or through Jackson's field binding. Once built, the class changes them through no setter and
 * gives them out only through the getters. Keys in an incoming object that match none of the four
 * go into additionalProperties and are written back out beside them.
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
 * One question of a participant's answer sheet: the correct and the selected answer.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "question",
        "correct",
        "selected",
        "image"
})
public class ParticipationAnswerPayload {

    @JsonProperty("question")
    private String question;
    @JsonProperty("correct")
    private String correct;
    @JsonProperty("selected")
    private String selected;
    @JsonProperty("image")
    private String image;
    // Catch-all for keys outside the four named ones. @JsonIgnore keeps the map from appearing as
    // a nested property of its own, while the any-getter and any-setter below flatten it into the
    // top level.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public ParticipationAnswerPayload() {
    }

    public ParticipationAnswerPayload(String question, String correct, String selected, String image) {
        super();
        this.question = question;
        this.correct = correct;
        this.selected = selected;
        this.image = image;
    }

    @JsonProperty("question")
    public String getQuestion() {
        return question;
    }

    @JsonProperty("correct")
    public String getCorrect() {
        return correct;
    }

    @JsonProperty("selected")
    public String getSelected() {
        return selected;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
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
