/*
 * Has no declared fields. Any content it carries is put in through setAdditionalProperty, or by
 * Jackson from incoming keys, and is written out as top-level JSON keys by the any-getter.
 */
package com.pelsavia.quizmo.Request;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

/**
 * Body of the favourite update from the answer screen. No field of it is set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdateFavouriteQuestion {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public UpdateFavouriteQuestion() {
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * A later call with the same name overwrites the earlier value.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
