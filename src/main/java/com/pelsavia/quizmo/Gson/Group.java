/*
 * Maps a group reference holding one group_id. Other keys go to additionalProperties, and a null
 * id is omitted on writing under NON_NULL.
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
 * A group a quiz is shared with, as listed in PayloadSharedgroupsandUsers.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "group_id"
})
public class Group {

    // The snake_case name matches the JSON key exactly, and Jackson fills it through this
    // annotated field because the class has no setter.
    @JsonProperty("group_id")
    private String group_id;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Group() {
    }

    /**
     *
     * @param group_id
     */
    public Group(String group_id) {
        // Stores the id as given, null included. Jackson reads through the empty constructor and
        // the annotated field, so this constructor serves Java callers only.
        this.group_id = group_id;
    }

    @JsonProperty("group_id")
    public String getGroup_id() {
        return group_id;
    }

    // Returns the live map, so entries added here are written after group_id.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
