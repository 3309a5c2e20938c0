/*
 * Jackson-mapped flag holder with an integer version and a show-rank switch, plus a map that keeps
 * unrecognized keys so they survive a read-and-write round trip. It is Serializable, so any values
 * placed in the map must also be serializable for Java serialization of the object to succeed.
 */
package com.pelsavia.quizmo.Gson;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "mcqVersion",
        "showRank"
})
public class Ui_flag implements Serializable {


    @JsonProperty("showRank")
    private Boolean showRank;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Ui_flag() {
    }

    // Sets only the version; showRank stays null and is therefore omitted from the written JSON.
    public Ui_flag(Integer mcqVersion) {
        super();
        this.mcqVersion = mcqVersion;
    }

    // Declared after the constructors, but field order does not affect the output, because the
    // property-order annotation puts mcqVersion before showRank.
    @JsonProperty("mcqVersion")
    private Integer mcqVersion;


    @JsonProperty("mcqVersion")
    public Integer getMcqVersion() {
        return mcqVersion;
    }

    @JsonProperty("showRank")
    public Boolean getShowRank() {
        return showRank;
    }
    @JsonProperty("mcqVersion")
    public void setMcqVersion(Integer mcqVersion) {
        this.mcqVersion = mcqVersion;
    }

    @JsonProperty("showRank")
    public void setShowRank(Boolean showRank) {
        this.showRank = showRank;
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
