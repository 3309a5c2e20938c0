/*
 * Carries three integers, TotalCount, StartInd and EndInd, read from and written to JSON by
 * Jackson through the annotated getters and setters under those capitalized key names. Any other
 * key lands in additionalProperties and is written back after the three named ones.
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
    "EndInd"
})
public class MetaData {

    // The Java fields are lower camel case while the JSON keys are capitalized, and the
    // annotations bind the two, so input such as {"TotalCount":5,"StartInd":0,"EndInd":4,"X":1}
    // gives totalCount 5, startInd 0 and endInd 4, and puts X=1 in additionalProperties.
    @JsonProperty("TotalCount")
    private Integer totalCount;
    @JsonProperty("StartInd")
    private Integer startInd;
    @JsonProperty("EndInd")
    private Integer endInd;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public MetaData() {
    }

    /**
     * 
     * @param totalCount
     * @param startInd
     * @param endInd
     */
    public MetaData(Integer totalCount, Integer startInd, Integer endInd) {
        // Boxed Integer lets each value stay null when its key is absent, and a null value is then
        // dropped from the output.
        this.totalCount = totalCount;
        this.startInd = startInd;
        this.endInd = endInd;
    }

    @JsonProperty("TotalCount")
    public Integer getTotalCount() {
        return totalCount;
    }

    @JsonProperty("TotalCount")
    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    @JsonProperty("StartInd")
    public Integer getStartInd() {
        return startInd;
    }

    @JsonProperty("StartInd")
    public void setStartInd(Integer startInd) {
        this.startInd = startInd;
    }

    @JsonProperty("EndInd")
    public Integer getEndInd() {
        return endInd;
    }

    @JsonProperty("EndInd")
    public void setEndInd(Integer endInd) {
        this.endInd = endInd;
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
