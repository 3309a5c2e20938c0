/*
 * Bundles four lookup lists, salutaions, question_types, subjects and grades, into one JSON object
 * that Jackson reads and writes. Each list is null until set and is left out of the output while
 * null, so a client can receive any subset of the four. Undeclared keys from incoming JSON are
 * kept in a side map and written back as top-level keys.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.Grade;
import com.pelsavia.quizmo.Gson.Question_type;
import com.pelsavia.quizmo.Gson.Salutaion;
import com.pelsavia.quizmo.Gson.Subject;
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
        "salutaions",
        "question_types",
        "subjects",
        "grades"
})
public class Model {

    // The JSON key is taken verbatim from this annotation and must match the incoming key exactly.
    // Renaming the field or getter does not change it.
    @JsonProperty("salutaions")
    private List<Salutaion> salutaions = null;
    @JsonProperty("question_types")
    private List<Question_type> question_types = null;
    @JsonProperty("subjects")
    private List<Subject> subjects = null;
    @JsonProperty("grades")
    private List<Grade> grades = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Model() {
    }

    // Takes the lists in the same order as the JSON key order. Any null argument drops that key
    // from the output; for example, Model(s, q, null, null) writes only salutaions and
    // question_types.
    public Model(List<Salutaion> salutaions, List<Question_type> question_types, List<Subject> subjects, List<Grade> grades) {
        super();
        this.salutaions = salutaions;
        this.question_types = question_types;
        this.subjects = subjects;
        this.grades = grades;
    }

    @JsonProperty("salutaions")
    public List<Salutaion> getSalutaions() {
        return salutaions;
    }

    @JsonProperty("salutaions")
    public void setSalutaions(List<Salutaion> salutaions) {
        this.salutaions = salutaions;
    }

    @JsonProperty("question_types")
    public List<Question_type> getQuestion_types() {
        return question_types;
    }

    @JsonProperty("question_types")
    public void setQuestion_types(List<Question_type> question_types) {
        this.question_types = question_types;
    }

    @JsonProperty("subjects")
    public List<Subject> getSubjects() {
        return subjects;
    }

    @JsonProperty("subjects")
    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    @JsonProperty("grades")
    public List<Grade> getGrades() {
        return grades;
    }

    @JsonProperty("grades")
    public void setGrades(List<Grade> grades) {
        this.grades = grades;
    }

    // The returned map is the live field, so callers adding entries alter what Jackson writes
    // next.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once per unrecognised key while reading, instead of rejecting the input.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
