package com.pelsavia.quizmo;

import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.Request.GetTagRequest;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import backend.QuizBackend;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend replacement, with the app pointed at it and no one signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendCase {

    protected QuizBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = QuizBackend.start(0);
        System.setProperty("quizmo.api", backend.url());
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void stopBackend() {
        System.clearProperty("quizmo.api");
        backend.stop();
    }

    /** Signs in with a Google id token as the sign-in stand-in reads it. */
    protected static void signIn(String email, String name) throws Exception {
        FirebaseAuth.getInstance().signInWithCredential(
                GoogleAuthProvider.getCredential("email:" + email + "|name:" + name, null)).getResult();
    }

    /** Runs the main looper until the condition holds, as the backend's answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Taps a view as a user can: only one that is on screen. */
    protected static void tap(View view) {
        assertTrue("not shown", view.isShown());
        view.performClick();
    }

    protected static RestApi api() {
        return RetrofitClient.getClient(Constants.API_URL).create(RestApi.class);
    }

    protected static String token() {
        return FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).getResult().getToken();
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** A signed-in taker as SignInFragment leaves one: profile on the server and in TakerProfile, WHO=TAKER. */
    protected static void signInTaker(String email, String name) throws Exception {
        signIn(email, name);
        api().uploadQuizTakerDetails(token(), null, text(name), text(email), null, null, null, null, text("push"), null).execute();
        new TakerProfile(null, name, null, email, null, null, null, null, null, null).save();
        RuntimeEnvironment.getApplication().getSharedPreferences("QUIZOPTION", 0).edit().putString("WHO", "TAKER").commit();
    }

    /**
     * A quiz made by maker@example.com through RestApi, as the maker screens send it. An MCQ
     * question is {text, right answer, wrong answers...} (keys: wrong ones first, as
     * QuizMakerQuizDetails numbers them); a true/false one is {text, "true" or "false"}.
     */
    protected static long makeQuiz(QuizRequest quiz, String[] tags, String[]... questions) throws Exception {
        signIn("maker@example.com", "Mia Maker");
        String token = token();
        api().uploadQuizMakerDetailsFirstTime(token, null, text("Mia Maker"), null, null, text("push"), text("maker@example.com")).execute();
        long id = api().updateQuiz(token, quiz).execute().body().getQuiz_id();
        for (String tag : tags) {
            api().getQuizTag(token, new GetTagRequest(tag, id)).execute();
        }
        for (String[] q : questions) {
            JsonObject answers = new JsonObject();
            JsonArray right = new JsonArray();
            if (quiz.getQuestion_type() == 2) {
                answers.addProperty("Type", 1);
                right.add(Boolean.valueOf(q[1]));
            } else {
                for (int i = 2; i < q.length; i++) {
                    answers.addProperty(String.valueOf(i - 1), q[i]);
                }
                answers.addProperty(String.valueOf(q.length - 1), q[1]);
                right.add(String.valueOf(q.length - 1));
            }
            api().updateQuestion(token, new QuestionRequest(null, id, q[0], answers, right, "", 1)).execute();
        }
        return id;
    }
}
