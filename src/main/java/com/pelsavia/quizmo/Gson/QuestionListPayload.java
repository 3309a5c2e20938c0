/*
 * Maps a JSON object with id, answers, question, right_ans_key, explanation and quiz keys through
 * Jackson-annotated accessors, with answers bound to the Answers type and right_ans_key to a list
 * of strings. Unknown keys are collected in additionalProperties and emitted after the six named
 * ones, and null fields are skipped on output.
 */
package com.pelsavia.quizmo.Gson;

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
    "id",
    "answers",
    "question",
    "right_ans_key",
    "explanation",
    "quiz"
})
public class QuestionListPayload {

    @JsonProperty("id")
    private Integer id;
    // The nested object is bound to the Answers class, so its contents go through that class
    // rather than being kept as a raw tree like the JsonObject in PayloadOfGetQuestionResponse.
    @JsonProperty("answers")
    private Answers answers;
    @JsonProperty("question")
    private String question;
    // Null until set, so a record without the key writes none; input such as ["a","c"] binds to a
    // two-element list, and an empty array gives an empty list that is still written out.
    @JsonProperty("right_ans_key")
    private List<String> right_ans_key = null;
    @JsonProperty("explanation")
    private String explanation;
    @JsonProperty("quiz")
    private Integer quiz;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     * 
     */
    public QuestionListPayload() {
    }

    /**
     * 
     * @param id
     * @param answers
     * @param question
     * @param explanation
     * @param quiz
     */
    public QuestionListPayload(Integer id, Answers answers, String question, List<String> right_ans_key, String explanation, Integer quiz) {
        // right_ans_key, the fourth argument, is stored as given rather than copied, so later
        // changes to the caller's list are seen through this object.
        this.id = id;
        this.answers = answers;
        this.question = question;
        this.right_ans_key = right_ans_key;
        this.explanation = explanation;
        this.quiz = quiz;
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
    public Answers getAnswers() {
        return answers;
    }

    @JsonProperty("answers")
    public void setAnswers(Answers answers) {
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
    public List<String> getRight_ans_key() {
        return right_ans_key;
    }

    @JsonProperty("right_ans_key")
    public void setRight_ans_key(List<String> right_ans_key) {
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
