/*
 * Holds an id and a title, built either by Jackson from a JSON object or directly through the
 * two-argument constructor. Both routes leave the values readable only through getId and getTitle.
 * Unknown keys from JSON go to additionalProperties.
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

/**
 * One salutation from Model, by id and title.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "title"
})
public class Salutaion {

    @JsonProperty("id")
    private Integer id;
    @JsonProperty("title")
    private String title;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Salutaion() {
    }

    // Builds an entry in code. The additionalProperties map is still created by its field
    // initializer, so it starts empty rather than null. A null argument is stored as given, and
    // that key then drops out of the output under NON_NULL.
    public Salutaion(Integer id, String title) {
        super();
        this.id = id;
        this.title = title;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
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
