/*
 * Carries eight JSON keys: an integer id, question, image and explanation strings, integer quiz
 * and point values, an answers object and a right_ans_key array. Jackson annotations map each key
 * through the getters and setters, while answers and right_ans_key are typed as Gson JsonObject
 * and JsonArray trees rather than fixed classes. Keys beyond the eight go to additionalProperties
 * through the any-setter and come back out through the any-getter, and null fields are omitted on
 * output.
 */
package com.pelsavia.quizmo.Gson;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "answers",
    "question",
    "right_ans_key",
    "image",
    "explanation",
    "quiz",
    "point",
})
public class PayloadOfGetQuestionResponse {
    // point is declared first, but the serialized order comes from the order list on the class,
    // where it is last, so moving fields here does not change the output order.
    @JsonProperty("point")
    private Integer point;
    @JsonProperty("id")
    private Integer id;
    // Kept as a Gson JsonObject, so its inner keys are not fixed by this class.
    @JsonProperty("answers")
    private JsonObject answers;
    @JsonProperty("question")
    private String question;
    // Also a raw array tree, so its element types are not fixed here, unlike the List<String> that
    // QuestionListPayload uses for the same key.
    @JsonProperty("right_ans_key")
    private JsonArray right_ans_key;
    @JsonProperty("explanation")
    private String explanation;
    @JsonProperty("quiz")
    private Integer quiz;
    @JsonProperty("image")
    private String image;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public PayloadOfGetQuestionResponse() {
    }

    /**
     *
     * @param id
     * @param answers
     * @param question
     * @param image
     * @param explanation
     * @param quiz
     */
    public PayloadOfGetQuestionResponse(Integer id, JsonObject answers, String question, JsonArray right_ans_key, String image, String explanation, Integer quiz, Integer point) {
        // Arguments bind by position in the signature, where image comes between right_ans_key and
        // explanation; the assignments below run in a different order, which has no effect because
        // each one is independent.
        this.id = id;
        this.answers = answers;
        this.question = question;
        this.right_ans_key = right_ans_key;
        this.explanation = explanation;
        this.quiz = quiz;
        this.point = point;
        this.image = image;

    }

    @JsonProperty("point")
    public Integer getPoint() {
        return point;
    }

    @JsonProperty("point")
    public void setPoint(Integer point) {
        this.point = point;
    }



    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    @JsonProperty("answers")
    public JsonObject getAnswers() {
        return answers;
    }

    @JsonProperty("answers")
    public void setAnswers(JsonObject answers) {
        this.answers = answers;
    }

    @JsonProperty("question")
    public String getQuestion() {
        return question;
    }

    @JsonProperty("question")
    public void setQuestion(String question) {
        this.question = question;
    }

    @JsonProperty("right_ans_key")
    public JsonArray getRight_ans_key() {
        return right_ans_key;
    }

    @JsonProperty("right_ans_key")
    public void setRight_ans_key(JsonArray right_ans_key) {
        this.right_ans_key = right_ans_key;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonProperty("image")
    public void setImage(String image) {
        this.image = image;
    }

    @JsonProperty("explanation")
    public String getExplanation() {
        return explanation;
    }

    @JsonProperty("explanation")
    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    @JsonProperty("quiz")
    public Integer getQuiz() {
        return quiz;
    }

    @JsonProperty("quiz")
    public void setQuiz(Integer quiz) {
        this.quiz = quiz;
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
