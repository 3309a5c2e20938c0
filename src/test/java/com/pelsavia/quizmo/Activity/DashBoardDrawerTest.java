/*
 * Robolectric tests of the maker's navigation drawer on DashBoard, run against the backend that
 * BackendCase starts. Each helper drives the screen and then polls with waitFor until the app has
 * reacted, since backend replies come back asynchronously. pick and switchToTaker remove the
 * intent they return from the shadow's queue, so consecutive calls on one screen each see only
 * their own intent.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J13: the maker's drawer. */
public class DashBoardDrawerTest extends BackendCase {

    /**
     * Hands the screen back only after transparent_layout is GONE, so every test starts from the
     * same settled state.
     */
    private static DashBoard dashBoard() {
        DashBoard screen = Robolectric.buildActivity(DashBoard.class, new Intent()).setup().get();
        waitFor(() -> screen.findViewById(R.id.transparent_layout).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * performIdentifierAction runs the item's selection handler as a tap would, without opening
     * the drawer. getNextStartedActivity removes the intent from the queue, unlike the peek used
     * in the wait.
     */
    private static Intent pick(DashBoard screen, int item) {
        ((NavigationView) screen.findViewById(R.id.dash_board_nevigation_view)).getMenu().performIdentifierAction(item, 0);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Unchecking the user_flag switch in the drawer header is the move from maker to taker.
     */
    private static Intent switchToTaker(DashBoard screen) {
        ((Switch) ((NavigationView) screen.findViewById(R.id.dash_board_nevigation_view)).getHeaderView(0)
                .findViewById(R.id.user_flag)).setChecked(false);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void drawerOpensPagesAndLinksSignsOutAndSwitchesToTaker() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        DashBoard screen = dashBoard();
        // The forum item opens the app's own WebView activity. Building that activity from the
        // intent shows which URL it loads, and the widget needs the full android.webkit name to
        // tell it apart from the activity class.
        Intent forum = pick(screen, R.id.forum);
        assertEquals(WebView.class.getName(), forum.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(WebView.class, forum).setup().get();
        assertEquals("https://www.quizapp.example/forum/",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        // The other links travel in different ways: FAQ as a web_link extra, the website and the
        // rating page as the intent's data, and contact as a send intent wrapped in EXTRA_INTENT.
        assertEquals("https://www.quizapp.example/faq/", pick(screen, R.id.faq).getStringExtra("web_link"));
        assertEquals(Uri.parse("https://www.quizapp.example/quizmo"), pick(screen, R.id.website).getData());
        Intent mail = pick(screen, R.id.contact_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@quizapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(Uri.parse("market://details?id=com.pelsavia.quizmo"), pick(screen, R.id.rate_us).getData());

        // The switch stores the role as WHO in the QUIZOPTION preferences and saves a TakerProfile
        // under the signed-in email.
        assertEquals(QuizSearchActivityForTaker.class.getName(), switchToTaker(screen).getComponent().getClassName());
        assertEquals("TAKER", screen.getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE).getString("WHO", ""));
        assertEquals("maker@example.com", TakerProfile.listAll(TakerProfile.class).get(0).getEmail());

        // Sign-out is checked on a freshly built screen. It must open SignIn and leave
        // FirebaseAuth with no current user.
        DashBoard again = dashBoard();
        assertEquals(SignIn.class.getName(), pick(again, R.id.sign_out).getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void switchTakesTheTakerProfileFromTheServerOnceThenFromTheDevice() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        MediaType text = MediaType.parse("text/plain");
        // Uploads a taker profile named "Mia Learner" to the server first, so the switch has a
        // server copy to take.
        api().uploadQuizTakerDetails(token(), null, RequestBody.create(text, "Mia Learner"), RequestBody.create(text, "maker@example.com"),
                null, null, null, null, RequestBody.create(text, ""), null).execute();
        switchToTaker(dashBoard());
        assertEquals("Mia Learner", TakerProfile.listAll(TakerProfile.class).get(0).getName());
        // The second switch still opens the taker search and leaves exactly one TakerProfile row,
        // so it does not add a copy of the profile already on the device.
        assertEquals(QuizSearchActivityForTaker.class.getName(), switchToTaker(dashBoard()).getComponent().getClassName());
        assertEquals(1, TakerProfile.count(TakerProfile.class));
    }
}
