/*
 * Request body carrying a single quiz id under the key quiz_id. Jackson fills it through the
 * no-argument constructor and the setter, and collects any other incoming keys in a map that is
 * written back out as top-level keys.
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

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"quiz_id"})
public class CopyQuiz {


    @JsonProperty("quiz_id")
    private Long quiz_id;
    // Unknown keys land here through the any-setter; when quiz_id is null it is omitted on output,
    // which leaves only these extras.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public CopyQuiz() {
    }

    public CopyQuiz(Long quiz_id) {
        super();
        this.quiz_id = quiz_id;
    }

    @JsonProperty("quiz_id")
    public Long getQuiz_id() {
        return quiz_id;
    }

    @JsonProperty("quiz_id")
    public void setQuiz_id(Long quiz_id) {
        this.quiz_id = quiz_id;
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
