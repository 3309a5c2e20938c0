/*
 * Keeps a question with its answers and quiz details in a third Sugar ORM table. It has the same
 * fields as the other two records except that it has no phone number field, so its full
 * constructor takes 37 arguments instead of 38. Records are built with that constructor or with
 * the no-argument constructor plus setters. They reach the database only through an inherited
 * SugarRecord method such as save(). Accessors read or write single fields with no validation, and
 * nothing links the numeric and text forms of an answer.
 */
package com.pelsavia.quizmo.Database;

import com.orm.SugarRecord;

public class QuestionAnswerTempDatabase extends SugarRecord {

    /**
     * Boxed Long quiz key held beside the inherited record id. It is null until assigned, so
     * unboxing it on a fresh record throws NullPointerException.
     */
    Long quizId;
    String questionId;
    int answerOne;
    int answerTwo;
    int answerThree;
    int answerFour;
    /**
     * Capitalised name. setRightAnswer and the constructor assign it without this., which is
     * correct only while the parameter keeps the lowercase spelling rightAnswer. Renaming it to
     * RightAnswer would make both assignments self-assignments.
     */
    int RightAnswer;
    int userAnswer;
    String answerOneString;
    String answerTwoString;
    String answerThreeString;
    String answerFourString;
    String rightAnswerString;
    String userAnswerString;
    /**
     * Integer pending marker kept separately from the boolean quizPending. No code here keeps the
     * two in agreement.
     */
    int saveAsPending;
    int upVte;
    int downVote;
    int participation;
    String name;
    String grade;
    String subject;
    String topic;
    int points;
    String shareId;
    /**
     * Date held as raw text. Nothing parses or checks it, so null or any other string is saved
     * unchanged.
     */
    String expireDate;
    int questionType;
    int quizMaker;
    int attempt;
    int myVote;
    int published;
    int privilege;
    /**
     * Nullable Boolean, as in CompletedQuiz. getFavourite returns null when never set, and if
     * (getFavourite()) then throws NullPointerException.
     */
    Boolean favourite;
    /**
     * Boxed Integer that may be null. Unboxing it to int requires a null check first.
     */
    Integer flag;
    String question;
    String explanation;
    boolean quizPending;
    String imageUrl;

    public boolean isQuizPending() {
        return quizPending;
    }

