/*
 * Drives SignIn end to end. startToSignIn launches FlashScreen and follows its next intent into
 * SignIn. tapRole touches a role button and confirms the first-time dialog until the Google
 * sign-in screen is requested, and each test then feeds back an account result. The tests check
 * landing screens, server and local profiles, backup restore on DashBoard and where push tokens
 * go. They also cover refused and cancelled sign-ins, network loss at chosen steps, and the
 * double-back exit. stepUntil and answerWaiting run the main looper one task at a time, so the
 * backend can be stopped between two particular answers.
 */
package com.pelsavia.quizmo.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelsavia.quizmo.Activity.DashBoard;
import com.pelsavia.quizmo.Activity.FlashScreen;
import com.pelsavia.quizmo.Activity.QuizSearchActivityForTaker;
import com.pelsavia.quizmo.Activity.SignIn;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Database.CompletedQuiz;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.PostBackupRequest;
import com.pelsavia.quizmo.Service.FirebasemeassagingService;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: Google sign-in as quiz taker and as quiz maker. */
public class SignInFragmentTest extends BackendCase {

    /** The app from its launcher to the sign-in screen it lands on. */
    private SignIn startToSignIn() {
        FlashScreen flash = Robolectric.buildActivity(FlashScreen.class).setup().get();
        waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);
        // SignIn is built from the intent FlashScreen started, so any extras FlashScreen sets
        // reach it.
        return Robolectric.buildActivity(SignIn.class, shadowOf(flash).getNextStartedActivity()).setup().get();
    }

    /** Taps a role button with a finger (a view drawn over it takes the tap), then yes on the first-time dialog, until the Google sign-in screen is asked for. */
    private Intent tapRole(SignIn signIn, int button, boolean firstTime) {
        View role = signIn.findViewById(button);
        int[] at = new int[2];
        role.getLocationInWindow(at);
        // This is the centre of the button in window coordinates. Dispatching to the activity lets
        // whatever view lies on top at that point receive the touch.
        float x = at[0] + role.getWidth() / 2f, y = at[1] + role.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share a down time, with UP 50 ms later, forming a single click gesture.
        signIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        signIn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        if (firstTime) {
            // The first-time dialog appears only when the caller expects it; its positive button
            // has to be on screen to be tapped.
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A role tap records two starts, one plain and one for result, and both must be present
        // before they are read.
        waitFor(() -> shadowOf(signIn).peekNextStartedActivityForResult() != null && shadowOf(signIn).peekNextStartedActivity() != null);
        // The plain start is discarded; the for-result intent is the Google sign-in request that
        // receiveResult answers.
        shadowOf(signIn).getNextStartedActivity();
        return shadowOf(signIn).getNextStartedActivityForResult().intent;
    }

    /** The result the Google sign-in screen gives back: the account, its id token as the sign-in stand-in reads it. */
    private static Intent googleAccount(String email, String name) {
        // The id token uses the same email and name form that signIn writes, so the app's Firebase
        // sign-in yields this user.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(null, "email:" + email + "|name:" + name, email, name,
                null, null, null, 0L, email, Collections.emptySet());
        // The account goes under the "googleSignInAccount" extra of the result intent.
        return new Intent().putExtra("googleSignInAccount", account);
    }

    private static String landing(Activity screen) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Returns the class name of the next activity the screen started, after waiting for one to
        // appear.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void takerSignsInWithGoogleFromTheStart() throws Exception {
        SignIn signIn = startToSignIn();
        Intent google = tapRole(signIn, R.id.quiz_taker_button, true);
        shadowOf(signIn).receiveResult(google, Activity.RESULT_OK, googleAccount("tara@example.org", "Tara Lee"));

        assertEquals(QuizSearchActivityForTaker.class.getName(), landing(signIn));
        assertEquals("tara@example.org", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("Tara Lee", TakerProfile.find(TakerProfile.class, "email = ?", "tara@example.org").get(0).getName());
        // A taker's Google sign-in also leaves exactly one MakerProfile row for the same email.
        assertEquals(1, MakerProfile.find(MakerProfile.class, "email = ?", "tara@example.org").size());
        // getIdToken(false) takes the current token without asking for a new one.
        String token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
        RestApi api = RetrofitClient.getClient(backend.url()).create(RestApi.class);
        assertEquals("Tara Lee", api.getQuizTakerSelfDetails(token, "").execute().body().getPayload().get(0).getName());
        assertEquals("tara@example.org", api.getQuizMakerDetails(token, 0, 1, "").execute().body().getPayload().get(0).getEmail());
        // The TOKEN preferences record usertype "taker".
        assertEquals("taker", signIn.getSharedPreferences("TOKEN", Context.MODE_PRIVATE).getString("usertype", null));
    }

    /** A taker backup on the server, as the completed-quiz screen posts it (another job's screen). */
    private void backUpOneCompletedQuiz(String email, String name, String quizName, String rowStorage) throws Exception {
        // The user signs in only to get a token and then signs out, so the app later starts with
        // no one signed in.
        signIn(email, name);
        String token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
        FirebaseAuth.getInstance().signOut();
        JsonObject row = new JsonObject();
        // Every numeric field is set to 1; only quizId, questionId, name and storage carry test
        // values.
        for (String k : "answerOne answerTwo answerThree answerFour rightAnswer userAnswer saveAsPending upVote downVote participation points questionType quizMaker attempt myVote published privilege".split(" ")) {
            row.addProperty(k, 1);
        }
        row.addProperty("quizId", 5);
        row.addProperty("questionId", "11");
        row.addProperty("name", quizName);
        row.addProperty("storage", rowStorage);
        // Built through Gson from a {"data":[row]} string, so the row's JSON names map onto the
        // request as they would from JSON.
        PostBackupRequest backup = new Gson().fromJson("{\"data\":[" + row + "]}", PostBackupRequest.class);
        // The third argument here is "complete". A 200 status means the backend accepted the
        // backup.
        assertEquals(200, RetrofitClient.getClient(backend.url()).create(RestApi.class).postBackUpData(token, backup, "complete").execute().code());
    }

    @Test
    public void makerSignInOnAUsedDeviceOpensDashBoardWhichRestoresTheTakersBackup() throws Exception {
        backUpOneCompletedQuiz("mark@example.org", "Mark", "Fractions", "complete");
        // A taker profile already on the device for another email; a maker sign-in must remove it.
        new TakerProfile(null, "Old", null, "old@example.org", null, null, null, null, null, null).save();
        SignIn signIn = startToSignIn();
        Intent google = tapRole(signIn, R.id.quiz_maker_button, false);
        shadowOf(signIn).receiveResult(google, Activity.RESULT_OK, googleAccount("mark@example.org", "Mark"));
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent home = shadowOf(signIn).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), home.getComponent().getClassName());
        assertEquals(0, TakerProfile.find(TakerProfile.class, "email = ?", "old@example.org").size());

        // DashBoard is built from the intent SignIn started, so it runs as it would right after
        // sign-in.
        DashBoard dash = Robolectric.buildActivity(DashBoard.class, home).setup().get();
        View banner = dash.findViewById(R.id.back_up_layout);
        // The banner turning GONE marks the end of the restore.
        waitFor(() -> banner.getVisibility() == View.GONE);
        List<CompletedQuiz> restored = CompletedQuiz.listAll(CompletedQuiz.class);
        assertEquals(1, restored.size());
        assertEquals("Fractions", restored.get(0).getName());
        // Once the restore finishes, BACKUP_IS_RUNNING is left as "false".
        assertEquals("false", dash.getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE).getString("BACKUP_IS_RUNNING", null));

        // J21: a new push token then goes to the maker's profile, not the taker's.
        Robolectric.buildService(FirebasemeassagingService.class).create().get().onNewToken("push-mark");
        String uid = FirebaseAuth.getInstance().getUid();
        // The maker record stored for this uid should receive the new token.
        waitFor(() -> "push-mark".equals(backend.maker(uid).get("notification_token").getAsString()));
        // The taker record for the same uid must keep a different token.
        assertNotEquals("push-mark", backend.taker(uid).get("notification_token").getAsString());
    }

    @Test
    public void aBackupThatStartsWithAPendingRowRestoresNothingAndClosesTheBanner() throws Exception {
        backUpOneCompletedQuiz("mark@example.org", "Mark", "Fractions", "pending");
        signInMaker("mark@example.org", "Mark");
        // BACKUP_IS_RUNNING=true makes DashBoard run a restore. With a first row stored as
        // "pending", it restores nothing but still hides the banner and resets the flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE).edit().putString("BACKUP_IS_RUNNING", "true").commit();
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        View banner = dash.findViewById(R.id.back_up_layout);
        waitFor(() -> banner.getVisibility() == View.GONE);
        assertEquals(0, CompletedQuiz.count(CompletedQuiz.class));
        assertEquals("false", dash.getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE).getString("BACKUP_IS_RUNNING", null));
    }

    @Test
    public void aGoogleAccountTheSignInServiceRefusesShowsTheFailureAndLeavesTheRolesTappable() {
        SignIn signIn = startToSignIn();
        Intent google = tapRole(signIn, R.id.quiz_taker_button, true);
        // The account has no email, which the sign-in refuses.
        GoogleSignInAccount noMail = GoogleSignInAccount.zaa(null, "name:Tara Lee", null, "Tara Lee",
                null, null, null, 0L, "tara", Collections.emptySet());
        shadowOf(signIn).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", noMail));
        View progress = signIn.findViewById(R.id.progress_bar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A second tap reaching the same sign-in component shows that the role buttons work again.
        // The dialog appears again because no sign-in finished.
        assertEquals(google.getComponent(), tapRole(signIn, R.id.quiz_taker_button, true).getComponent());
    }

    /** Runs the main looper one task at a time, the backend answering in between, until the condition holds. */
    private static void stepUntil(Condition condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Allows up to 500 rounds. While the looper is idle it sleeps 10 ms for the backend;
        // otherwise it runs exactly one task, so the test can stop between any two events.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
        }
        assertTrue("condition not met in time", condition.holds());
    }

    /** The backend has answered the app's last call and the answer waits on the main looper. */
    private static boolean answerWaiting() {
        // True when the OkHttp dispatcher of the client from getClient has no call running and the
        // main looper has a task queued, meaning an answer has arrived but not yet been handled.
        return ((OkHttpClient) RetrofitClient.getClient(null).callFactory()).dispatcher().runningCallsCount() == 0
                && !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** A taker's Google sign-in that loses the network once the maker check is done and the given number of answers more have come. */
    private void takerSignInLosingTheNetworkAfter(int answers) throws Exception {
        SignIn signIn = startToSignIn();
        Intent google = tapRole(signIn, R.id.quiz_taker_button, true);
        shadowOf(signIn).receiveResult(google, Activity.RESULT_OK, googleAccount("tara@example.org", "Tara Lee"));
        // A MakerProfile row shows that the maker check is done.
        stepUntil(() -> MakerProfile.count(MakerProfile.class) > 0);
        stepUntil(SignInFragmentTest::answerWaiting);
        for (int i = 0; i < answers; i++) {
            // Handling the waiting answer lets the app make its next call; each loop lets one more
            // answer through.
            shadowOf(Looper.getMainLooper()).runOneTask();
            stepUntil(SignInFragmentTest::answerWaiting);
        }
        // Stopping the backend here makes the next call fail. With 0 answers the taker lookup
        // fails; with 1 the new taker's upload fails.
        backend.stop();
        View progress = signIn.findViewById(R.id.progress_bar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // No dialog appears on this retap.
        assertEquals(google.getComponent(), tapRole(signIn, R.id.quiz_taker_button, false).getComponent());
    }

    @Test
    public void theNetworkFailingAtTheTakerLookupShowsTheFailureAndLeavesTheRolesTappable() throws Exception {
        takerSignInLosingTheNetworkAfter(0);
    }

    @Test
    public void theNetworkFailingAtTheNewTakersUploadShowsTheFailureAndLeavesTheRolesTappable() throws Exception {
        takerSignInLosingTheNetworkAfter(1);
    }

    @Test
    public void cancelledGoogleSignInLeavesTheRolesTappable() {
        SignIn signIn = startToSignIn();
        Intent google = tapRole(signIn, R.id.quiz_taker_button, true);
        shadowOf(signIn).receiveResult(google, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        View progress = signIn.findViewById(R.id.progress_bar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A cancel starts no further activity.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertEquals(google.getComponent(), tapRole(signIn, R.id.quiz_taker_button, true).getComponent());
    }

    @Test
    public void backOnTheSignInScreenExitsOnASecondPressWithinTwoSecondsAndAtOnceWithoutItsMark() {
        SignIn signIn = startToSignIn();
        signIn.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting two seconds lets the first press lapse, so the next press again only warns, and
        // the press after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        signIn.onBackPressed();
        assertFalse(signIn.isFinishing());
        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());

        SignIn unmarked = Robolectric.buildActivity(SignIn.class).setup().get();
        // With the BACK mark removed, a single back press finishes the activity.
        unmarked.getSharedPreferences("BACK", Context.MODE_PRIVATE).edit().remove("BACK").commit();
        unmarked.onBackPressed();
        assertTrue(unmarked.isFinishing());
    }
}
