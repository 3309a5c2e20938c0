/*
 * Builds the JSON body that names a quiz share id, the ids of groups and users, and a numeric
 * privilege. The keys are written in the order quiz_share_id, groups, users, privilege. Values
 * come only from the four-argument constructor or Jackson binding. Because no getter exists, the
 * annotated private fields are what Jackson writes.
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
 * The full list of groups (and users) a quiz is shared with.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "quiz_share_id",
        "groups",
        "users",
        "privilege"
})
public class QuizShareToGroup {

    @JsonProperty("quiz_share_id")
    private String quiz_share_id;
    @JsonProperty("groups")
    private List<String> groups;
    @JsonProperty("users")
    private List<String> users;
    @JsonProperty("privilege")
    private Integer privilege;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public QuizShareToGroup() {
    }

    // Passing null for either list drops that key from the output under NON_NULL, and a null
    // privilege is dropped the same way. Both lists are kept by reference, not copied.
    public QuizShareToGroup(String quiz_share_id, List<String> groups, List<String> users, Integer privilege) {
        super();
        this.quiz_share_id = quiz_share_id;
        this.groups = groups;
        this.users = users;
        this.privilege = privilege;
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
