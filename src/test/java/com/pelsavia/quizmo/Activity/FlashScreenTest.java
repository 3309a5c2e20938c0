/*
 * Robolectric tests of the launch screen's choice of next screen. The cases are: no user, no
 * network, a rejected or down version, signed-in taker or maker, and a quiz link. Each test
 * changes backend data, shared preferences, the local profile tables, or the quizmo.api property
 * before launch(). It then reads the first activity the screen starts, or the error panel or toast
 * it shows instead.
 */
package com.pelsavia.quizmo.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launch. */
public class FlashScreenTest extends BackendCase {

    /**
     * The application context lets tests reach the same shared preferences and system services the
     * screen uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private FlashScreen launch(Intent intent) {
        // A null intent is allowed. Most tests launch with no intent at all.
        return Robolectric.buildActivity(FlashScreen.class, intent).setup().get();
    }

    private Intent landing(FlashScreen screen) {
        // Peeks first, so waiting does not use up the started intent. The next line then takes it
        // off the queue.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private String landingScreen(Intent launchIntent) {
        return landing(launch(launchIntent)).getComponent().getClassName();
    }

    private String errorPanelText(FlashScreen screen) {
        // The panel's text is read only once the panel is visible. Before that, the text may still
        // be the layout default.
        waitFor(() -> screen.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        return ((TextView) screen.findViewById(R.id.server_error)).getText().toString();
    }

    @Test
    public void withNoSignedInUserSignInOpens() {
        FlashScreen screen = Robolectric.buildActivity(FlashScreen.class).setup().get();
        assertEquals(SignIn.class.getName(), landing(screen).getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsTheDialogWhoseOkOpensSettingsAndTheLaunchGoesOnOnReturn() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original network info is kept in a local variable so it can be put back later in the
        // test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FlashScreen screen = launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection", shadowOf(dialog).getTitle().toString());
        // OK on the dialog has to start the system settings screen. The looper is idled so the
        // click's work runs first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        // The network is switched on in settings, and back in the app the launch goes on.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The result code is RESULT_CANCELED, yet the launch still goes on. So only the return
        // from settings and the network being back count, not the result.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(SignIn.class.getName(), landing(screen).getComponent().getClassName());
    }

    @Test
    public void unsupportedVersionPlannedDowntimeAndNoAnswerStopTheLaunch() {
        // The test edits the backend's version data in place, so each launch below sees the
        // changes made before it.
        JsonObject version = backend.data().getAsJsonObject("version");
        JsonArray supported = new JsonArray();
        supported.add("5.5");
        version.add("supported_versions", supported);
        FlashScreen old = launch(null);
        assertEquals(context.getString(R.string.please_update_your_app), errorPanelText(old));
        // A click on the panel opens the store page for the app's own package.
        old.findViewById(R.id.error_layout).performClick();
        assertEquals("market://details?id=com.pelsavia.quizmo", shadowOf(old).getNextStartedActivity().getDataString());

        supported.add("9.2");
        // A second supported version is added and planned_down is set. The panel then shows the
        // server's message in place of the update text.
        version.addProperty("planned_down", true);
        version.addProperty("message", "Back at 18:00");
        assertEquals("Back at 18:00", errorPanelText(launch(null)));

        // Points the API at a loopback port with nothing listening, for the no-answer case. The
        // screen shows the connection toast and starts nothing.
        System.setProperty("quizmo.api", "http://127.0.0.1:1/");
        FlashScreen unanswered = launch(null);
        waitFor(() -> context.getString(R.string.please_check_your_internet_connection).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(unanswered).getNextStartedActivity());
    }

    @Test
    public void signedInTakerAndMakerGoHomeAndAnAccountWithNoLocalProfileIsSignedOut() throws Exception {
        signIn("taker@example.org", "Tara");
        new TakerProfile(null, "Tara", null, "taker@example.org", null, null, null, null, null, null).save();
        // A signed-in user with a saved TakerProfile, and no WHO preference yet, lands on the
        // taker's quiz search.
        assertEquals(QuizSearchActivityForTaker.class.getName(), landingScreen(null));

        signIn("maker@example.org", "Mark");
        new MakerProfile(null, "Mark", null, "maker@example.org", null, null, null, null).save();
        // commit() writes at once, so the launch on the next line reads WHO as MAKER.
        context.getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE).edit().putString("WHO", "MAKER").commit();
        assertEquals(DashBoard.class.getName(), landingScreen(null));

        signIn("taker@example.org", "Tara");
        // WHO is still MAKER from the step before. This taker account only has a TakerProfile, so
        // the launch signs the user out and opens SignIn.
        assertEquals(SignIn.class.getName(), landingScreen(null));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void quizLinkIsStoredAndOpensTheTakerDashboard() throws Exception {
        signIn("taker@example.org", "Tara");
        new TakerProfile(null, "Tara", null, "taker@example.org", null, null, null, null, null, null).save();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.quizhost.example/attempt-quiz/7/k3x9q2"));
        // The link's path holds the quiz id after attempt-quiz. The screen then goes to the taker
        // dashboard.
        assertEquals(DashBoardForQuizTaker.class.getName(), landingScreen(link));
        // Only the numeric segment "7" is stored, not the trailing token. WHO is switched to TAKER
        // as well.
        assertEquals("7", context.getSharedPreferences("DYNAMICLINKDATA", Context.MODE_PRIVATE).getString("SHAREDDATA", null));
        assertEquals("TAKER", context.getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE).getString("WHO", null));

        // A link with no segments after attempt-quiz gives the invalid-link toast, and no activity
        // is started.
        FlashScreen stale = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.quizhost.example/attempt-quiz")));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("link is not valid"));
        assertNull(shadowOf(stale).getNextStartedActivity());
    }
}
