/*
 * Describes version information in JSON through Jackson: a list of supported version strings, the
 * latest version, a message and a planned_down flag. All four members are plain properties with a
 * getter and setter, and each is null until set. Null members are dropped from the output by the
 * class-level rule. Undeclared keys are kept in a side map and echoed back as top-level keys.
 */
package com.pelsavia.quizmo.Response;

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
        "supported_versions",
        "latest_version",
        "message",
        "planned_down"
})
public class GetVersionResponse {

    @JsonProperty("supported_versions")
    private List<String> supported_versions = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("latest_version")
    private String latest_version;
    @JsonProperty("message")
    private String message;
    // A boxed Boolean rather than boolean, so a missing key stays null and is left out of the
    // output instead of being written as false.
    @JsonProperty("planned_down")
    private Boolean planned_down;

    /**
     * No args constructor for use in serialization
     *
     */
    public GetVersionResponse() {
    }

    // Sets every declared property. Passing null for any of them keeps that key out of the
    // serialised JSON; for example, a null message yields only supported_versions, latest_version
    // and planned_down.
    public GetVersionResponse(List<String> supported_versions, String latest_version, String message, Boolean planned_down) {
        super();
        this.supported_versions = supported_versions;
        this.latest_version = latest_version;
        this.message = message;
        this.planned_down = planned_down;
    }

    @JsonProperty("supported_versions")
    public List<String> getSupported_versions() {
        return supported_versions;
    }

    @JsonProperty("supported_versions")
    public void setSupported_versions(List<String> supported_versions) {
        this.supported_versions = supported_versions;
    }

    @JsonProperty("latest_version")
    public String getLatest_version() {
        return latest_version;
    }

    @JsonProperty("latest_version")
    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("planned_down")
    public Boolean getPlanned_down() {
        return planned_down;
    }

    @JsonProperty("planned_down")
    public void setPlanned_down(Boolean planned_down) {
        this.planned_down = planned_down;
    }

    // Returns the live map; anything put into it is written as extra top-level keys after the
    // declared ones are resolved.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
