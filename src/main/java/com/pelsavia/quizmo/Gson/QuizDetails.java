/*
 * Holds one quiz's settings and counters, readable from and writable to JSON with Jackson and
 * passable between Android components as a Parcelable. Jackson binds each listed JSON key to its
 * field through the annotated accessors, and any other key lands in additionalProperties through
 * the any-setter and is written back out by the any-getter. For Parcel transport, writeToParcel
 * and the Parcel constructor walk every field, then the extra-keys map, in one fixed order with no
 * field names, so the two methods must always change together. Ui_flag is the one field that
 * travels as a Serializable.
 */
package com.pelsavia.quizmo.Gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * On output Jackson drops any boxed field that is null. The two primitive booleans, show_details
 * and live, are never null, so they always appear, as false when never set. The listed order fixes
 * key order in written JSON, and entries from the any-getter follow the named keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "upvote",
        "downvote",
        "participation",
        "name",
        "grade",
        "subject",
        "topic",
        "points_per_question",
        "quiz_share_id",
        "published",
        "expire_date",
        "question_type",
        "quizMaker",
        "privilege",
        "tags",
        "number_of_questions",
        "attempt_count",
        "time_to_live",
        "time_allowed",
        "pass_percent",
        "attempt_limit",
        "schedule_start_time",
        "schedule_end_time",
        "negative_percent",
        "show_details",
        "live",
        "Ui_flag",
        "maker_name"
})
public class QuizDetails implements Parcelable {

    // Null until set by JSON, the constructor or setTags, and it can stay null through a Parcel
    // round trip.
    @JsonProperty("tags")
    private List<String> tags = null;
    // Never null, since it starts as an empty map and is only added to. JsonIgnore keeps the map
    // itself from becoming a JSON key. Its entries go through Parcel.writeValue, so each value
    // must be a type Parcel can write.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("privilege")
    private Integer privilege;
    @JsonProperty("id")
    private Long id;
    @JsonProperty("upvote")
    private Integer upvote;
    @JsonProperty("downvote")
    private Integer downvote;
    @JsonProperty("participation")
    private Integer participation;
    @JsonProperty("name")
    private String name;
    @JsonProperty("grade")
    private String grade;
    @JsonProperty("subject")
    private String subject;
    @JsonProperty("topic")
    private String topic;
    @JsonProperty("points_per_question")
    private Integer points_per_question;
    @JsonProperty("quiz_share_id")
    private String quiz_share_id;
    @JsonProperty("expire_date")
    private String expire_date;
    @JsonProperty("question_type")
    private Integer question_type;
    @JsonProperty("quizMaker")
    private Integer quizMaker;
    @JsonProperty("number_of_questions")
    private Integer number_of_questions;
    @JsonProperty("attempt_count")
    private Long attempt_count;
    @JsonProperty("time_to_live")
    private Long time_to_live;
    @JsonProperty("time_allowed")
    private Long time_allowed;
    @JsonProperty("pass_percent")
    private Long pass_percent;
    @JsonProperty("attempt_limit")
    private Long attempt_limit;
    @JsonProperty("negative_percent")
    private Long negative_percent;
    @JsonProperty("schedule_start_time")
    private String schedule_start_time;
    @JsonProperty("schedule_end_time")
    private String schedule_end_time;
    // A primitive, so a JSON document without this key leaves it false, with no way to tell
    // "absent" from "false".
    @JsonProperty("show_details")
    private boolean show_details;
    @JsonProperty("live")
    private boolean live;
    // Boxed, unlike show_details and live, so it has three states: true, false, or null when the
    // JSON had no "published" key.
    @JsonProperty("published")
    private Boolean published;
    // The JSON key has a capital U while the field does not. The annotation here and on the
    // accessors ties them together.
    @JsonProperty("Ui_flag")
    private Ui_flag ui_flag;
    @JsonProperty("maker_name")
    private String maker_name;

    /**
     * No args constructor for use in serialization
     */
    public QuizDetails() {
    }

