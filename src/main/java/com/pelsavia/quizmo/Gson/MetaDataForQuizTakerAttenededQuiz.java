/*
 * Has the same shape as MetaData with one more integer, MaxScore: four keys mapped by Jackson
 * through annotated accessors, with unknown keys collected in additionalProperties and written
 * back after them. Output omits nulls and follows the order TotalCount, StartInd, EndInd,
 * MaxScore.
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
    "TotalCount",
    "StartInd",
    "EndInd",
    "MaxScore"
})
public class MetaDataForQuizTakerAttenededQuiz {

    // Here the fields carry the same capitalized names as the JSON keys, but binding still goes
    // through the annotations, so renaming a field alone does not change the key, while changing
    // an annotation value does.
    @JsonProperty("TotalCount")
    private Integer TotalCount;
    @JsonProperty("StartInd")
    private Integer StartInd;
    @JsonProperty("EndInd")
    private Integer EndInd;
    @JsonProperty("MaxScore")
    private Integer MaxScore;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public MetaDataForQuizTakerAttenededQuiz() {
    }

    /**
     * 
     * @param TotalCount
     * @param StartInd
     * @param EndInd
     * @param MaxScore
     */
    public MetaDataForQuizTakerAttenededQuiz(Integer TotalCount, Integer StartInd, Integer EndInd, Integer MaxScore) {
        // The parameters have the same names as the fields and shadow them, so each assignment
        // needs "this." to reach the field.
        this.TotalCount = TotalCount;
        this.StartInd = StartInd;
        this.EndInd = EndInd;
        this.MaxScore = MaxScore;
    }

    @JsonProperty("TotalCount")
    public Integer getTotalCount() {
        return TotalCount;
    }

    @JsonProperty("TotalCount")
    public void setTotalCount(Integer TotalCount) {
        this.TotalCount = TotalCount;
    }

    @JsonProperty("StartInd")
    public Integer getStartInd() {
        return StartInd;
    }

    @JsonProperty("StartInd")
    public void setStartInd(Integer StartInd) {
        this.StartInd = StartInd;
    }

    @JsonProperty("EndInd")
    public Integer getEndInd() {
        return EndInd;
    }

    @JsonProperty("EndInd")
    public void setEndInd(Integer EndInd) {
        this.EndInd = EndInd;
    }

    @JsonProperty("MaxScore")
    public Integer getMaxScore() {
        return MaxScore;
    }

    @JsonProperty("MaxScore")
    public void setMaxScore(Integer MaxScore) {
        this.MaxScore = MaxScore;
    }

    // Returns the map itself, so an entry a caller adds, such as put("rank", 2), is serialized as
    // an extra top-level "rank":2.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
