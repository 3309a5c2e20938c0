/*
 * Declares the quiz backend's HTTP endpoints for three roles as one Retrofit service interface:
 * quiz makers, guests and quiz takers. Each method only describes a request and returns an
 * unexecuted Call, which the caller runs with execute or enqueue on an implementation made by a
 * Retrofit instance. Most methods pass the caller's Authorization value through unchanged;
 * getVersion and the guest list calls send no header at all. Many methods share one path and
 * differ only in which query keys or body fields they send, so the server tells them apart by
 * those keys. Because every path starts with a slash, it resolves against the host root of the
 * base URL rather than appending to any path the base URL carries.
 */
package com.pelsavia.quizmo.Utils;

import com.pelsavia.quizmo.Gson.GroupList;
import com.pelsavia.quizmo.Gson.QuizTakerProfileDetails;
import com.pelsavia.quizmo.Request.AdduserToGroup;
import com.pelsavia.quizmo.Request.CopyQuiz;
import com.pelsavia.quizmo.Request.CreateGroup;
import com.pelsavia.quizmo.Request.DeleteGroup;
import com.pelsavia.quizmo.Request.DeleteGroupUser;
import com.pelsavia.quizmo.Request.GetTagRequest;
import com.pelsavia.quizmo.Request.PostBackupRequest;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Request.QuizShareToGroup;
import com.pelsavia.quizmo.Request.QuizSubmitRequest;
import com.pelsavia.quizmo.Request.QuizTakerVoteRequest;
import com.pelsavia.quizmo.Request.SaveQuestion;
import com.pelsavia.quizmo.Request.SetFavourite;
import com.pelsavia.quizmo.Request.UpdateFavouriteQuestion;
import com.pelsavia.quizmo.Request.UpdateFlagQuestion;
import com.pelsavia.quizmo.Response.CreateGroupResponse;
import com.pelsavia.quizmo.Response.ErrorHandleMessage;
import com.pelsavia.quizmo.Response.GetMakerProfileDetails;
import com.pelsavia.quizmo.Response.GetQuizAttenderSummary;
import com.pelsavia.quizmo.Response.GetQuizListForMaker;
import com.pelsavia.quizmo.Response.GetQustionResponse;
import com.pelsavia.quizmo.Response.GetRankListResponse;
import com.pelsavia.quizmo.Response.GetTQuizSummary;
import com.pelsavia.quizmo.Response.GetTagList;
import com.pelsavia.quizmo.Response.GetVersionResponse;
import com.pelsavia.quizmo.Response.GroupDetailsResponse;
import com.pelsavia.quizmo.Response.MakerDetailsResponse;
import com.pelsavia.quizmo.Response.Model;
import com.pelsavia.quizmo.Response.ParticipantAnswerSheetResponse;
import com.pelsavia.quizmo.Response.PostBackupResponse;
import com.pelsavia.quizmo.Response.QuestionResponse;
import com.pelsavia.quizmo.Response.QuizListResponse;
import com.pelsavia.quizmo.Response.QuizListResponseForTaker;
import com.pelsavia.quizmo.Response.QuizResponse;
import com.pelsavia.quizmo.Response.QuizTakerAnswerSubmitResponse;
import com.pelsavia.quizmo.Response.QuizTakerAttenededQuizResponse;
import com.pelsavia.quizmo.Response.QuizTakerQuestionListResponse;
import com.pelsavia.quizmo.Response.ShareInfoOfAQuiz;
import com.pelsavia.quizmo.Response.UploadResponse;
import com.google.gson.JsonElement;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RestApi {

//---------------------------------------------------maker panel--------------------------------------------------------------------
    //get model
    @GET("/quiz/model/")
    Call<Model> demoModelCall(@Header("Authorization") String authorization);
//set quiz in db
@POST("/quiz/updateQuiz/")
Call<QuizResponse>updateQuiz(@Header("Authorization") String authorization, @Body QuizRequest quizRequest);


    /**
     * The QuestionRequest body is serialized by whatever converter the Retrofit instance was built
     * with. This same path is reused by uploadQuestionWithImage as multipart and by
     * deleteeQuestion with an extra query key, so the server must separate those three forms by
     * content type and the delete key.
     */
    @POST("/quiz/updateQuestion/")
    Call<QuestionResponse> updateQuestion(@Header("Authorization") String authorization, @Body QuestionRequest questionRequest);
//Get question list from server
    @GET("/quiz/getQuestion/")
    Call<GetQustionResponse> getQuestions(@Header("Authorization") String authorization, @Query("start")int st,@Query("end") int e,@Query("quiz") Long quiz_id,
                                          @Query("self") String self);

    @Multipart
    @POST("/quiz/updateQuizMaker/")
    Call<UploadResponse> uploadQuizMakerDetails(@Header("Authorization") String authorization, @Part("phone_number") RequestBody phone_number,
                                                @Part("salutation") int salutation, @Part("name") RequestBody name,
                                                @Part("email") RequestBody email, @Part("profession") RequestBody profession,
                                                @Part("address") RequestBody address, @Part("organization") RequestBody organization, @Part("image") RequestBody image,
                                                @Part("notification_token") RequestBody notification_token);

    /**
     * This targets the same endpoint as uploadQuizMakerDetails but sends only phone, name,
     * salutation, image, token and email. Here salutation is a String, which the converter
     * serializes, rather than an int. Any field not sent is absent from the form, not blank.
     */
    @Multipart
    @POST("/quiz/updateQuizMaker/")
    Call<UploadResponse> uploadQuizMakerDetailsFirstTime(@Header("Authorization") String authorization, @Part("phone_number") RequestBody phone_number,
                                                @Part("name") RequestBody name, @Part("salutation") String salutation, @Part("image") RequestBody image,
                                                @Part("notification_token") RequestBody notification_token, @Part("email") RequestBody email);

    /**
     * This sends a single notification_token part to the maker update endpoint, so a token refresh
     * needs no profile fields. Whether the server keeps the other stored profile values is not
     * visible here.
     */
    @Multipart
    @POST("/quiz/updateQuizMaker/")
    Call<UploadResponse> firbaseNotificationTokenUpdateMaker(@Header("Authorization") String authorization,
                                                @Part("notification_token") RequestBody notification_token);

    /**
     * Requests one page of the maker's quizzes: start and end are always sent, and the self flag
     * is sent only when it is non-null. getSearchQuizOfAMaker and getPerticularQuiz reuse this
     * path and add search_str or share_id on top of the same range.
     */
    @GET("/quiz/getQuiz/")
    Call<GetQuizListForMaker> getSelfQuiz(@Header("Authorization") String authorization, @Query("start")int st,@Query("end") int e,
                                          @Query("self") String self);

    /**
     * This is the same request as getSelfQuiz plus a search_str key. Passing a null search string
     * drops that key, which makes the request identical to getSelfQuiz.
     */
    @GET("/quiz/getQuiz/")
    Call<GetQuizListForMaker> getSearchQuizOfAMaker(@Header("Authorization") String authorization, @Query("start")int st,
                                                    @Query("end") int e,@Query("search_str") String search_str,
                                          @Query("self") String self);

    /**
     * Uploads a question image as multipart. The question_id and quiz_id parts are primitives, so
     * they are converted by the instance's converter and always present, while the image part is
     * skipped if it is null.
     */
    @Multipart
    @POST("/quiz/updateQuestion/")
    Call<QuestionResponse> uploadQuestionWithImage(@Header("Authorization") String authorization,@Part("question_id") int question_id,
                                                    @Part("quiz_id") long quiz_id, @Part("image") RequestBody image);
    /**
     * With no query key, /quiz/group/ is decoded as a GroupList. getGroupUserDetails calls the
     * same path with a group_id and decodes a GroupDetailsResponse, so the caller has to pick the
     * method that matches the shape it expects back.
     */
    @GET("/quiz/group/")
    Call<GroupList>getGroupDetails(@Header("Authorization") String authorization);



    /**
     * Creates a group through a POST to /quiz/group/; addUserToGroup posts to the same path, so
     * the server distinguishes the two only by the fields in the JSON body.
     */
    @POST("/quiz/group/")
    Call<CreateGroupResponse> createGroup(@Header("Authorization") String authorization, @Body CreateGroup createGroup);

    /**
     * The response is decoded into the same AdduserToGroup class that was sent. Fields the server
     * does not echo back are left at whatever the converter gives for missing values.
     */
    @POST("/quiz/group/")
    Call<AdduserToGroup> addUserToGroup(@Header("Authorization") String authorization, @Body AdduserToGroup adduserToGroup);

    /**
     * group_id is a String, so passing null removes it and the request becomes the plain group
     * list call, while the response is still parsed as GroupDetailsResponse.
     */
    @GET("/quiz/group/")
    Call<GroupDetailsResponse>getGroupUserDetails(@Header("Authorization") String authorization, @Query("group_id") String group_id);

    /**
     * Shares a quiz with a group through POST /quiz/share/. deleteQuizShareToGroup sends the same
     * body type with a DELETE to the same path, and shareInfoOfAQuiz reads the current shares back
     * with a GET.
     */
    @POST("/quiz/share/")
    Call<QuizShareToGroup>quizShareToGroup(@Header("Authorization") String authorization, @Body QuizShareToGroup quizShareToGroup);


    /**
     * Copies a quiz, and the reply is decoded into the CopyQuiz request class itself rather than a
     * separate response type.
     */
    @POST("/quiz/myquiz/copy/")
    Call<CopyQuiz>copyQuiz(@Header("Authorization") String authorization, @Body CopyQuiz copyQuiz);

    /**
     * quiz_id is passed as a String here, whereas other methods use Long or Integer for quiz ids;
     * a null value drops the key entirely.
     */
    @GET("/quiz/share/")
    Call<ShareInfoOfAQuiz>shareInfoOfAQuiz(@Header("Authorization") String authorization, @Query("quiz_id") String quiz_id);

    /**
     * privilege is always sent because it is a primitive int, while published is omitted when it
     * is null.
     */
    @GET("/quiz/getMyQuizSummary/")
    Call<GetTQuizSummary> getQuizSummary(@Header("Authorization") String authorization, @Query("published") String published, @Query("privilege") int privilege);
    /**
     * id is a boxed Integer, so null omits it. getQuizMakerDetails uses this same path with paging
     * and self keys and decodes the reply into GetMakerProfileDetails instead of
     * MakerDetailsResponse.
     */
    @GET("/quiz/getQuizMaker/")
    Call<MakerDetailsResponse> makerDetails(@Header("Authorization") String authorization, @Query("id") Integer id);


    /**
     * Fetches the quiz list filtered by privilege and self with no start or end keys, so any
     * paging is left to the server.
     */
    @GET("/quiz/getQuiz/")
    Call<GetQuizListForMaker> getSharedQuiz(@Header("Authorization") String authorization, @Query("privilege") int privilege, @Query("self") String self);

    /**
     * Pages through quizzes matching a share_id; a null shared_id omits the key, which turns the
     * request into getSelfQuiz.
     */
    @GET("/quiz/getQuiz/")
    Call<GetQuizListForMaker> getPerticularQuiz(@Header("Authorization") String authorization, @Query("start")int st,@Query("end") int e,
                                                @Query("share_id") String shared_id,@Query("self") String self);

    /**
     * This uses the same path as makerDetails, but with start, end and self keys and a different
     * response class.
     */
    @GET("/quiz/getQuizMaker/")
    Call<GetMakerProfileDetails> getQuizMakerDetails(@Header("Authorization") String authorization, @Query("start")int st, @Query("end") int end,
                                          @Query("self") String self);
    /**
     * Deletion reuses the update endpoint: the QuizRequest body names the quiz, and the delete
     * query key marks the request as a removal. If delete is null, the key is dropped and the
     * request is the same as updateQuiz.
     */
    @POST("/quiz/updateQuiz/")
    Call<QuizResponse> deleteQuiz(@Header("Authorization") String authorization,@Body QuizRequest quizRequest, @Query("delete") String delete);

//-----------------------------------------------------guest-------------------------------------------------------------------------

    //quiz list params api
    @GET("/quiz/getQuiz/")
    Call<QuizListResponse> quizList(@Query("guest") String guest, @Query("start") int st, @Query("end") int end);

    // guest quiz list with privilege
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> guestQuizListWithPrivilege(@Query("guest") String guest, @Query("start") int st, @Query("end") int end, @Query("privilege") int privilege);
    //quiz list details api
    @GET("/quiz/getQuestion/")
    Call<QuizTakerQuestionListResponse> questionList(@Header("Authorization") String authorization, @Query("quiz") Long quiz_id);

//------------------------------------------------------Taker------------------------------------------------------------------------

    @POST("/quiz/updateAnswerSheet/")
    Call<ErrorHandleMessage>updateQuizAnsewr(@Header("Authorization") String authorization, @Body QuizSubmitRequest quizSubmitRequest);

    /**
     * The institution argument is sent under the part name school_name, so renaming the parameter
     * has no effect on the wire. salutation is an int and is always present, while null
     * RequestBody parts are skipped.
     */
    @Multipart
    @POST("/quiz/updateQuizTaker/")
    Call<UploadResponse> updateQuizTakerDetails(@Header("Authorization") String authorization, @Part("salutation") int salutation, @Part("phone_number") RequestBody phone_number,
                                                @Part("name") RequestBody name, @Part("email") RequestBody email,
                                                @Part("address") RequestBody address, @Part("grade") RequestBody grade,@Part("school_name") RequestBody institution,
                                                @Part("image") RequestBody image, @Part("notification_token") RequestBody notification_token, @Part("identity_no") RequestBody identity_no);


    /**
     * This is the same as updateQuizTakerDetails but without a salutation part, so the server
     * receives no salutation value on this path.
     */
    @Multipart
    @POST("/quiz/updateQuizTaker/")
    Call<UploadResponse> uploadQuizTakerDetails(@Header("Authorization") String authorization, @Part("phone_number") RequestBody phone_number,
                                                @Part("name") RequestBody name, @Part("email") RequestBody email,
                                                @Part("address") RequestBody address, @Part("grade") RequestBody grade,@Part("school_name") RequestBody institution,
                                                @Part("image") RequestBody image, @Part("notification_token") RequestBody notification_token, @Part("identity_no") RequestBody identity_no);

    //firebae token update for taker
    @Multipart
    @POST("/quiz/updateQuizTaker/")
    Call<UploadResponse> firebaseTokenUpdateForTaker(@Header("Authorization") String authorization, @Part("notification_token") RequestBody notification_token);
//get Quiz taker details
    @GET("/quiz/getQuizTaker/")
    Call<QuizTakerProfileDetails> getQuizTakerSelfDetails(@Header("Authorization") String authorization, @Query("self") String self);

    //user quiz list new
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> userQuizListWithPrivilege(@Header("Authorization") String authorization, @Query("start") int st, @Query("end") int end, @Query("privilege") int privilege);
//get history
    @GET("/quiz/getScore/")
    Call<QuizTakerAttenededQuizResponse> quizTakerAttendedList(@Header("Authorization") String authorization,@Query("self") String self);

    //quiz list search for taker
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> quizListSearch(@Header("Authorization") String authorization, @Query("start") int st, @Query("end") int end, @Query("search_str") String search_str, @Query("privilege") int privilege);

//search quiz list for pending segment
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> quizListSearchInPending(@Header("Authorization") String authorization, @Query("search_str") String search_str, @Query("favourite") boolean favourite);

    //get answer sheet
    @GET("/quiz/getAnswerSheet/")
    Call<JsonElement> quizTakerAnswerSheetResponse(@Header("Authorization") String authorization,@Query("quiz") Long quiz_id);

    //get top 5 quiz
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> userTopFiveQuizList(@Header("Authorization") String authorization, @Query("start") int st, @Query("end") int end, @Query("top") int top, @Query("privilege") int privilege);


    //user Quiz List Attended api
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> userQuizListAttendedAll(@Header("Authorization") String authorization, @Query("start") int st, @Query("end") int end, @Query("attempted") boolean attempted);

    //user Quiz List Attended api for each segment
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> userQuizListAttended(@Header("Authorization") String authorization, @Query("start") int st, @Query("end") int end, @Query("attempted") boolean attempted, @Query("privilege") int privilege);

    //user Quiz List Pending api
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> userQuizListPending(@Header("Authorization") String authorization, @Query("start") int st, @Query("end") int end, @Query("favourite") boolean favourite);

    //user Quiz List Pending Priviledge api
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> userQuizListPendingPriviledge(@Header("Authorization") String authorization, @Query("start") int st, @Query("end") int end, @Query("favourite") boolean favourite, @Query("privilege") int privilege);

    //user quiz list for taker
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> userQuizList(@Header("Authorization") String authorization, @Query("start") int st, @Query("end") int end, @Query("privilege") int privilege, @Query("attempted") boolean attempted);

    //get fav question list
    @GET("/quiz/getQuestion/")
    Call<QuizTakerQuestionListResponse> getFavQuestions(@Header("Authorization") String authorization, @Query("favourite")  boolean favourite);
    // quiz list params api for taker
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> quizListForTaker(@Query("guest") String guest, @Query("start") int st, @Query("end") int end);

    //get Rank
    @GET("/quiz/getRank/")
    Call<GetRankListResponse> getRank(@Header("Authorization") String authorization, @Query("quiz") Long quiz,@Query("top") int top);

    //vote update
    @POST("/quiz/updateVote/")
    Call<QuizTakerVoteRequest> vote(@Header("Authorization") String authorization, @Body QuizTakerVoteRequest quizTakerVoteRequest);


    //user quiz list for taker sorting
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> userQuizListSortByUpVotes(@Header("Authorization") String authorization, @Query("start") int st,
                                                             @Query("end") int end, @Query("sort") String sort, @Query("search_str") String search_str,
                                                             @Query("privilege") int privilege, @Query("attempted") boolean attempted);

    //get summary of a quiz which attended by quiz taker
    @GET("/quiz/getMyQuizParticipation/")
    Call<GetQuizAttenderSummary> getQuizAttenderSummary(@Header("Authorization") String authorization, @Query("quiz") Long quiz, @Query("privilege") int privilege);

    //get quiz tags list for maker while quiz creation
    @GET("/quiz/tag/")
    Call<GetTagList>getTagList(@Header("Authorization") String authorization, @Query("startWith") String startWith);

    //post quiz tags for maker while quiz creation
    @POST("/quiz/tag/")
    Call<GetTagRequest>getQuizTag(@Header("Authorization") String authorization, @Body GetTagRequest getTagRequest);

    //get top five tag for tag in Quiz taker
    @GET("/quiz/tag/")
    Call<GetTagList>topFiveTagResponse(@Header("Authorization") String authorization, @Query("top") int top);

    //user quiz list for taker sorting by tag
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> userTagQuizList(@Header("Authorization") String authorization, @Query("start") int st,@Query("end") int end, @Query("tag") String tag);

    /**
     * This uses the same path as getQuizAttenderSummary but sends no privilege key, so it always
     * omits that filter, while the response is still parsed as GetQuizAttenderSummary.
     */
    @GET("/quiz/getMyQuizParticipation/")
    Call<GetQuizAttenderSummary> getparticipentDetails(@Header("Authorization") String authorization, @Query("quiz") Long quiz);

    //search quiz by id
    @GET("/quiz/getQuiz/")
    Call<QuizListResponseForTaker> quizListSearchInAll(@Header("Authorization") String authorization, @Query("start") int st, @Query("end") int end,
                                                       @Query("quiz_id") Integer quiz_id);
    //set question favourite
    @POST("/quiz/updateFavouriteQuestion/")
    Call<QuizResponse> saveQuestion(@Header("Authorization") String authorization, @Body SaveQuestion saveQuestion);

    //delete question
    @POST("/quiz/updateQuestion/")
    Call<QuestionResponse>deleteeQuestion(@Header("Authorization") String authorization, @Body QuestionRequest questionRequest,@Query("delete") String deleteVAlue);

    //update question flag
    @POST("/quiz/updateFlag/")
    Call<UpdateFlagQuestion> updateFlagQuestion(@Header("Authorization") String authorization, @Body UpdateFlagQuestion updateFlagQuestion);

    //update favourite from live quiz.
    @POST("/quiz/updateFavourite/")
    Call<QuizTakerAnswerSubmitResponse> updateFavourite(@Header("Authorization") String authorization, @Body SetFavourite setFavourite);

    //update favourite from answer screen . set value of favourite true or false.
    @POST("/quiz/updateFavourite/")
    Call<UpdateFavouriteQuestion> updateFavQuestion(@Header("Authorization") String authorization, @Body UpdateFavouriteQuestion updateFavouriteQuestion);
    /**
     * Posts the backup body to /quiz/backUpMobile/ with a storage query key.
     * postBackUpDataResponse reads from the same path with a GET and the same storage key.
     */
    @POST("/quiz/backUpMobile/")
    Call<PostBackupResponse>postBackUpData(@Header("Authorization") String authorization, @Body PostBackupRequest postBackupRequest,@Query("storage") String storage);

    //delete user from group
    @HTTP(method = "DELETE", path = "/quiz/group/", hasBody = true)
    Call<DeleteGroupUser> deleteGroupUserForever(@Header("Authorization") String authorization, @Body DeleteGroupUser deleteGroupUser);

    //delete group
    @HTTP(method = "DELETE", path = "/quiz/group/", hasBody = true)
    Call<DeleteGroup> deleteGroupForever(@Header("Authorization") String authorization, @Body DeleteGroup deleteGroup);

    //delete quiz tag
    @HTTP(method = "DELETE", path = "/quiz/tag/", hasBody = true)
    Call<GetTagRequest> deleteQuizTag(@Header("Authorization") String authorization, @Body GetTagRequest getTagRequest);

    //delete quiz from group
    @HTTP(method = "DELETE", path = "/quiz/share/", hasBody = true)
    Call<QuizShareToGroup> deleteQuizShareToGroup(@Header("Authorization") String authorization, @Body QuizShareToGroup quizShareToGroup);

    //get version
    @GET("/quiz/version/")
    Call<GetVersionResponse>getVersion();

    /**
     * The GET reply is decoded into PostBackupRequest, the same class that postBackUpData uploads,
     * so a stored backup is read back in its upload shape. A null storage omits the key.
     */
    @GET("/quiz/backUpMobile/")
    Call<PostBackupRequest>postBackUpDataResponse(@Header("Authorization") String authorization, @Query("storage") String storage);

    /**
     * ans_sheet is a primitive int and is always sent, so a caller without a real sheet id will
     * still send a number.
     */
    @GET("/quiz/getMyQuizAnswerDetail/")
    Call<ParticipantAnswerSheetResponse> getParticipantAnswer(@Header("Authorization") String authorization, @Query("ans_sheet")int ans_sheet_id);
}
