/*
 * Holds the quiz list reply sent to a quiz taker as Jackson maps it: a MetaData object and a list
 * of QuizDetailsForTaker, written in that order, with null fields left out of output. Any JSON key
 * other than these two is kept in a side map when reading and written back as a top-level key on
 * output, so unknown fields survive a read-then-write round trip.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.MetaData;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "MetaData",
        "Payload"
})
public class QuizListResponseForTaker {

    @JsonProperty("MetaData")
    private MetaData MetaData;
    @JsonProperty("Payload")
    private List<QuizDetailsForTaker> Payload;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public QuizListResponseForTaker() {
    }

    public QuizListResponseForTaker(MetaData MetaData, List<QuizDetailsForTaker> Payload) {
        super();
        this.MetaData = MetaData;
        this.Payload = Payload;
    }

    @JsonProperty("MetaData")
    public MetaData getMetaData() {
        return MetaData;
    }

    @JsonProperty("MetaData")
    public void setMetaData(MetaData MetaData) {
        this.MetaData = MetaData;
    }

    @JsonProperty("Payload")
    public List<QuizDetailsForTaker> getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(List<QuizDetailsForTaker> Payload) {
        this.Payload = Payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so any change made through it changes what gets
        // serialized.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key replaces the earlier value, as HashMap.put does.
        this.additionalProperties.put(name, value);
    }

}
