/*
 * Maps one maker's profile and karma figures, read-only from Java because the fields are filled
 * directly by Jackson. Field names and types differ from MakerProfile, so moving data into that
 * record needs explicit conversion for each value. Any unlisted key is kept in
 * additionalProperties.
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
 * Profile and karma figures of one quiz maker.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "phoneNumber",
        "email",
        "profession",
        "address",
        "organization",
        "image",
        "salutation",
        "upvote",
        "downvote",
        "participation",
        "published_quiz",
        "score"
})
public class MakerDetailsPayload {

    @JsonProperty("name")
    private String name;
    @JsonProperty("phoneNumber")
    private String phoneNumber;
    @JsonProperty("email")
    private String email;
    @JsonProperty("profession")
    private String profession;
    @JsonProperty("address")
    private String address;
    // The JSON key is organization with a z, while MakerProfile names its field organisation, so
    // code moving this value across must map the two names by hand.
    @JsonProperty("organization")
    private String organization;
    @JsonProperty("image")
    private String image;
    // salutation arrives as an Integer, whereas MakerProfile keeps saltitation as a String, so
    // storing it there needs a conversion.
    @JsonProperty("salutation")
    private Integer salutation;
    // upvote, downvote, participation and published_quiz are Integer counts. Each is null when
    // absent, so unboxing without a check throws.
    @JsonProperty("upvote")
    private Integer upvote;
    @JsonProperty("downvote")
    private Integer downvote;
    @JsonProperty("participation")
    private Integer participation;
    @JsonProperty("published_quiz")
    private Integer published_quiz;
    // score is a Double, the only fractional value here, so it can carry a decimal such as 4.5
    // where the counts cannot.
    @JsonProperty("score")
    private Double score;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public MakerDetailsPayload() {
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

    @JsonProperty("profession")
    public String getProfession() {
        return profession;
    }

    @JsonProperty("address")
    public String getAddress() {
        return address;
    }

    @JsonProperty("organization")
    public String getOrganization() {
        return organization;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonProperty("salutation")
    public Integer getSalutation() {
        return salutation;
    }

    @JsonProperty("upvote")
    public Integer getUpvote() {
        return upvote;
    }

    @JsonProperty("downvote")
    public Integer getDownvote() {
        return downvote;
    }

    @JsonProperty("participation")
    public Integer getParticipation() {
        return participation;
    }

    @JsonProperty("published_quiz")
    public Integer getPublished_quiz() {
        return published_quiz;
    }

    // Returns the score exactly as received, with no rounding; null means the body had no score.
    @JsonProperty("score")
    public Double getScore() {
        return score;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Any key not matched above, such as a misspelled organisation, is stored here instead of
    // failing the parse.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
