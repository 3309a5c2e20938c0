/*
 * Binds one taker's profile object: numeric id, salutation and age, plus strings for name, contact
 * details, school, identity number and image. The fields are filled only through Jackson binding
 * and read through the getters, because no constructor or setter in the class assigns them. The
 * ten named keys are written in the order listed in @JsonPropertyOrder. Any other key is stored in
 * additionalProperties and written back out as well.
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
 * Profile of one quiz taker.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "salutation",
        "name",
        "phoneNumber",
        "email",
        "address",
        "age",
        "school_name",
        "identity_no",
        "image"
})
public class QuizTakerProfileData {

    // id, salutation and age are boxed Integers, so an absent key stays null rather than 0, and
    // NON_NULL then leaves it out of the output.
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("salutation")
    private Integer salutation;
    @JsonProperty("name")
    private String name;
    @JsonProperty("phoneNumber")
    private String phoneNumber;
    @JsonProperty("email")
    private String email;
    @JsonProperty("address")
    private String address;
    @JsonProperty("age")
    private Integer age;
    // The @JsonProperty values, not the Java names, fix the JSON keys school_name and identity_no.
    // Renaming a field or its getter keeps the JSON unchanged as long as the annotation value
    // stays.
    @JsonProperty("school_name")
    private String school_name;
    @JsonProperty("identity_no")
    private String identity_no;
    @JsonProperty("image")
    private String image;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public QuizTakerProfileData() {
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("salutation")
    public Integer getSalutation() {
        return salutation;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("phoneNumber")
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("address")
    public String getAddress() {
        return address;
    }

    @JsonProperty("age")
    public Integer getAge() {
        return age;
    }

    @JsonProperty("school_name")
    public String getSchool_name() {
        return school_name;
    }

    @JsonProperty("identity_no")
    public String getIdentity_no() {
        return identity_no;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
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
