/*
 * Holds a JSON object with an answer_sheet object, an integer score and a submitDate string,
 * mapped by Jackson through the annotated getters and setters. Keys outside those three are routed
 * by the any-setter into additionalProperties and written back out by the any-getter, so reading
 * and then writing a record keeps them. Null fields are left out on output, and the named keys are
 * written in the listed order before the extra ones.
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
    "answer_sheet",
    "score",
    "submitDate"
})
public class AnswerSheetResponse {

    @JsonProperty("answer_sheet")
    private Answer_sheet answer_sheet;
    @JsonProperty("score")
    private Integer score;
    @JsonProperty("submitDate")
    private String submitDate;
    // Not a property itself; it only receives keys the any-setter catches, and a repeated unknown
    // key keeps its last value because put overwrites.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public AnswerSheetResponse() {
    }

    /**
     * 
     * @param answer_sheet
     * @param score
     * @param submitDate
     */
    public AnswerSheetResponse(Answer_sheet answer_sheet, Integer score, String submitDate) {
        // Any argument may be null; that field is then omitted when serialized, because of the
        // NON_NULL rule on the class.
        this.answer_sheet = answer_sheet;
        this.score = score;
        this.submitDate = submitDate;
    }

    @JsonProperty("answer_sheet")
    public Answer_sheet getAnswer_sheet() {
        return answer_sheet;
    }

    @JsonProperty("answer_sheet")
    public void setAnswer_sheet(Answer_sheet answer_sheet) {
        this.answer_sheet = answer_sheet;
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

    // Returns the live map, not a copy, so changes a caller makes to it show up in the next
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
