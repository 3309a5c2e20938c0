package com.pelsavia.quizmo;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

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
}
