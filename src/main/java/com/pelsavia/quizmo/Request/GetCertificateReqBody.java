/*
 * Request body pairing two integer identifiers, quiz and taker, which are written in that order.
 * Because of NON_NULL inclusion, a body created with the no-argument constructor and never set
 * writes only its extra-property keys, if it has any. Incoming keys other than these two go into
 * the additional-properties map.
 */
package com.pelsavia.quizmo.Request;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"quiz", "taker"})
public class GetCertificateReqBody {

    @JsonProperty("quiz")
    private Integer quiz;
    @JsonProperty("taker")
    private Integer taker;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public GetCertificateReqBody() {
    }

    // Both identifiers are boxed Integers, so either may be passed as null and is then left out of
    // the output.
    public GetCertificateReqBody(Integer quiz, Integer taker) {
        super();
        this.quiz = quiz;
        this.taker = taker;
    }

    @JsonProperty("quiz")
    public Integer getQuiz() {
        return quiz;
    }

    @JsonProperty("quiz")
    public void setQuiz(Integer quiz) {
        this.quiz = quiz;
    }

    @JsonProperty("taker")
    public Integer getTaker() {
        return taker;
    }

    @JsonProperty("taker")
    public void setTaker(Integer taker) {
        this.taker = taker;
    }

    // The returned map is the field itself, so changing it changes what gets serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
