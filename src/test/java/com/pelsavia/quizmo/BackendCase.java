package com.pelsavia.quizmo;

import android.content.Context;
import android.os.Looper;

import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Gson.MakerDetailsPayload;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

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
    protected static void signIn(String email, String name) {
        assertTrue(FirebaseAuth.getInstance().signInWithCredential(
                GoogleAuthProvider.getCredential("email:" + email + "|name:" + name, null)).isSuccessful());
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

    /** The app's RestApi, pointed at the backend, for data made through the app's own calls. */
    protected static RestApi api() {
        return RetrofitClient.getClient("http://backend.test/").create(RestApi.class);
    }

    /** The signed-in user's id token. */
    protected static String token() {
        return FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
    }

    /** Signs in a maker as SignInFragment leaves one: the server profile, the MakerProfile row, WHO=MAKER. */
    protected static void signInMaker(String email, String name) throws Exception {
        signIn(email, name);
        MediaType text = MediaType.parse("text/plain");
        api().uploadQuizMakerDetailsFirstTime(token(), null, RequestBody.create(text, name), null, null,
                RequestBody.create(text, ""), RequestBody.create(text, email)).execute();
        MakerDetailsPayload p = api().getQuizMakerDetails(token(), 0, 1, "").execute().body().getPayload().get(0);
        new MakerProfile(null, p.getName(), p.getPhoneNumber(), p.getEmail(), p.getProfession(), p.getAddress(),
                p.getImage(), p.getOrganization()).save();
        RuntimeEnvironment.getApplication().getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE)
                .edit().putString("WHO", "MAKER").commit();
    }
}