    public void setQuizPending(boolean quizPending) {
        this.quizPending = quizPending;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Boolean getFavourite() {
        return favourite;
    }

    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    /**
     * Sugar ORM instantiates records through this no-argument constructor while loading rows, so
     * removing it breaks reads. Unset fields keep 0, false or null.
     */
    public QuestionAnswerTempDatabase() {

    }

    public int getMyVote() {
        return myVote;
    }

    public void setMyVote(int myVote) {
        this.myVote = myVote;
    }

    public int getUpVte() {
        return upVte;
    }

    public void setUpVte(int upVte) {
        this.upVte = upVte;
    }

    public int getDownVote() {
        return downVote;
    }

    public void setDownVote(int downVote) {
        this.downVote = downVote;
    }

    public int getParticipation() {
        return participation;
    }

    public void setParticipation(int participation) {
        this.participation = participation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getQuizMaker() {
        return quizMaker;
    }

    public void setQuizMaker(int quizMaker) {
        this.quizMaker = quizMaker;
    }

    public int getAttempt() {
        return attempt;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    /**
     * Copies each of the 37 arguments into its field and does not save. With no phone parameter,
     * privilege is followed directly by favourite and flag. Many neighbouring parameters share a
     * type: six consecutive ints run from answerOne to userAnswer, and six consecutive Strings run
     * from answerOneString to userAnswerString. Misordering any of them compiles silently.
     */
    public QuestionAnswerTempDatabase(Long quizId, String questionId, int answerOne, int answerTwo, int answerThree, int answerFour, int rightAnswer, int userAnswer, String answerOneString, String answerTwoString, String answerThreeString, String answerFourString, String rightAnswerString, String userAnswerString, int saveAsPending, int upVte, int downVote, int participation, String name, String grade, String subject, String topic, int points, String shareId, String expireDate, int questionType, int quizMaker, int attempt, int myVote, int published, int privilege, Boolean favourite, Integer flag,String question,String explanation,boolean quizPending,String imageUrl) {
        this.quizId = quizId;
        this.questionId = questionId;
        this.answerOne = answerOne;
        this.answerTwo = answerTwo;
        this.answerThree = answerThree;
        this.answerFour = answerFour;
        RightAnswer = rightAnswer;
        this.userAnswer = userAnswer;
        this.answerOneString = answerOneString;
        this.answerTwoString = answerTwoString;
        this.answerThreeString = answerThreeString;
        this.answerFourString = answerFourString;
        this.rightAnswerString = rightAnswerString;
        this.userAnswerString = userAnswerString;
        this.saveAsPending = saveAsPending;
        this.upVte = upVte;
        this.downVote = downVote;
        this.participation = participation;
        this.name = name;
        this.grade = grade;
        this.subject = subject;
        this.topic = topic;
        this.points = points;
        this.shareId = shareId;
        this.expireDate = expireDate;
        this.questionType = questionType;
        this.quizMaker = quizMaker;
        this.attempt = attempt;
        this.myVote = myVote;
        this.published = published;
        this.privilege = privilege;
        this.favourite = favourite;
        this.flag = flag;
        this.question=question;
        this.explanation=explanation;
        this.quizPending=quizPending;
        this.imageUrl=imageUrl;
    }

    public int getSaveAsPending() {
        return saveAsPending;
    }

    public void setSaveAsPending(int saveAsPending) {
        this.saveAsPending = saveAsPending;
    }

    public String getUserAnswerString() {
        return userAnswerString;
    }

    public void setUserAnswerString(String userAnswerString) {
        this.userAnswerString = userAnswerString;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public Long getQuizId() {
        return quizId;
    }

    public void setQuizId(Long quizId) {
        this.quizId = quizId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getAnswerOne() {
        return answerOne;
    }

    public void setAnswerOne(int answerOne) {
        this.answerOne = answerOne;
    }

    public int getAnswerTwo() {
        return answerTwo;
    }

    public void setAnswerTwo(int answerTwo) {
        this.answerTwo = answerTwo;
    }

    public int getAnswerThree() {
        return answerThree;
    }

    public void setAnswerThree(int answerThree) {
        this.answerThree = answerThree;
    }

    public int getAnswerFour() {
        return answerFour;
    }

    public void setAnswerFour(int answerFour) {
        this.answerFour = answerFour;
    }

    /**
     * Returns the capitalised field, which is 0 for a record whose right answer was never set.
     */
    public int getRightAnswer() {
        return RightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        RightAnswer = rightAnswer;
    }

    public String getAnswerOneString() {
        return answerOneString;
    }

    public void setAnswerOneString(String answerOneString) {
        this.answerOneString = answerOneString;
    }

    public String getAnswerTwoString() {
        return answerTwoString;
    }

    public void setAnswerTwoString(String answerTwoString) {
        this.answerTwoString = answerTwoString;
    }

    public String getAnswerThreeString() {
        return answerThreeString;
    }

    public void setAnswerThreeString(String answerThreeString) {
        this.answerThreeString = answerThreeString;
    }

    public String getAnswerFourString() {
        return answerFourString;
    }

    public void setAnswerFourString(String answerFourString) {
        this.answerFourString = answerFourString;
    }

    public String getRightAnswerString() {
        return rightAnswerString;
    }

    public void setRightAnswerString(String rightAnswerString) {
        this.rightAnswerString = rightAnswerString;
    }

    /**
     * Image link stored as given. It is null unless supplied, so callers displaying it must handle
     * its absence.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