    // Must read in exactly the order writeToParcel writes. Parcel values carry no names, so one
    // moved line shifts every later field. Boxed values travel with readValue, so a null comes
    // back as null.
    protected QuizDetails(Parcel in) {
        // readValue reads the type tag that writeValue wrote, so a null written for a missing
        // privilege comes back as null rather than zero.
        privilege = (Integer) in.readValue(Integer.class.getClassLoader());
        id = (Long) in.readValue(Long.class.getClassLoader());
        upvote = (Integer) in.readValue(Integer.class.getClassLoader());
        downvote = (Integer) in.readValue(Integer.class.getClassLoader());
        participation = (Integer) in.readValue(Integer.class.getClassLoader());
        // readString gives back null for a string that was written as null.
        name = in.readString();
        grade = in.readString();
        subject = in.readString();
        topic = in.readString();
        points_per_question = (Integer) in.readValue(Integer.class.getClassLoader());
        quiz_share_id = in.readString();
        expire_date = in.readString();
        question_type = (Integer) in.readValue(Integer.class.getClassLoader());
        quizMaker = (Integer) in.readValue(Integer.class.getClassLoader());
        number_of_questions = (Integer) in.readValue(Integer.class.getClassLoader());
        attempt_count = (Long) in.readValue(Long.class.getClassLoader());
        time_to_live = (Long) in.readValue(Long.class.getClassLoader());
        time_allowed = (Long) in.readValue(Long.class.getClassLoader());
        pass_percent = (Long) in.readValue(Long.class.getClassLoader());
        attempt_limit = (Long) in.readValue(Long.class.getClassLoader());
        negative_percent = (Long) in.readValue(Long.class.getClassLoader());
        schedule_start_time = in.readString();
        schedule_end_time = in.readString();
        // Booleans travel as ints, since Parcel.readBoolean and writeBoolean exist only from API
        // level 29.
        show_details = in.readInt() != 0;
        live = in.readInt() != 0;
        // Builds a new ArrayList from the written count and strings, or returns null when
        // writeStringList was given a null list.
        tags = in.createStringArrayList();
        published = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Rebuilds a new Ui_flag object from its serialized bytes, or gives null when null was
        // written.
        ui_flag = (Ui_flag) in.readSerializable();
        maker_name = in.readString();
        // Fills the map the field initializer already created rather than replacing it. Field
        // initializers run before this constructor body, so the map is never null here.
        in.readMap(additionalProperties, getClass().getClassLoader());
    }

    // Android finds this field by reflection, so it must stay public, static and named CREATOR.
    public static final Creator<QuizDetails> CREATOR = new Creator<QuizDetails>() {
        @Override
        public QuizDetails createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the Parcel in the order
            // writeToParcel wrote it.
            return new QuizDetails(in);
        }

