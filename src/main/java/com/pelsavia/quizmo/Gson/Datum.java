/*
 * Carries one answer row as a JSON object. Jackson reads and writes each named property through
 * the annotated accessors, and any property not declared here lands in additionalProperties and is
 * written back out unchanged. Every value is a boxed type, so an unset field stays null. Under
 * NON_NULL such a field is left out of the output rather than sent as zero or false. Declared
 * properties are written in the listed order, and the extra map's entries follow them.
 */
package com.pelsavia.quizmo.Gson;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * One backed-up answer row, built from a CompletedQuiz row and sent in a PostBackupRequest.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "quizId",
        "questionId",
        "answerOne",
        "answerTwo",
        "answerThree",
        "answerFour",
        "rightAnswer",
        "userAnswer",
        "answerOneString",
        "answerTwoString",
        "answerThreeString",
        "answerFourString",
        "rightAnswerString",
        "userAnswerString",
        "saveAsPending",
        "upVote",
        "downVote",
        "participation",
        "name",
        "grade",
        "subject",
        "topic",
        "points",
        "sharedId",
        "expireDate",
        "questionType",
        "quizMaker",
        "attempt",
        "myVote",
        "published",
        "privilege",
        "phoneNUmber",
        "favourite",
        "flag",
        "question",
        "explanation",
        "quizPending",
        "image",
        "storage"
})
public class Datum {

