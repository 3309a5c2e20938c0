/*
 * Wraps a single PayloadSharedgroupsandUsers object under the JSON key "Payload", which is left
 * out when null. Other keys in incoming JSON are kept in a side map and written back out at top
 * level, so they are not lost on a read-then-write.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.PayloadSharedgroupsandUsers;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Payload"
})
public class ShareInfoOfAQuiz {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("Payload")
    private PayloadSharedgroupsandUsers Payload;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ShareInfoOfAQuiz() {
    }

    // This is the only typed field; with the no-args constructor it stays null until setPayload is
    // called or Jackson fills it.
    public ShareInfoOfAQuiz(PayloadSharedgroupsandUsers Payload) {
        super();
        this.Payload = Payload;
    }

    @JsonProperty("Payload")
    public PayloadSharedgroupsandUsers getPayload() {
        return Payload;
    }

    @JsonProperty("Payload")
    public void setPayload(PayloadSharedgroupsandUsers Payload) {
        this.Payload = Payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A second value for the same key overwrites the first.
        this.additionalProperties.put(name, value);
    }

}
