/*
 * Holds a question id and a Boolean flag, set through the two-argument constructor and written as
 * question_id then flag. No getters exist, so the annotated private fields are what Jackson reads
 * when writing the body.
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
 * Flags or unflags a question.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "question_id",
        "flag"
})
public class UpdateFlagQuestion {

    @JsonProperty("question_id")
    private Integer question_id;
    @JsonProperty("flag")
    private Boolean flag;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public UpdateFlagQuestion() {
    }

    // Both arguments are boxed. Passing null leaves the matching key out of the JSON under
    // NON_NULL rather than sending 0 or false.
    public UpdateFlagQuestion(Integer question_id, Boolean flag) {
        super();
        this.question_id = question_id;
        this.flag = flag;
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
