/*
 * Jackson binding for a response holding a MetaData object and a payload list of
 * QuizTakerProfileData entries. Unknown keys go to additionalProperties and are written back
 * beside the declared ones; null fields are omitted on output.
 */
package com.pelsavia.quizmo.Gson;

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
        "payload"
})
public class QuizTakerProfileDetails {

    // The JSON key is capitalized as MetaData, unlike the Java field, so the explicit name is what
    // matches the input.
    @JsonProperty("MetaData")
    private MetaData metaData;
    // Null until set, so callers must check before iterating; an empty JSON array yields an empty
    // list instead.
    @JsonProperty("payload")
    private List<QuizTakerProfileData> payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public QuizTakerProfileDetails() {
    }

    public QuizTakerProfileDetails(MetaData metaData, List<QuizTakerProfileData> payload) {
        super();
        this.metaData = metaData;
        this.payload = payload;
    }

    @JsonProperty("MetaData")
    public MetaData getMetaData() {
        return metaData;
    }

    @JsonProperty("MetaData")
    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    // Returns the stored list itself, so edits through it change this object.
    @JsonProperty("payload")
    public List<QuizTakerProfileData> getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(List<QuizTakerProfileData> payload) {
        this.payload = payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated unknown key replaces the earlier value in the HashMap.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
