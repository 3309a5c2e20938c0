/*
 * Carries the list of quiz participants and their results, read from a JSON body whose one
 * declared key is "Payload". Under Jackson, every other key is kept in additionalProperties and
 * written back out next to Payload, and null fields are left out when writing.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.QuizAttenderSummary;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Participants of a quiz and their results.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Payload"
})
public class GetQuizAttenderSummary {

    // There is no setter, so the JSON mapper fills this field directly. It stays null when the
    // body has no Payload key, so callers get null rather than an empty list.
    @JsonProperty("Payload")
    private List<QuizAttenderSummary> Payload;
    // Each instance starts with its own empty map. setAdditionalProperty adds one entry per
    // unknown key, and a repeated key replaces the earlier value.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public GetQuizAttenderSummary() {
    }

    @JsonProperty("Payload")
    public List<QuizAttenderSummary> getPayload() {
        return Payload;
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
