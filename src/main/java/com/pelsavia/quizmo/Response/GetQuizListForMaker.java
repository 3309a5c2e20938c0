/*
 * Wraps the maker's quiz list, which arrives under the JSON key "quizDetails". Under Jackson, any
 * key besides quizDetails is collected into additionalProperties and serialized back beside it,
 * and null fields are skipped on output.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.QuizDetails;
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
 * Quizzes as their maker sees them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "quizDetails"
})
public class GetQuizListForMaker {

    // Set only by the mapper, since no setter exists. When the body lacks quizDetails the getter
    // returns null, not an empty list, and callers must allow for that.
    @JsonProperty("quizDetails")
    private List<QuizDetails> quizDetails;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public GetQuizListForMaker() {
    }

    @JsonProperty("quizDetails")
    public List<QuizDetails> getQuizDetails() {
        return quizDetails;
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
