/*
 * Reads the reply to group creation and gives the group_id string out through getGroup_id. The
 * value is set only by Jackson binding, and every other key in the reply is kept in
 * additionalProperties.
 */
package com.pelsavia.quizmo.Response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply to a group creation, with the new group's id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "group_id"
})
public class CreateGroupResponse {

    @JsonProperty("group_id")
    private String group_id;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public CreateGroupResponse() {
    }

    // Returns null if the reply had no group_id key, since no other code assigns the field.
    @JsonProperty("group_id")
    public String getGroup_id() {
        return group_id;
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
