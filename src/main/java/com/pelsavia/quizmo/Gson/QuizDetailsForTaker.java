/*
 * Holds one quiz record that Jackson reads from and writes to JSON and that Android can pass
 * between components as a Parcelable. Jackson fills the fields through the annotated setters and
 * puts any JSON key without a matching property into additionalProperties. On output it writes
 * those extra entries back beside the declared ones and leaves out null fields. For parcelling,
 * writeToParcel flattens every field plus the extra map in one fixed sequence, and CREATOR
 * rebuilds the object through the Parcel constructor, which reads the same sequence back. A new
 * field therefore needs its annotations, an all-args parameter, and a slot at the same position in
 * both writeToParcel and the Parcel constructor.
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
 * NON_NULL drops null-valued properties from serialized output, so unset boxed fields, a null
 * ui_flag and a null tags list vanish from the JSON, while the primitive attempted, show_details
 * and live are written every time. The order list fixes the output key order; number_of_questions
 * is not in it, so Jackson writes it after the listed keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "vote",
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
        "privilege",
        "expire_date",
        "question_type",
        "quizMaker",
        "attempted",
        "favourite",
        "flag",
        "tags",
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
        "ui_flag",
        "maker_name"
})



public class QuizDetailsForTaker  implements Parcelable {

    // Stored as a boxed Long and parcelled with writeValue, so a null id survives the parcel.
    @JsonProperty("id")
    private Long id;
    @JsonProperty("vote")
    private Integer vote;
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
    @JsonProperty("privilege")
    private Integer privilege;
    @JsonProperty("expire_date")
    private String expire_date;
    @JsonProperty("question_type")
    private Integer question_type;
    @JsonProperty("quizMaker")
    private Integer quizMaker;
    @JsonProperty("number_of_questions")
    private Integer number_of_questions;
    // Primitive, so a JSON document without this key leaves it false rather than null.
    @JsonProperty("attempted")
    private boolean attempted;
    // Boxed, unlike attempted, so an absent favourite key stays null and is then omitted from
    // output.
    @JsonProperty("favourite")
    private Boolean favourite;
    @JsonProperty("flag")
    private Integer flag;
    // attempt_count and the time and percent fields below are Long, not Integer, so their Parcel
    // reads must cast to Long; a mismatched cast throws ClassCastException.
    @JsonProperty("attempt_count")
    private Long attempt_count;

    @JsonProperty("published")
    private Boolean published;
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
    // Like live below, a primitive that is false unless set, and travels through the parcel as 1
    // or 0.
    @JsonProperty("show_details")
    private boolean show_details;
    @JsonProperty("live")
    private boolean live;
    // Parcelled with writeSerializable and read back with a cast from readSerializable, so this
    // type has to stay Serializable for writeToParcel to compile.
    @JsonProperty("ui_flag")
    private Ui_flag ui_flag;
    @JsonProperty("maker_name")
    private String maker_name;
    // Stays null until JSON or a setter supplies it.
    @JsonProperty("tags")
    private List<String> tags = null;
    // Catch-all for JSON keys with no matching property; JsonIgnore stops the map itself from
    // becoming a property named additionalProperties. It is parcelled with writeMap, so every
    // value it holds must be a kind Parcel.writeValue can marshal.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * No args constructor for use in serialization
     *
     */
    public QuizDetailsForTaker() {
    }


    // Reads must mirror writeToParcel exactly in order and type, from id through the extra
    // properties. Boxed values travel with readValue, so a null comes back as null.
    protected QuizDetailsForTaker(Parcel in) {
        // Each readValue cast must name the same boxed type the matching writeValue wrote;
        // readValue returns null for a slot written as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        vote = (Integer) in.readValue(Integer.class.getClassLoader());
        upvote = (Integer) in.readValue(Integer.class.getClassLoader());
        downvote = (Integer) in.readValue(Integer.class.getClassLoader());
        participation = (Integer) in.readValue(Integer.class.getClassLoader());
        // readString gives back null for a string written as null, so missing text fields stay
        // missing after the round trip.
        name = in.readString();
        grade = in.readString();
        subject = in.readString();
        topic = in.readString();
        points_per_question = (Integer) in.readValue(Integer.class.getClassLoader());
        quiz_share_id = in.readString();
        privilege = (Integer) in.readValue(Integer.class.getClassLoader());
        expire_date = in.readString();
        question_type = (Integer) in.readValue(Integer.class.getClassLoader());
        quizMaker = (Integer) in.readValue(Integer.class.getClassLoader());
        number_of_questions = (Integer) in.readValue(Integer.class.getClassLoader());
        // Primitive booleans were written as 1 or 0; any nonzero int reads back as true.
        attempted = in.readInt() != 0;
        favourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        flag = (Integer) in.readValue(Integer.class.getClassLoader());
        attempt_count = (Long) in.readValue(Long.class.getClassLoader());
        published = (Boolean) in.readValue(Boolean.class.getClassLoader());
        time_to_live = (Long) in.readValue(Long.class.getClassLoader());
        time_allowed = (Long) in.readValue(Long.class.getClassLoader());
        pass_percent = (Long) in.readValue(Long.class.getClassLoader());
        attempt_limit = (Long) in.readValue(Long.class.getClassLoader());
        negative_percent = (Long) in.readValue(Long.class.getClassLoader());
        schedule_start_time = in.readString();
        schedule_end_time = in.readString();
        show_details = in.readInt() != 0;
        live = in.readInt() != 0;
        // readSerializable returns null when null was written, otherwise the deserialized Ui_flag.
        ui_flag = (Ui_flag) in.readSerializable();
        maker_name = in.readString();
        // createStringArrayList returns null when writeStringList was handed null, otherwise a new
        // ArrayList, whatever List type was parcelled.
        tags = in.createStringArrayList();
        // readMap adds into the map the field initializer already created, since initializers run
        // before this constructor body; nested values load with this class's class loader.
        in.readMap(additionalProperties, getClass().getClassLoader());
    }

    // Android finds the unparcelling factory through this public static field, which must be named
    // CREATOR; createFromParcel delegates to the Parcel constructor and newArray returns an array
    // of nulls of the requested size.
    public static final Creator<QuizDetailsForTaker> CREATOR = new Creator<QuizDetailsForTaker>() {
        @Override
        public QuizDetailsForTaker createFromParcel(Parcel in) {
            return new QuizDetailsForTaker(in);
        }

        @Override
        public QuizDetailsForTaker[] newArray(int size) {
            return new QuizDetailsForTaker[size];
        }
    };

    // Assigns each argument to the field of the same name and keeps the caller's tags list by
    // reference; additionalProperties stays empty. The parameter order differs from the parcel
    // order (published follows quiz_share_id, tags comes before number_of_questions, the schedule
    // times before negative_percent), so callers must follow this signature, not writeToParcel.
    public QuizDetailsForTaker(Long id, Integer vote, Integer upvote, Integer downvote, Integer participation, String name, String grade, String subject, String topic, Integer points_per_question, String quiz_share_id, Boolean published, Integer privilege, String expire_date, Integer question_type, Integer quizMaker, boolean attempted,Boolean favourite, Integer flag, List<String> tags, Integer number_of_questions, Long attempt_count, Long time_to_live, Long time_allowed, Long pass_percent, Long attempt_limit, String schedule_start_time, String schedule_end_time, Long negative_percent, boolean show_details, boolean live, Ui_flag ui_flag, String maker_name) {
        super();
        this.id = id;
        this.vote = vote;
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
        this.privilege = privilege;
        this.expire_date = expire_date;
        this.question_type = question_type;
        this.quizMaker = quizMaker;
        this.attempted = attempted;
        this.favourite = favourite;
        this.flag = flag;
        this.tags = tags;
        this.number_of_questions = number_of_questions;
        this.attempt_count = attempt_count;
        this.time_to_live = time_to_live;
        this.time_allowed = time_allowed;
        this.pass_percent = pass_percent;
        this.attempt_limit = attempt_limit;
        this.negative_percent = negative_percent;
        this.schedule_start_time = schedule_start_time;
        this.schedule_end_time = schedule_end_time;
        this.show_details = show_details;
        this.live = live;
        this.ui_flag = ui_flag;
        this.maker_name = maker_name;
    }

    // Returns the primitive, so this never yields null even though the setter takes a Boolean.
    @JsonProperty("attempted")
    public boolean getAttempted() {
        return attempted;
    }

    // The Boolean argument is unboxed into the primitive field, so it must not be null;
    // setAttempted(null) throws NullPointerException.
    @JsonProperty("attempted")
    public void setAttempted(Boolean attempted) {
        this.attempted = attempted;
    }

    @JsonProperty("ui_flag")
    public Ui_flag getUi_flag() {
        return ui_flag;
    }

    @JsonProperty("ui_flag")
    public void setUi_flag(Ui_flag ui_flag) {
        this.ui_flag = ui_flag;
    }

    @JsonProperty("favourite")
    public Boolean getFavourite() {
        return favourite;
    }

    @JsonProperty("favourite")
    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
    }

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Long id) {
        this.id = id;
    }

    @JsonProperty("vote")
    public Integer getVote() {
        return vote;
    }

    @JsonProperty("vote")
    public void setVote(Integer vote) {
        this.vote = vote;
    }

    @JsonProperty("number_of_questions")
    public Integer getNumber_of_questions() {
        return number_of_questions;
    }

    @JsonProperty("number_of_questions")
    public void setNumber_of_questions(Integer number_of_questions) {
        this.number_of_questions = number_of_questions;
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

    @JsonProperty("participation")
    public Integer getParticipation() {
        return participation;
    }

    @JsonProperty("participation")
    public void setParticipation(Integer participation) {
        this.participation = participation;
    }

    @JsonProperty("flag")
    public Integer getFlag() {
        return flag;
    }

    @JsonProperty("flag")
    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    @JsonProperty("maker_name")
    public String getMaker_name() {
        return maker_name;
    }

    @JsonProperty("maker_name")
    public void setMaker_name(String maker_name) {
        this.maker_name = maker_name;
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

    @JsonProperty("published")
    public Boolean getPublished() {
        return published;
    }

    @JsonProperty("published")
    public void setPublished(Boolean published) {
        this.published = published;
    }

    @JsonProperty("privilege")
    public Integer getPrivilege() {
        return privilege;
    }

    @JsonProperty("privilege")
    public void setPrivilege(Integer privilege) {
        this.privilege = privilege;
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

    // Returns the stored list itself, so changes made through it alter what this object later
    // serializes or parcels.
    @JsonProperty("tags")
    public List<String> getTags() {
        return tags;
    }

    @JsonProperty("tags")
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    // Jackson writes each entry of this map as its own top-level key next to the declared
    // properties; the live map is returned, so entries a caller adds also reach the output.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for every incoming key that matches no declared property; a repeated name
    // replaces the earlier value, as the backing map is a HashMap.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("show_details")
    public boolean getShow_details() {
        return show_details;
    }

    @JsonProperty("show_details")
    public void setShow_details(boolean show_details) {
        this.show_details = show_details;
    }

    @JsonProperty("live")
    public boolean getLive() {
        return live;
    }

    @JsonProperty("live")
    public void setLive(boolean live) {
        this.live = live;
    }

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

    // Boxed fields are written with writeValue, so a field missing from the JSON (null) is
    // written as null instead of being unboxed. The order of the writes must match the Parcel
    // constructor.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, which is how readValue can return either
        // null or the boxed object from the same position.
        dest.writeValue(id);
        dest.writeValue(vote);
        dest.writeValue(upvote);
        dest.writeValue(downvote);
        dest.writeValue(participation);
        dest.writeString(name);
        dest.writeString(grade);
        dest.writeString(subject);
        dest.writeString(topic);
        dest.writeValue(points_per_question);
        dest.writeString(quiz_share_id);
        dest.writeValue(privilege);
        dest.writeString(expire_date);
        dest.writeValue(question_type);
        dest.writeValue(quizMaker);
        dest.writeValue(number_of_questions);
        // Written as 1 or 0 so the constructor's readInt() != 0 restores the same value.
        dest.writeInt(attempted ? 1 : 0);
        dest.writeValue(favourite);
        dest.writeValue(flag);
        dest.writeValue(attempt_count);
        dest.writeValue(published);
        dest.writeValue(time_to_live);
        dest.writeValue(time_allowed);
        dest.writeValue(pass_percent);
        dest.writeValue(attempt_limit);
        dest.writeValue(negative_percent);
        dest.writeString(schedule_start_time);
        dest.writeString(schedule_end_time);
        dest.writeInt(show_details ? 1 : 0);
        dest.writeInt(live ? 1 : 0);
        // Uses Java serialization for ui_flag; a null ui_flag is accepted and read back as null.
        dest.writeSerializable(ui_flag);
        dest.writeString(maker_name);
        // writeStringList marks a null list distinctly, which lets createStringArrayList return
        // null.
        dest.writeStringList(tags);
        // Must stay the last write, matching readMap at the end of the Parcel constructor; a value
        // writeValue cannot marshal makes this throw a RuntimeException.
        dest.writeMap(additionalProperties);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }
}
