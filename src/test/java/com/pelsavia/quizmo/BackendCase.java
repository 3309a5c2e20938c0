/*
 * Base for Robolectric tests that drive the app against a local QuizBackend. Before each test it
 * starts the backend, puts its URL in the system property quizmo.api that api() reads, signs out
 * of FirebaseAuth and creates the manifest's content providers. After each test it clears the
 * property and stops the backend. The helpers sign users in with Google credentials whose token
 * text carries email and name, build quiz and question requests, and call RestApi so the server
 * and local tables are left as the app's sign-in screens would leave them. waitFor and tap drive
 * the UI as a user would.
 */
package com.pelsavia.quizmo;

import android.content.Context;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.Gson.MakerDetailsPayload;
import com.pelsavia.quizmo.Gson.QuizTakerProfileData;
import com.pelsavia.quizmo.Request.GetTagRequest;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Port 0 lets the backend take any free port, so url() is the only way to reach it.
        backend = QuizBackend.start(0);
        System.setProperty("quizmo.api", backend.url());
        // FirebaseAuth.getInstance returns one shared instance, so a user left by an earlier test
        // would otherwise still be signed in.
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void stopBackend() {
        System.clearProperty("quizmo.api");
        backend.stop();
    }

    /** Signs in with a Google id token as the sign-in stand-in reads it. */
    protected static void signIn(String email, String name) {
        // The token text packs the email and name as "email:<email>|name:<name>". isSuccessful is
        // false for a task that has not completed, so the sign-in must finish before this call
        // returns.
        assertTrue(FirebaseAuth.getInstance().signInWithCredential(
                GoogleAuthProvider.getCredential("email:" + email + "|name:" + name, null)).isSuccessful());
    }

    /** Runs the main looper until the condition holds, as the backend's answers arrive. */
    protected static void waitFor(Condition condition) {
        // Allows 250 rounds with a 20 ms sleep in each, about five seconds plus looper time,
        // before the test fails.
        for (int i = 0; i < 250; i++) {
            // Idling first delivers any callbacks already posted, such as backend answers, before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.holds()) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // An exception thrown by the condition, including one from a backend call, fails
                // the test at once instead of being retried.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** A condition that may ask the backend. */
    protected interface Condition {
        boolean holds() throws Exception;
    }

    /** The signed-in user's id token, as the app sends it. */
    protected static String token() {
        // getIdToken(true) asks for a fresh token, and getResult reads the task immediately, so
        // this only works when that task is already complete.
        return FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).getResult().getToken();
    }

    /** The app's RestApi on the backend replacement. */
    protected static RestApi api() {
        // The URL is read at call time, so this works only between startBackend and stopBackend.
        return RetrofitClient.getClient(System.getProperty("quizmo.api")).create(RestApi.class);
    }

    /** Signed in as a maker, publishes a quiz (updateQuiz, updateQuestion): {quiz id, question ids...}. */
    protected static long[] publishQuiz(int type, int privilege, String expire, QuestionRequest... questions) throws Exception {
        signIn("maker@quizmo.test", "Mia Maker");
        QuizRequest quiz = new QuizRequest(null, "Capitals", 1, 7, type, 1, expire, "Europe", true, privilege);
        // ids[0] holds the quiz id. Each question appends its own id, so two questions give {quiz,
        // q1, q2}.
        long[] ids = {api().updateQuiz(token(), quiz).execute().body().getQuiz_id()};
        for (QuestionRequest q : questions) {
            // The passed requests are changed in place, because a question can only point at the
            // quiz once the quiz exists.
            q.setQuiz_id(ids[0]);
            ids = java.util.Arrays.copyOf(ids, ids.length + 1);
            ids[ids.length - 1] = api().updateQuestion(token(), q).execute().body().getQuestion_id();
        }
        return ids;
    }

    /** An MCQ question as the maker's form sends it: wrong answers keyed first, then the right one. */
    protected static QuestionRequest mcq(String text, String right, String... wrong) {
        JsonObject answers = new JsonObject();
        for (String w : wrong) {
            // Keys count up from "1" in insertion order. For mcq("Q", "Paris", "Rome", "Oslo"),
            // Rome is "1", Oslo is "2" and Paris is "3".
            answers.addProperty(String.valueOf(answers.size() + 1), w);
        }
        answers.addProperty(String.valueOf(answers.size() + 1), right);
        JsonArray key = new JsonArray();
        // The answer key is the last key number, which is the right answer's: "3" in that example.
        key.add(String.valueOf(answers.size()));
        return new QuestionRequest(null, null, text, answers, key, "", 1);
    }

    /** A true/false question as the maker's form sends it. */
    protected static QuestionRequest trueFalse(String text, boolean answer) {
        JsonObject type = new JsonObject();
        // A {"Type": 1} object stands where MCQ answers go, and the key holds the boolean itself.
        type.addProperty("Type", 1);
        JsonArray key = new JsonArray();
        key.add(answer);
        return new QuestionRequest(null, null, text, type, key, "", 1);
    }

    /** Signs in a maker as SignInFragment leaves one: the server profile, the MakerProfile row, WHO=MAKER. */
    protected static void signInMaker(String email, String name) throws Exception {
        signIn(email, name);
        MediaType text = MediaType.parse("text/plain");
        // The first-time upload sends the name, an empty text part and the email; the other parts
        // are null.
        api().uploadQuizMakerDetailsFirstTime(token(), null, RequestBody.create(text, name), null, null,
                RequestBody.create(text, ""), RequestBody.create(text, email)).execute();
        // The profile is read back from the server, so the local row holds what the server stored.
        MakerDetailsPayload p = api().getQuizMakerDetails(token(), 0, 1, "").execute().body().getPayload().get(0);
        new MakerProfile(null, p.getName(), p.getPhoneNumber(), p.getEmail(), p.getProfession(), p.getAddress(),
                p.getImage(), p.getOrganization()).save();
        // commit() writes synchronously, so the app reads WHO=MAKER as soon as the next screen
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE)
                .edit().putString("WHO", "MAKER").commit();
    }

    /** Signs in as a taker with the profile SignInFragment makes: server, local TakerProfile, WHO=TAKER. */
    protected static void signInTaker(String email, String name) throws Exception {
        signIn(email, name);
        MediaType text = MediaType.parse("text/plain");
        api().uploadQuizTakerDetails(token(), null, RequestBody.create(text, name), RequestBody.create(text, email),
                null, null, null, null, RequestBody.create(text, ""), null).execute();
        // The first payload entry is the signed-in taker's profile. Its age is stored locally as
        // text.
        QuizTakerProfileData p = api().getQuizTakerSelfDetails(token(), "").execute().body().getPayload().get(0);
        new TakerProfile(null, p.getName(), p.getPhoneNumber(), p.getEmail(), p.getAddress(), String.valueOf(p.getAge()),
                null, p.getSchool_name(), p.getImage(), p.getIdentity_no()).save();
        RuntimeEnvironment.getApplication().getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE).edit()
                .putString("WHO", "TAKER").commit();
    }

    /**
     * Creates the manifest's content providers (FirebaseInitProvider makes the default FirebaseApp),
     * as the host does at process start; Robolectric leaves that to the test (robolectric#8461).
     */
    @Before
    public void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Every provider that the package info lists is created under its own authority.
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
    }

    /** Taps a view as a user can: only one that is on screen. */
    protected static void tap(View view) {
        // isShown is false unless the view and all its ancestors are visible, so clicking a hidden
        // button fails the test instead.
        assertTrue("not shown", view.isShown());
        view.performClick();
    }

    /** Signed in as maker@example.com, makes this quiz with its tags and questions (RestApi): the quiz id. */
    protected static long makeQuiz(QuizRequest quiz, String[] tags, QuestionRequest... questions) throws Exception {
        signIn("maker@example.com", "Mia Maker");
        MediaType text = MediaType.parse("text/plain");
        api().uploadQuizMakerDetailsFirstTime(token(), null, RequestBody.create(text, "Mia Maker"), null, null,
                RequestBody.create(text, ""), RequestBody.create(text, "maker@example.com")).execute();
        long id = api().updateQuiz(token(), quiz).execute().body().getQuiz_id();
        for (String tag : tags) {
            // Each tag is sent through getQuizTag together with the new quiz id; the responses are
            // not checked.
            api().getQuizTag(token(), new GetTagRequest(tag, id)).execute();
        }
        for (QuestionRequest q : questions) {
            q.setQuiz_id(id);
            api().updateQuestion(token(), q).execute();
        }
        return id;
    }
}
