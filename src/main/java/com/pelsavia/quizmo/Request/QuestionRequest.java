/*
 * Request body describing one question: its id, the id of the quiz it belongs to, its text,
 * answers, correct-answer keys, explanation and point value. The answers and correct keys are held
 * as Gson tree types, a JSON object and a JSON array, while the class itself is annotated for
 * Jackson. The output shape of those two fields therefore depends on how the mapper in use handles
 * Gson trees. Unknown keys are captured in a map and written back as top-level keys.
 */
package com.pelsavia.quizmo.Request;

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
@JsonPropertyOrder({"question_id", "quiz_id", "question", "answers", "right_ans_key", "explanation", "point"})

public class QuestionRequest {

    // Initialized when the object is created, so the any-setter can add to it right away.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();


    @JsonProperty("question_id")
    private Integer question_id;

    @JsonProperty("quiz_id")
    private Long quiz_id;

    @JsonProperty("question")
    private String question;

    // A Gson JsonObject, kept as a tree rather than mapped to a typed class.
    @JsonProperty("answers")
    private JsonObject answers;

    // A Gson JsonArray, so any number of keys can be given, including none.
    @JsonProperty("right_ans_key")
    private JsonArray right_ans_key;


    @JsonProperty("explanation")
    private String explanation;

    @JsonProperty("point")
    private Integer point;


    // Fills all seven named fields; the additional-properties map stays empty.
    public QuestionRequest(Integer question_id, Long quiz_id, String question, JsonObject answers, JsonArray right_ans_key, String explanation, Integer point) {
        this.question_id = question_id;
        this.quiz_id = quiz_id;
        this.question = question;
        this.answers = answers;
        this.right_ans_key = right_ans_key;
        this.explanation = explanation;
        this.point = point;
    }

    // Has no annotation, but Jackson still maps it to the point key through its bean name, which
    // matches the annotated field.
    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    // Jackson needs this no-argument constructor to read a body, because the full constructor is
    // not marked as a creator.
    public QuestionRequest() {
    }

    @JsonProperty("question_id")
    public Integer getQuestion_id() {
        return question_id;
    }

    @JsonProperty("question_id")
    public void setQuestion_id(Integer question_id) {
        this.question_id = question_id;
    }


    @JsonProperty("quiz_id")
    public Long getQuiz_id() {
        return quiz_id;
    }

    @JsonProperty("quiz_id")
    public void setQuiz_id(Long quiz_id) {
        this.quiz_id = quiz_id;
    }

    @JsonProperty("question")
    public String getQuestion() {
        return question;
    }

    @JsonProperty("question")
    public void setQuestion(String question) {
        this.question = question;
    }


    @JsonProperty("answers")
    public JsonObject getAnswers() {
        return answers;
    }

    @JsonProperty("answers")
    public void setAnswers(JsonObject answers) {
        this.answers = answers;
    }


    @JsonProperty("right_ans_key")
    public JsonArray getRight_ans_key() {
        return right_ans_key;
    }

    @JsonProperty("right_ans_key")
    public void setRight_ans_key(JsonArray right_ans_key) {
        this.right_ans_key = right_ans_key;
    }

    @JsonProperty("explanation")
    public String getExplanation() {
        return explanation;
    }

    @JsonProperty("explanation")
    public void setExplanation(String explanation) {
        this.explanation = explanation;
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