    // quizId is the only Long here; every other numeric property is an Integer, and Jackson
    // rejects a JSON number outside the int range for those fields instead of truncating it.
    @JsonProperty("quizId")
    private Long quizId;
    // questionId is held as text, so an id arriving as a JSON number is coerced to its string form
    // when read.
    @JsonProperty("questionId")
    private String questionId;
    // answerOne to answerFour, rightAnswer and userAnswer each have a matching text field below.
    // The two are stored independently, so nothing here keeps a number and its text in step.
    @JsonProperty("answerOne")
    private Integer answerOne;
    @JsonProperty("answerTwo")
    private Integer answerTwo;
    @JsonProperty("answerThree")
    private Integer answerThree;
    @JsonProperty("answerFour")
    private Integer answerFour;
    @JsonProperty("rightAnswer")
    private Integer rightAnswer;
    @JsonProperty("userAnswer")
    private Integer userAnswer;
    // The text variants are sent alongside the integers. Either side may be null and is then
    // omitted on its own.
    @JsonProperty("answerOneString")
    private String answerOneString;
    @JsonProperty("answerTwoString")
    private String answerTwoString;
    @JsonProperty("answerThreeString")
    private String answerThreeString;
    @JsonProperty("answerFourString")
    private String answerFourString;
    @JsonProperty("rightAnswerString")
    private String rightAnswerString;
    @JsonProperty("userAnswerString")
    private String userAnswerString;
    // saveAsPending is an Integer while quizPending is a Boolean, so the JSON carries a number for
    // one and true or false for the other.
    @JsonProperty("saveAsPending")
    private Integer saveAsPending;
    // The vote and participation counts are null when unset and are then omitted. A count of 0 is
    // a real value and is always sent.
    @JsonProperty("upVote")
    private Integer upVote;
    @JsonProperty("downVote")
    private Integer downVote;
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
    // points is an Integer, so a fractional JSON value is coerced or rejected by Jackson rather
    // than kept as a decimal.
    @JsonProperty("points")
    private Integer points;
    @JsonProperty("sharedId")
    private String sharedId;
    // expireDate is plain text, and no date parsing happens here, so its format is whatever the
    // sender wrote.
    @JsonProperty("expireDate")
    private String expireDate;
    // questionType, quizMaker, attempt, myVote, published, privilege and flag are bare integers.
    // This class gives their values no meaning and does no range check.
    @JsonProperty("questionType")
    private Integer questionType;
    @JsonProperty("quizMaker")
    private Integer quizMaker;
    @JsonProperty("attempt")
    private Integer attempt;
    @JsonProperty("myVote")
    private Integer myVote;
    @JsonProperty("published")
    private Integer published;
    @JsonProperty("privilege")
    private Integer privilege;
    // The JSON key keeps the capital U, so a body sending phoneNumber instead does not fill this
    // field; that value falls through to additionalProperties.
    @JsonProperty("phoneNUmber")
    private String phoneNUmber;
    // Boolean rather than boolean, so an absent favourite stays null and is omitted instead of
    // being sent as false.
    @JsonProperty("favourite")
    private Boolean favourite;
    @JsonProperty("flag")
    private Integer flag;
    @JsonProperty("question")
    private String question;
    @JsonProperty("explanation")
    private String explanation;
    // quizPending has a getter but no setter. Because the field itself carries @JsonProperty,
    // Jackson still fills it when reading, while Java code cannot change it after construction.
    @JsonProperty("quizPending")
    private Boolean quizPending;
    // image and storage are opaque strings, passed through with no encoding or checks.
    @JsonProperty("image")
    private String image;
    @JsonProperty("storage")
    private String storage;
    // @JsonIgnore stops the map from being written as a property named additionalProperties. Its
    // entries are read and written flat through the any-setter and any-getter instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Datum() {
    }

    // Each accessor repeats the field's JSON name, so renaming a property means changing the field
    // and both accessors together.
    @JsonProperty("quizId")
    public Long getQuizId() {
        return quizId;
    }

    @JsonProperty("quizId")
    public void setQuizId(Long quizId) {
        this.quizId = quizId;
    }

    @JsonProperty("questionId")
    public String getQuestionId() {
        return questionId;
    }

    @JsonProperty("questionId")
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    @JsonProperty("answerOne")
    public Integer getAnswerOne() {
        return answerOne;
    }

    @JsonProperty("answerOne")
    public void setAnswerOne(Integer answerOne) {
        this.answerOne = answerOne;
    }

    @JsonProperty("answerTwo")
    public Integer getAnswerTwo() {
        return answerTwo;
    }

    @JsonProperty("answerTwo")
    public void setAnswerTwo(Integer answerTwo) {
        this.answerTwo = answerTwo;
    }

    @JsonProperty("answerThree")
    public Integer getAnswerThree() {
        return answerThree;
    }

    @JsonProperty("answerThree")
    public void setAnswerThree(Integer answerThree) {
        this.answerThree = answerThree;
    }

    @JsonProperty("answerFour")
    public Integer getAnswerFour() {
        return answerFour;
    }

    @JsonProperty("answerFour")
    public void setAnswerFour(Integer answerFour) {
        this.answerFour = answerFour;
    }

    // Returns null when rightAnswer was never set, and unboxing that into an int throws a
    // NullPointerException; the same holds for every Integer getter here.
    @JsonProperty("rightAnswer")
    public Integer getRightAnswer() {
        return rightAnswer;
    }

    @JsonProperty("rightAnswer")
    public void setRightAnswer(Integer rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    // userAnswer is compared with nothing in this class; it is only carried as given, so any
    // scoring happens elsewhere.
    @JsonProperty("userAnswer")
    public Integer getUserAnswer() {
        return userAnswer;
    }

    @JsonProperty("userAnswer")
    public void setUserAnswer(Integer userAnswer) {
        this.userAnswer = userAnswer;
    }

    @JsonProperty("answerOneString")
    public String getAnswerOneString() {
        return answerOneString;
    }

    @JsonProperty("answerOneString")
    public void setAnswerOneString(String answerOneString) {
        this.answerOneString = answerOneString;
    }

    @JsonProperty("answerTwoString")
    public String getAnswerTwoString() {
        return answerTwoString;
    }

    @JsonProperty("answerTwoString")
    public void setAnswerTwoString(String answerTwoString) {
        this.answerTwoString = answerTwoString;
    }

    @JsonProperty("answerThreeString")
    public String getAnswerThreeString() {
        return answerThreeString;
    }

    @JsonProperty("answerThreeString")
    public void setAnswerThreeString(String answerThreeString) {
        this.answerThreeString = answerThreeString;
    }

    @JsonProperty("answerFourString")
    public String getAnswerFourString() {
        return answerFourString;
    }

    @JsonProperty("answerFourString")
    public void setAnswerFourString(String answerFourString) {
        this.answerFourString = answerFourString;
    }

    @JsonProperty("rightAnswerString")
    public String getRightAnswerString() {
        return rightAnswerString;
    }

    @JsonProperty("rightAnswerString")
    public void setRightAnswerString(String rightAnswerString) {
        this.rightAnswerString = rightAnswerString;
    }

    @JsonProperty("userAnswerString")
    public String getUserAnswerString() {
        return userAnswerString;
    }

    @JsonProperty("userAnswerString")
    public void setUserAnswerString(String userAnswerString) {
        this.userAnswerString = userAnswerString;
    }

    // Returns the Integer as stored. An absent saveAsPending reads as null, not 0.
    @JsonProperty("saveAsPending")
    public Integer getSaveAsPending() {
        return saveAsPending;
    }

    @JsonProperty("saveAsPending")
    public void setSaveAsPending(Integer saveAsPending) {
        this.saveAsPending = saveAsPending;
    }

    @JsonProperty("upVote")
    public Integer getUpVote() {
        return upVote;
    }

    @JsonProperty("upVote")
    public void setUpVote(Integer upVote) {
        this.upVote = upVote;
    }

    @JsonProperty("downVote")
    public Integer getDownVote() {
        return downVote;
    }

    @JsonProperty("downVote")
    public void setDownVote(Integer downVote) {
        this.downVote = downVote;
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

    @JsonProperty("points")
    public Integer getPoints() {
        return points;
    }

    @JsonProperty("points")
    public void setPoints(Integer points) {
        this.points = points;
    }

    @JsonProperty("sharedId")
    public String getSharedId() {
        return sharedId;
    }

    @JsonProperty("sharedId")
    public void setSharedId(String sharedId) {
        this.sharedId = sharedId;
    }

    @JsonProperty("expireDate")
    public String getExpireDate() {
        return expireDate;
    }

    @JsonProperty("expireDate")
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    @JsonProperty("questionType")
    public Integer getQuestionType() {
        return questionType;
    }

    @JsonProperty("questionType")
    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    @JsonProperty("quizMaker")
    public Integer getQuizMaker() {
        return quizMaker;
    }

    @JsonProperty("quizMaker")
    public void setQuizMaker(Integer quizMaker) {
        this.quizMaker = quizMaker;
    }

    @JsonProperty("attempt")
    public Integer getAttempt() {
        return attempt;
    }

    @JsonProperty("attempt")
    public void setAttempt(Integer attempt) {
        this.attempt = attempt;
    }

    @JsonProperty("myVote")
    public Integer getMyVote() {
        return myVote;
    }

    @JsonProperty("myVote")
    public void setMyVote(Integer myVote) {
        this.myVote = myVote;
    }

    @JsonProperty("published")
    public Integer getPublished() {
        return published;
    }

    @JsonProperty("published")
    public void setPublished(Integer published) {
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

    // The getter name keeps the same capital U as the JSON key, so Java callers use
    // getPhoneNUmber.
    @JsonProperty("phoneNUmber")
    public String getPhoneNUmber() {
        return phoneNUmber;
    }

    @JsonProperty("phoneNUmber")
    public void setPhoneNUmber(String phoneNUmber) {
        this.phoneNUmber = phoneNUmber;
    }

    // Returns null rather than false when favourite was absent, so a check such as if
    // (getFavourite()) throws on a row that lacks it.
    @JsonProperty("favourite")
    public Boolean getFavourite() {
        return favourite;
    }

    @JsonProperty("favourite")
    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
    }

    @JsonProperty("flag")
    public Integer getFlag() {
        return flag;
    }

    @JsonProperty("flag")
    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    @JsonProperty("question")
    public String getQuestion() {
        return question;
    }

    @JsonProperty("question")
    public void setQuestion(String question) {
        this.question = question;
    }

    @JsonProperty("explanation")
    public String getExplanation() {
        return explanation;
    }

    @JsonProperty("explanation")
    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    // Only reader of quizPending; its value comes solely from the JSON that built this object.
    @JsonProperty("quizPending")
    public Boolean getQuizPending() {
        return quizPending;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonProperty("image")
    public void setImage(String image) {
        this.image = image;
    }

    @JsonProperty("storage")
    public String getStorage() {
        return storage;
    }

    @JsonProperty("storage")
    public void setStorage(String storage) {
        this.storage = storage;
    }

    // Returns the live map, not a copy, so entries added by a caller are serialized. Under
    // NON_NULL a null entry value may still be emitted, because the any-getter handles its own
    // entries.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for every JSON key not matched above, including misspelled ones. A
    // repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
