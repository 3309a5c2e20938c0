/*
 * Request body that pairs a tag string with a quiz id, written as tag and then quiz_id; either may
 * be null and is then skipped in the output. Keys other than these two are stored in a HashMap on
 * read and written out again on write.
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
@JsonPropertyOrder({"tag", "quiz_id"})
public class GetTagRequest {



    @JsonProperty("tag")
    private String tag;
    @JsonProperty("quiz_id")
    private Long quiz_id;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();


    /**
     * No args constructor for use in serialization
     *
     */
    public GetTagRequest() {
    }

    // Builds a filled request in one step; Jackson reads through the no-argument constructor and
    // the setters instead.
    public GetTagRequest(String tag, Long quiz_id) {
        super();
        this.tag = tag;
        this.quiz_id = quiz_id;
    }

    @JsonProperty("tag")
    public String getTag() {
        return tag;
    }

    @JsonProperty("tag")
    public void setTag(String tag) {
        this.tag = tag;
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

    // Stores each unknown key, so the map grows with every distinct key in the input.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
