/*
 * Carries a group id and a list of user emails, built through the two-argument constructor. They
 * are written as JSON under group_id and user_emails in that order. There are no getters for the
 * two values, but Jackson still writes them because @JsonProperty on a private field makes it
 * visible.
 */
package com.pelsavia.quizmo.Request;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds the users with these emails to a group.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "group_id",
        "user_emails"
})
public class AdduserToGroup {

    @JsonProperty("group_id")
    private String group_id;
    @JsonProperty("user_emails")
    private List<String> user_emails;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public AdduserToGroup() {
    }

    // Stores the caller's list itself, not a copy, so changing that list afterwards changes what
    // is serialized.
    public AdduserToGroup(String group_id, List<String> user_emails) {
        super();
        this.group_id = group_id;
        this.user_emails = user_emails;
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
