/*
 * Request body describing a quiz. It holds identity and name, grade, subject, question type,
 * points per question, expiry, topic, a publish flag and privilege. It also holds timing,
 * scheduling, pass and negative-mark percentages, an attempt limit, a nested Ui_flag object and a
 * Gson JSON object of null_params. Jackson reads it through the no-argument constructor and
 * setters, and writes it through the getters, skipping null fields. The property-order list fixes
 * where the first twelve keys appear, and the keys it does not name follow after them.
 */
package com.pelsavia.quizmo.Request;

import com.pelsavia.quizmo.Gson.Ui_flag;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Null values are dropped, so a request built with only the ten-argument constructor omits every
 * timing, schedule, limit and flag key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "quiz_id",
        "name",
        "grade",
        "subject",
        "question_type",
        "points_per_question",
        "expire_date",
        "topic",
        "published",
        "privilege",
        "Ui_flag",
        "null_params"
})


/**
 *      A quiz object stores in key-val pair and offer methods to access the params
 *      This model uses for API reqeust
 * */

public class QuizRequest {


    // Apart from null_params, the fields from here through time_allowed are not in the
    // property-order list, so they are written after the listed keys.
    @JsonProperty("attempt_limit")
    private Integer attempt_limit;
    @JsonProperty("negative_percent")
    private Integer negative_percent;
    // Held as a Gson tree object rather than a typed class, so this class does not check its keys
    // against any schema.
    @JsonProperty("null_params")
    private JsonObject null_params;
    @JsonProperty("pass_percent")
    private Integer pass_percent;
    // The schedule times and the expiry date are plain strings, so this class neither checks nor
    // converts any date format.
    @JsonProperty("schedule_end_time")
    private String schedule_end_time;
    @JsonProperty("schedule_start_time")
    private String schedule_start_time;
    @JsonProperty("time_allowed")
    private Integer time_allowed;
    // Nested flag object written under the capitalized key Ui_flag; its own null fields are also
    // omitted, because of its NON_NULL setting.
    @JsonProperty("Ui_flag")
    private Ui_flag ui_flag;
    // Receives keys that match none of the declared properties; it is never null.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("quiz_id")
    private Long quiz_id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("grade")
    private Integer grade;
    @JsonProperty("subject")
    private Integer subject;
    @JsonProperty("question_type")
    private Integer question_type;
    @JsonProperty("points_per_question")
    private Integer points_per_question;
    @JsonProperty("expire_date")
    private String expire_date;
    @JsonProperty("topic")
    private String topic;
    @JsonProperty("published")
    private Boolean published;
    @JsonProperty("privilege")
    private Integer privilege;

    // Used by Jackson when reading a body; all fields start null and the map starts empty.
    public QuizRequest(){

    }

    // Sets the ten core fields; the timing, limit, percentage, schedule, flag and null_params
    // fields stay null until their setters are called.
    public QuizRequest(Long quiz_id, String name, Integer grade, Integer subject, Integer question_type, Integer points_per_question, String expire_date, String topic, Boolean published, Integer privilege) {
        this.quiz_id = quiz_id;
        this.name = name;
        this.grade = grade;
        this.subject = subject;
        this.question_type = question_type;
        this.points_per_question = points_per_question;
        this.expire_date = expire_date;
        this.topic = topic;
        this.published = published;
        this.privilege = privilege;
    }

    // These unannotated accessors are mapped by bean name, for example getTime_allowed to
    // time_allowed, which matches the key on the annotated field.
    public Integer getTime_allowed() {
        return time_allowed;
    }

    public void setTime_allowed(Integer time_allowed) {
        this.time_allowed = time_allowed;
    }

    public Integer getPass_percent() {
        return pass_percent;
    }

    public void setPass_percent(Integer pass_percent) {
        this.pass_percent = pass_percent;
    }

    public Integer getAttempt_limit() {
        return attempt_limit;
    }

    public void setAttempt_limit(Integer attempt_limit) {
        this.attempt_limit = attempt_limit;
    }

    public Integer getNegative_percent() {
        return negative_percent;
    }

    public void setNegative_percent(Integer negative_percent) {
        this.negative_percent = negative_percent;
    }

    public String getSchedule_start_time() {
        return schedule_start_time;
    }

    public void setSchedule_start_time(String schedule_start_time) {
        this.schedule_start_time = schedule_start_time;
    }

    public Ui_flag getUi_flag() {
        return ui_flag;
    }

    public void setUi_flag(Ui_flag ui_flag) {
        this.ui_flag = ui_flag;
    }

    public String getSchedule_end_time() {
        return schedule_end_time;
    }

    public void setSchedule_end_time(String schedule_end_time) {
        this.schedule_end_time = schedule_end_time;
    }


    // Returns the stored Gson object itself, so edits made through it change this request.
    public JsonObject getNull_params() {
        return null_params;
    }

    public void setNull_params(JsonObject null_params) {
        this.null_params = null_params;
    }


    @JsonProperty("privilege")
    public Integer getPrivilege() {
        return privilege;
    }

    @JsonProperty("privilege")
    public void setPrivilege(Integer privilege) {
        this.privilege = privilege;
    }

    @JsonProperty("quiz_id")
    public Long getQuiz_id() {
        return quiz_id;
    }

    @JsonProperty("quiz_id")
    public void setQuiz_id(Long quiz_id) {
        this.quiz_id = quiz_id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("grade")
    public Integer getGrade() {
        return grade;
    }

    @JsonProperty("grade")
    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    @JsonProperty("subject")
    public Integer getSubject() {
        return subject;
    }

    @JsonProperty("subject")
    public void setSubject(Integer subject) {
        this.subject = subject;
    }

    @JsonProperty("question_type")
    public Integer getQuestion_type() {
        return question_type;
    }

    @JsonProperty("question_type")
    public void setQuestion_type(Integer question_type) {
        this.question_type = question_type;
    }

    @JsonProperty("points_per_question")
    public Integer getPoints_per_question() {
        return points_per_question;
    }

    @JsonProperty("points_per_question")
    public void setPoints_per_question(Integer points_per_question) {
        this.points_per_question = points_per_question;
    }

    @JsonProperty("expire_date")
    public String getExpire_date() {
        return expire_date;
    }

    @JsonProperty("expire_date")
    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    @JsonProperty("topic")
    public String getTopic() {
        return topic;
    }

    @JsonProperty("topic")
    public void setTopic(String topic) {
        this.topic = topic;
    }

    @JsonProperty("published")
    public Boolean getPublished() {
        return published;
    }

    @JsonProperty("published")
    public void setPublished(Boolean published) {
        this.published = published;
    }

    // Jackson writes these entries after the declared properties, at the same top level.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Collects each unknown key while reading; a repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


}
