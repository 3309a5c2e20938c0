/*
 * Test helpers that build quiz data on the backend through the app's RestApi, using BackendCase's
 * api() client and the token() of whoever is signed in at the moment of the call. quiz returns an
 * id that mcqQuestion and trueFalseQuestion take to attach questions, and take then answers them.
 * take and known sign in briefly as another user to act as them, then sign the maker back in from
 * the FirebaseUser captured first. Every call blocks on execute() and reads body() directly;
 * Retrofit gives a null body for an error status, so a rejected request fails here with a
 * NullPointerException rather than an error message.
 */
package com.pelsavia.quizmo;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelsavia.quizmo.Gson.QuizDetails;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Request.QuizSubmitRequest;
import com.pelsavia.quizmo.Request.QuizTakerVoteRequest;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

import static com.pelsavia.quizmo.BackendCase.api;
import static com.pelsavia.quizmo.BackendCase.token;

/** Quizzes made by the signed-in maker and taken by others, through the app's own RestApi calls. */
public final class MakerData {

    private MakerData() {
    }

    /** The signed-in maker's quizzes as the backend holds them. */
    public static List<QuizDetails> serverQuizzes() throws Exception {
        // The arguments are fixed at 0, 100 and an empty string. A null body from a failed call
        // throws on getQuizDetails.
        return api().getSelfQuiz(token(), 0, 100, "").execute().body().getQuizDetails();
    }

    /** A published quiz of the given question type (1 MCQ, 2 true/false) and privilege; its id. */
    public static long quiz(String name, int type, int privilege) throws Exception {
        return api().updateQuiz(token(), new QuizRequest(null, name, 1, 1, type, 1, null, "topic", true, privilege))
                .execute().body().getQuiz_id();
    }

    /** An MCQ question with keys "1" (wrong) and "2" (right); its id. */
    public static int mcqQuestion(long quiz, String question, String right, String wrong) throws Exception {
        // The answers object maps keys to text, and the key array names the key, not the text. The
        // stub backend's mark compares a submitted answer with these key strings, so a sheet
        // answering this question correctly must send "2".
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
        // A true/false question sends only {"Type": 1} as its answers. The boolean goes into the
        // key array, which the stub reads back as the string "true" or "false", so a sheet answers
        // it with that boolean.
        JsonObject type = new JsonObject();
        type.addProperty("Type", 1);
        JsonArray keys = new JsonArray();
        keys.add(answer);
        return api().updateQuestion(token(), new QuestionRequest(null, quiz, question, type, keys, "", 1))
                .execute().body().getQuestion_id();
    }

    /** The taker submits the sheet ({question id: answer}) and votes (1 up, 2 down, 0 none); the maker is signed in again. */
    public static void take(String email, String name, long quiz, JsonObject sheet, int vote) throws Exception {
        // This is captured before signIn replaces the current user, because it is the only way
        // back to the maker at the end. If nobody is signed in, maker is null and the last line
        // throws after the submission and vote have already gone through.
        FirebaseUser maker = FirebaseAuth.getInstance().getCurrentUser();
        BackendCase.signIn(email, name);
        // token() is read after signIn, so the sheet is submitted as the taker.
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(quiz, sheet)).execute();
        // A vote of 0 sends no request at all, so any vote the taker already has is left as it is.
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
        // The same capture-and-restore pattern as in take: the upload below must carry the new
        // user's token.
        FirebaseUser maker = FirebaseAuth.getInstance().getCurrentUser();
        BackendCase.signIn(email, name);
        MediaType text = MediaType.parse("text/plain");
        // Only the name, the email and one empty part are sent as text/plain bodies. The stub
        // marks a profile as existing once any part other than the push token arrives, so this is
        // enough for later lookups to find the user.
        api().uploadQuizTakerDetails(token(), null, RequestBody.create(text, name), RequestBody.create(text, email),
                null, null, null, null, RequestBody.create(text, ""), null).execute();
        BackendCase.signIn(maker.getEmail(), maker.getDisplayName());
    }
}
