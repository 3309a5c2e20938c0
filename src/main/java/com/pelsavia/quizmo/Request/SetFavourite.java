/*
 * Holds a quiz id and a Boolean favourite flag written under quiz_id and favourite. Values go in
 * through setQuiz_id and setFavourite after the no-argument constructor. Each setter is also the
 * Jackson binding point for its key when reading.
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
 * Marks a quiz as favourite or not.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "quiz_id",
        "favourite"
})
public class SetFavourite {

    // A Long, where SaveQuestion and UpdateFlagQuestion use Integer for their ids, so a quiz id
    // beyond the int range still fits.
    @JsonProperty("quiz_id")
    private Long quiz_id;
    @JsonProperty("favourite")
    private Boolean favourite;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public SetFavourite() {
    }

    @JsonProperty("quiz_id")
    public void setQuiz_id(Long quiz_id) {
        this.quiz_id = quiz_id;
    }

    // Calling it again simply replaces the earlier value, and null removes the key from the
    // output.
    @JsonProperty("favourite")
    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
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
