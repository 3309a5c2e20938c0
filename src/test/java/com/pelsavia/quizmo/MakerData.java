package com.pelsavia.quizmo;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Gson.MakerDetailsPayload;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Request.QuizSubmitRequest;
import com.pelsavia.quizmo.Request.QuizTakerVoteRequest;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Quizzes made by the signed-in maker and taken by others, through the app's own RestApi calls. */
public final class MakerData {

    private MakerData() {
    }

    /** The app's RestApi, pointed at the backend, for data made through the app's own calls. */
    public static RestApi api() {
        return RetrofitClient.getClient("http://backend.test/").create(RestApi.class);
    }

    /** The signed-in user's id token. */
    public static String token() {
        return FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
    }

    /** Signs in a maker as SignInFragment leaves one: the server profile, the MakerProfile row, WHO=MAKER. */
    public static void signInMaker(String email, String name) throws Exception {
        BackendCase.signIn(email, name);
        MediaType text = MediaType.parse("text/plain");
        api().uploadQuizMakerDetailsFirstTime(token(), null, RequestBody.create(text, name), null, null,
                RequestBody.create(text, ""), RequestBody.create(text, email)).execute();
        MakerDetailsPayload p = api().getQuizMakerDetails(token(), 0, 1, "").execute().body().getPayload().get(0);
        new MakerProfile(null, p.getName(), p.getPhoneNumber(), p.getEmail(), p.getProfession(), p.getAddress(),
                p.getImage(), p.getOrganization()).save();
        RuntimeEnvironment.getApplication().getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE)
                .edit().putString("WHO", "MAKER").commit();
    }

    /** A published quiz of the given question type (1 MCQ, 2 true/false) and privilege; its id. */
    public static long quiz(String name, int type, int privilege) throws Exception {
        return api().updateQuiz(token(), new QuizRequest(null, name, 1, 1, type, 1, null, "topic", true, privilege))
                .execute().body().getQuiz_id();
    }

    /** An MCQ question with keys "1" (wrong) and "2" (right); its id. */
    public static int mcqQuestion(long quiz, String question, String right, String wrong) throws Exception {
        JsonObject answers = new JsonObject();
        answers.addProperty("1", wrong);
        answers.addProperty("2", right);
        JsonArray keys = new JsonArray();
        keys.add("2");
        return api().updateQuestion(token(), new QuestionRequest(null, quiz, question, answers, keys, "", 1))
                .execute().body().getQuestion_id();
    }

    /** A true/false question as QuizMakerQuizDetails sends one; its id. */
    public static int trueFalseQuestion(long quiz, String question, boolean answer) throws Exception {
        JsonObject type = new JsonObject();
        type.addProperty("Type", 1);
        JsonArray keys = new JsonArray();
        keys.add(answer);
        return api().updateQuestion(token(), new QuestionRequest(null, quiz, question, type, keys, "", 1))
                .execute().body().getQuestion_id();
    }

    /** The taker submits the sheet ({question id: answer}) and votes (1 up, 2 down, 0 none); the maker is signed in again. */
    public static void take(String email, String name, long quiz, JsonObject sheet, int vote) throws Exception {
        FirebaseUser maker = FirebaseAuth.getInstance().getCurrentUser();
        BackendCase.signIn(email, name);
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(quiz, sheet)).execute();
        if (vote != 0) {
            QuizTakerVoteRequest v = new QuizTakerVoteRequest();
            v.setQuiz_id(quiz);
            v.setVote(vote);
            api().vote(token(), v).execute();
        }
        BackendCase.signIn(maker.getEmail(), maker.getDisplayName());
    }

    /** A user the server knows, with a taker profile as SignInFragment uploads one; the maker is signed in again. */
    public static void known(String email, String name) throws Exception {
        FirebaseUser maker = FirebaseAuth.getInstance().getCurrentUser();
        BackendCase.signIn(email, name);
        MediaType text = MediaType.parse("text/plain");
        api().uploadQuizTakerDetails(token(), null, RequestBody.create(text, name), RequestBody.create(text, email),
                null, null, null, null, RequestBody.create(text, ""), null).execute();
        BackendCase.signIn(maker.getEmail(), maker.getDisplayName());
    }
}
