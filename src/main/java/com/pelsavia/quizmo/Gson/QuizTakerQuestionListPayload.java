/*
 * Jackson binding for one question record with an answers map, a right_ans_key list and several
 * scalar fields. Besides the annotated properties, Jackson's default detection picks up the public
 * getRandomSort and setRandomSort pair, so randomSort is read from and written to JSON as well.
 * Any other unknown key lands in additionalProperties, and null fields are omitted on output.
 */
package com.pelsavia.quizmo.Gson;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the listed keys have a fixed position; flag, favourite, my_flag and randomSort are written
 * after them. NON_NULL does not drop empty collections, so randomSort, which starts as an empty
 * list, still appears as an empty array.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "answers",
        "question",
        "right_ans_key",
        "image",
        "point",
        "explanation"
})
public class QuizTakerQuestionListPayload {

    public QuizTakerQuestionListPayload() {
    }

    // Sets every declared field, randomSort included; passing null for randomSort replaces the
    // default empty list with null, which NON_NULL then drops from output.
    public QuizTakerQuestionListPayload(Integer id, HashMap<String, String> answers, String question, List<String> right_ans_key, String image, Integer point, String explanation, Integer flag, Boolean favourite, Boolean my_flag, ArrayList<String> randomSort) {
        this.id = id;
        this.answers = answers;
        this.question = question;
        this.right_ans_key = right_ans_key;
        this.image = image;
        this.point = point;
        this.explanation = explanation;
        this.flag = flag;
        this.favourite = favourite;
        this.my_flag = my_flag;
        this.randomSort=randomSort;
    }

    // Stays null rather than an empty list when the JSON has no right_ans_key.
    @JsonProperty("right_ans_key")
    private List<String> right_ans_key = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();
    // Package-private and unannotated, so Jackson reaches it only through the public getter and
    // setter. Starts as an empty list, so getRandomSort returns a non-null list unless null is
    // set.
    ArrayList<String> randomSort=new ArrayList<>();

    @JsonProperty("id")
    private Integer id;
    // Declared as HashMap, so Jackson builds a HashMap and the answer entries come back in no
    // guaranteed order; code that shows answers in sequence has to order them itself.
    @JsonProperty("answers")
    private HashMap<String, String> answers;
    @JsonProperty("question")
    private String question;
    @JsonProperty("image")
    private String image;
    @JsonProperty("point")
    private Integer point;
    @JsonProperty("explanation")
    private String explanation;
    @JsonProperty("flag")
    private Integer flag;
    @JsonProperty("favourite")
    private Boolean favourite;
    @JsonProperty("my_flag")
    private Boolean my_flag;

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    @JsonProperty("flag")
    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    @JsonProperty("flag")
    public Integer getFlag() {
        return flag;
    }

    @JsonProperty("favourite")
    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
    }

    @JsonProperty("favourite")
    public Boolean getFavourite(
    ) {
        return favourite;
    }

    public ArrayList<String> getRandomSort() {
        return randomSort;
    }

    public void setRandomSort(ArrayList<String> randomSort) {
        this.randomSort = randomSort;
    }

    @JsonProperty("my_flag")
    public void setMy_flag(Boolean my_flag) {
        this.my_flag = my_flag;
    }

    @JsonProperty("my_flag")
    public Boolean getMy_flag() {
        return my_flag;
    }

    @JsonProperty("answers")
    public HashMap<String, String> getAnswers() {
        return answers;
    }

    @JsonProperty("answers")
    public void setAnswers(HashMap<String, String> answers) {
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

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonProperty("image")
    public void setImage(String image) {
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

    @JsonProperty("explanation")
    public String getExplanation() {
        return explanation;
    }

    @JsonProperty("explanation")
    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    // Holds unknown keys, which never include randomSort since its setter claims that key, and
    // writes them back as top-level keys.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated unknown key replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
