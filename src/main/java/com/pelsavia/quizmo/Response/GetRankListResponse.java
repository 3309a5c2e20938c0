/*
 * Holds a rank-list result that Jackson reads and writes as JSON. It carries the your_rank, right
 * and wrong answer counts, score figures, is_passed flag, attempt_count and submit_date, plus a
 * list of RankListPayload entries. Every field is a boxed type that stays null until set, and the
 * class-level NON_NULL rule drops null fields from the output. An object built with the
 * three-argument constructor therefore writes only your_rank, payload and your_score. Keys the
 * class does not declare are kept in a side map when reading and are written back on output.
 */
package com.pelsavia.quizmo.Response;

import com.pelsavia.quizmo.Gson.RankListPayload;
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
        "your_rank",
        "your_right_ans",
        "your_wrong_ans",
        "submit_date",
        "payload",
        "your_score",
        "percentage_score",
        "negative_marks",
        "is_passed",
        "attempt_count"
})
public class GetRankListResponse {

    @JsonProperty("submit_date")
    private String submit_date;
    @JsonProperty("your_right_ans")
    private Integer your_right_ans;
    @JsonProperty("your_wrong_ans")
    private Integer your_wrong_ans;
    @JsonProperty("payload")
    private List<RankListPayload> payload = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("your_rank")
    private Integer your_rank;
    @JsonProperty("your_score")
    private Double your_score;

    // percentage_score, negative_marks, is_passed and attempt_count have getters but no setters,
    // so Java code can only read them. Jackson fills them on reading through their annotated
    // fields.
    @JsonProperty("percentage_score")
    private Double percentage_score;

    @JsonProperty("negative_marks")
    private Double negative_marks;

    @JsonProperty("is_passed")
    private Boolean is_passed;

    @JsonProperty("attempt_count")
    private Integer attempt_count;


    /**
     * No args constructor for use in serialization
     *
     */
    public GetRankListResponse() {
    }

    // Sets only rank, payload and score, so the other seven declared fields stay null and are left
    // out of the JSON. For example, new GetRankListResponse(3, list, 42.5) serialises to your_rank
    // 3, then payload, then your_score 42.5.
    public GetRankListResponse(Integer your_rank, List<RankListPayload> payload, Double your_score) {
        super();
        this.your_rank = your_rank;
        this.payload = payload;
        this.your_score = your_score;
    }

    @JsonProperty("submit_date")
    public String getSubmit_date() {
        return submit_date;
    }

    @JsonProperty("submit_date")
    public void setSubmit_date(String submit_date) {
        this.submit_date = submit_date;
    }

    @JsonProperty("your_right_ans")
    public Integer getYour_right_ans() {
        return your_right_ans;
    }

    @JsonProperty("your_wrong_ans")
    public Integer getYour_wrong_ans() {
        return your_wrong_ans;
    }

    @JsonProperty("percentage_score")
    public Double getPercentage_score() {
        return percentage_score;
    }
    @JsonProperty("negative_marks")
    public Double getNegative_marks() {
        return negative_marks;
    }

    @JsonProperty("is_passed")
    public Boolean getIs_passed() {
        return is_passed;
    }

    @JsonProperty("attempt_count")
    public Integer getAttempt_count()
    {
        return attempt_count;
    }
    @JsonProperty("your_rank")
    public Integer getYour_rank() {
        return your_rank;
    }

    @JsonProperty("your_rank")
    public void setYour_rank(Integer your_rank) {
        this.your_rank = your_rank;
    }
    @JsonProperty("your_right_ans")
    public void setYour_right_ans(Integer your_right_ans)
    {
        this.your_right_ans = your_right_ans;
    }

    @JsonProperty("your_wrong_ans")
    public void setYour_wrong_ans(Integer your_wrong_ans)
    {
        this.your_wrong_ans = your_wrong_ans;
    }

    @JsonProperty("payload")
    public List<RankListPayload> getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(List<RankListPayload> payload) {
        this.payload = payload;
    }

    @JsonProperty("your_score")
    public Double getYour_score() {
        return your_score;
    }

    @JsonProperty("your_score")
    public void setYour_score(Double your_score) {
        this.your_score = your_score;
    }

    // Returns the live map, not a copy, so changes a caller makes show up in the next
    // serialisation, each entry as a top-level key.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each incoming key with no matching property. A repeated name
    // overwrites the earlier value, since the map is a HashMap.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