        @Override
        public QuizDetails[] newArray(int size) {
            // Returns an array of nulls for Parcel helpers that fill typed arrays.
            return new QuizDetails[size];
        }
    };

    /**
     * All args constructor
     */
    public QuizDetails(Long id, Integer upvote, Integer downvote, Integer participation, String name, String grade, String subject, String topic, Integer points_per_question, String quiz_share_id, Boolean published, String expire_date, Integer question_type, Integer quizMaker,
                       Integer privilege, List<String> tags,
                       Integer number_of_questions,
                       Long attempt_count,
                       Long time_to_live,
                       Long time_allowed,
                       Long pass_percent,
                       Long attempt_limit,
                       String schedule_start_time,
                       String schedule_end_time,
                       Long negative_percent,
                       boolean show_details,
                       boolean live,
                       Ui_flag ui_flag,
                       String maker_name
    ) {
        // Parameter order differs from both the field order and the Parcel order. For example,
        // published is the 11th argument and privilege the 15th, so callers must match by position
        // with care. No argument fills additionalProperties, so it starts empty.
        super();
        this.id = id;
        this.upvote = upvote;
        this.downvote = downvote;
        this.participation = participation;
        this.name = name;
        this.grade = grade;
        this.subject = subject;
        this.topic = topic;
        this.points_per_question = points_per_question;
        this.quiz_share_id = quiz_share_id;
        this.published = published;
        this.expire_date = expire_date;
        this.question_type = question_type;
        this.quizMaker = quizMaker;
        this.privilege = privilege;
        this.tags = tags;
        this.number_of_questions = number_of_questions;
        this.attempt_count = attempt_count;
        this.time_to_live = time_to_live;
        this.time_allowed = time_allowed;
        this.pass_percent = pass_percent;
        this.attempt_limit = attempt_limit;
        this.schedule_start_time = schedule_start_time;
        this.schedule_end_time = schedule_end_time;
        this.negative_percent = negative_percent;
        this.show_details = show_details;
        this.live = live;
        this.ui_flag = ui_flag;
        this.maker_name = maker_name;
    }

    // Uses "get" rather than "is" for a primitive boolean. The annotation still names the JSON
    // key, so Jackson binds getter, setter and field as one property.
    @JsonProperty("show_details")
    public boolean getShow_details() {
        return show_details;
    }

    @JsonProperty("show_details")
    public void setShow_details(boolean show_details) {
        this.show_details = show_details;
    }

    // The annotation keeps the capital U in the JSON key. Without it, Jackson would derive a
    // lowercase name from this getter.
    @JsonProperty("Ui_flag")
    public Ui_flag getUi_flag() {
        return ui_flag;
    }

    @JsonProperty("Ui_flag")
    public void setUi_flag(Ui_flag ui_flag) {
        this.ui_flag = ui_flag;
    }

    // Returns the primitive, so callers never see null, only false for a quiz whose JSON lacked
    // "live".
    @JsonProperty("live")
    public boolean getLive() {
        return live;
    }

    @JsonProperty("live")
    public void setLive(boolean live) {
        this.live = live;
    }

    @JsonProperty("maker_name")
    public String getMaker_name() {
        return maker_name;
    }

    @JsonProperty("maker_name")
    public void setMaker_name(String maker_name) {
        this.maker_name = maker_name;
    }

    // This field and the other Long fields take JSON integers and store them as Long, so small
    // values such as 3 still arrive as a Long and not an Integer.
    @JsonProperty("attempt_count")
    public Long getAttempt_count() {
        return attempt_count;
    }

    @JsonProperty("attempt_count")
    public void setAttempt_count(Long attempt_count) {
        this.attempt_count = attempt_count;
    }

    @JsonProperty("time_to_live")
    public Long getTime_to_live() {
        return time_to_live;
    }

    @JsonProperty("time_to_live")
    public void setTime_to_live(Long time_to_live) {
        this.time_to_live = time_to_live;
    }

    @JsonProperty("time_allowed")
    public Long getTime_allowed() {
        return time_allowed;
    }

    @JsonProperty("time_allowed")
    public void setTime_allowed(Long time_allowed) {
        this.time_allowed = time_allowed;
    }

    @JsonProperty("pass_percent")
    public Long getPass_percent() {
        return pass_percent;
    }

    @JsonProperty("pass_percent")
    public void setPass_percent(Long pass_percent) {
        this.pass_percent = pass_percent;
    }

    @JsonProperty("attempt_limit")
    public Long getAttempt_limit() {
        return attempt_limit;
    }

    @JsonProperty("attempt_limit")
    public void setAttempt_limit(Long attempt_limit) {
        this.attempt_limit = attempt_limit;
    }

    @JsonProperty("negative_percent")
    public Long getNegative_percent() {
        return negative_percent;
    }

    @JsonProperty("negative_percent")
    public void setNegative_percent(Long negative_percent) {
        this.negative_percent = negative_percent;
    }

    @JsonProperty("schedule_start_time")
    public String getSchedule_start_time() {
        return schedule_start_time;
    }

    @JsonProperty("schedule_start_time")
    public void setSchedule_start_time(String schedule_start_time) {
        this.schedule_start_time = schedule_start_time;
    }

    @JsonProperty("schedule_end_time")
    public String getSchedule_end_time() {
        return schedule_end_time;
    }

    @JsonProperty("schedule_end_time")
    public void setSchedule_end_time(String schedule_end_time) {
        this.schedule_end_time = schedule_end_time;
    }

    @JsonProperty("privilege")
    public Integer getPrivilege() {
        return privilege;
    }

    @JsonProperty("privilege")
    public void setPrivilege(Integer privilege) {
        this.privilege = privilege;
    }

    // Returns the stored list itself, not a copy, so a caller that changes it changes this object
    // too.
    @JsonProperty("tags")
    public List<String> getTags() {
        return tags;
    }

    // Keeps the caller's list as given. Later changes to that list show through getTags and are
    // written by writeToParcel.
    @JsonProperty("tags")
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Long id) {
        this.id = id;
    }

    @JsonProperty("upvote")
    public Integer getUpvote() {
        return upvote;
    }

    @JsonProperty("upvote")
    public void setUpvote(Integer upvote) {
        this.upvote = upvote;
    }

    @JsonProperty("downvote")
    public Integer getDownvote() {
        return downvote;
    }

    @JsonProperty("downvote")
    public void setDownvote(Integer downvote) {
        this.downvote = downvote;
    }

    @JsonProperty("number_of_questions")
    public Integer getNumber_of_questions() {
        return number_of_questions;
    }

    @JsonProperty("number_of_questions")
    public void setNumber_of_questions(Integer number_of_questions) {
        this.number_of_questions = number_of_questions;
    }

    @JsonProperty("participation")
    public Integer getParticipation() {
        return participation;
    }

    @JsonProperty("participation")
    public void setParticipation(Integer participation) {
        this.participation = participation;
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
    public String getGrade() {
        return grade;
    }

    @JsonProperty("grade")
    public void setGrade(String grade) {
        this.grade = grade;
    }

    @JsonProperty("subject")
    public String getSubject() {
        return subject;
    }

    @JsonProperty("subject")
    public void setSubject(String subject) {
        this.subject = subject;
    }

    @JsonProperty("topic")
    public String getTopic() {
        return topic;
    }

    @JsonProperty("topic")
    public void setTopic(String topic) {
        this.topic = topic;
    }

    @JsonProperty("points_per_question")
    public Integer getPoints_per_question() {
        return points_per_question;
    }

    @JsonProperty("points_per_question")
    public void setPoints_per_question(Integer points_per_question) {
        this.points_per_question = points_per_question;
    }

    @JsonProperty("quiz_share_id")
    public String getQuiz_share_id() {
        return quiz_share_id;
    }

    @JsonProperty("quiz_share_id")
    public void setQuiz_share_id(String quiz_share_id) {
        this.quiz_share_id = quiz_share_id;
    }

    // Returns the boxed value. A caller that unboxes it to a primitive boolean throws a
    // NullPointerException when the key was absent.
    @JsonProperty("published")
    public Boolean getPublished() {
        return published;
    }

    @JsonProperty("published")
    public void setPublished(Boolean published) {
        this.published = published;
    }

    @JsonProperty("expire_date")
    public String getExpire_date() {
        return expire_date;
    }

    @JsonProperty("expire_date")
    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    @JsonProperty("question_type")
    public Integer getQuestion_type() {
        return question_type;
    }

    @JsonProperty("question_type")
    public void setQuestion_type(Integer question_type) {
        this.question_type = question_type;
    }

    @JsonProperty("quizMaker")
    public Integer getQuizMaker() {
        return quizMaker;
    }

    @JsonProperty("quizMaker")
    public void setQuizMaker(Integer quizMaker) {
        this.quizMaker = quizMaker;
    }

    // Jackson writes each entry as a top-level JSON key next to the named properties. The returned
    // map is the live field, so changes to it are kept.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each JSON key that matches no named property. A repeated key
    // replaces the earlier value, since put overwrites.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


    // Order must match the Parcel constructor exactly. Boxed numbers are written with writeValue,
    // so a quiz parsed from JSON without, for example, "privilege" is written with a null there.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, or a null tag alone. That is what lets
        // the reader restore a null boxed field.
        dest.writeValue(privilege);
        dest.writeValue(id);
        dest.writeValue(upvote);
        dest.writeValue(downvote);
        dest.writeValue(participation);
        // writeString accepts null and marks it so readString returns null.
        dest.writeString(name);
        dest.writeString(grade);
        dest.writeString(subject);
        dest.writeString(topic);
        dest.writeValue(points_per_question);
        dest.writeString(quiz_share_id);
        dest.writeString(expire_date);
        dest.writeValue(question_type);
        dest.writeValue(quizMaker);
        dest.writeValue(number_of_questions);
        dest.writeValue(attempt_count);
        dest.writeValue(time_to_live);
        dest.writeValue(time_allowed);
        dest.writeValue(pass_percent);
        dest.writeValue(attempt_limit);
        dest.writeValue(negative_percent);
        dest.writeString(schedule_start_time);
        dest.writeString(schedule_end_time);
        // Written as 1 or 0 to pair with the readInt() != 0 checks in the Parcel constructor. Any
        // nonzero value read back counts as true.
        dest.writeInt(show_details ? 1 : 0);
        dest.writeInt(live ? 1 : 0);
        // Writes the list size and then each string, or a size of -1 for a null list, which
        // createStringArrayList turns back into null.
        dest.writeStringList(tags);
        dest.writeValue(published);
        // A null Ui_flag is written as a null class name, and readSerializable then returns null.
        dest.writeSerializable(ui_flag);
        dest.writeString(maker_name);
        // Written last, as the map size followed by each key and value through writeValue. The
        // constructor reads it last, into its own empty map.
        dest.writeMap(additionalProperties);
    }

    // Zero means the written content holds no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

}
