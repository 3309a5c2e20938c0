/*
 * Maps one group with its id, name and member count. Jackson fills the three fields directly
 * because no setters exist, and keeps any other keys in additionalProperties. Java code can only
 * read the values.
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
 * One of the maker's groups, with its member count.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "group_id",
        "name",
        "member_count"
})
public class GroupListPayload {

    // group_id is a string and is coerced from a JSON number if one arrives. It uses the same key
    // as Group, so the two classes read the same id.
    @JsonProperty("group_id")
    private String group_id;
    @JsonProperty("name")
    private String name;
    // member_count is an Integer, so an absent count reads as null. Unboxing it into an int
    // throws, and a count of 0 is distinct from missing.
    @JsonProperty("member_count")
    private Integer member_count;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public GroupListPayload() {
    }

    @JsonProperty("group_id")
    public String getGroup_id() {
        return group_id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("member_count")
    public Integer getMember_count() {
        return member_count;
    }

    // Returns the live map of unmatched keys; writing this object back emits them after the three
    // declared properties.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
