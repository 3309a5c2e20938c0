/*
 * Exercises the quiz taker's search home under Robolectric against the test backend. Quizzes are
 * created with the inherited helpers, a taker signs in, and each way in, the top tag, a text
 * search, a quiz id, the drawer items and the header, is followed to the activity it starts. For
 * the search ways the started intent is then launched as a DashBoardForQuizTaker and its first
 * card's title is read. The home also records the chosen mode in the QuizTakerAdapterCall
 * preferences, which the tests read back.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuizRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J14: the taker's home. */
public class QuizSearchActivityForTakerTest extends BackendCase {

    /**
     * Waits for the dashboard list to fill from the server, then returns the title text of its
     * first card.
     */
    private static String firstCardName(DashBoardForQuizTaker dash) {
        RecyclerView list = dash.findViewById(R.id.quiz_list_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(R.id.quiz_Subject)).getText().toString();
    }

    @Test
    public void topTagTextAndIdOpenTheQuizCards() throws Exception {
        // Only the first quiz has a tag; the second has none and is reached below only by typing
        // its id.
        makeQuiz(new QuizRequest(null, "Algebra basics", 1, 1, 1, 1, null, "Equations", true, 0), new String[]{"math"},
                mcq("2 + 2?", "4", "3", "5"));
        long linkOnly = makeQuiz(new QuizRequest(null, "Secret history", 1, 6, 1, 1, null, "Kings", true, 1), new String[]{},
                mcq("First king?", "Alfred", "Bob"));
        signInTaker("tara@example.com", "Tara Taker");

        QuizSearchActivityForTaker home = Robolectric.buildActivity(QuizSearchActivityForTaker.class).setup().get();
        RecyclerView tags = home.findViewById(R.id.top_tag_recycler);
        // Only one quiz is tagged, so exactly one top tag shows.
        waitFor(() -> tags.getChildCount() == 1);
        tap(tags.getChildAt(0).findViewById(R.id.taker_tag_card));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The tag click writes FROM and tag_string into these preferences, and the dashboard
        // started from it then lists the tagged quiz.
        SharedPreferences call = home.getSharedPreferences("QuizTakerAdapterCall", 0);
        assertEquals("tag", call.getString("FROM", ""));
        assertEquals("math", call.getString("tag_string", ""));
        assertEquals("Algebra basics", firstCardName(Robolectric.buildActivity(DashBoardForQuizTaker.class, next).setup().get()));

        // A lowercase search for equations finds the quiz created with Equations.
        home = Robolectric.buildActivity(QuizSearchActivityForTaker.class).setup().get();
        ((EditText) home.findViewById(R.id.search_quiz_text)).setText("equations");
        tap(home.findViewById(R.id.search_quiz_button));
        next = shadowOf(home).getNextStartedActivity();
        assertEquals("Algebra basics", firstCardName(Robolectric.buildActivity(DashBoardForQuizTaker.class, next).setup().get()));

        home = Robolectric.buildActivity(QuizSearchActivityForTaker.class).setup().get();
        ((EditText) home.findViewById(R.id.search_quiz_text)).setText(String.valueOf(linkOnly));
        // Typing the numeric id finds the quiz that no tag lists.
        tap(home.findViewById(R.id.search_quiz_button));
        next = shadowOf(home).getNextStartedActivity();
        assertEquals("Secret history", firstCardName(Robolectric.buildActivity(DashBoardForQuizTaker.class, next).setup().get()));
    }

    @Test
    public void drawerAndHeaderLeadToTheTakersScreens() throws Exception {
        signInTaker("tara@example.com", "Tara Taker");
        QuizSearchActivityForTaker home = Robolectric.buildActivity(QuizSearchActivityForTaker.class).setup().get();
        assertEquals("Tara Taker", ((TextView) home.findViewById(R.id.header_name)).getText().toString());
        // An empty search starts nothing.
        tap(home.findViewById(R.id.search_quiz_button));
        assertNull(shadowOf(home).getNextStartedActivity());

        NavigationView drawer = home.findViewById(R.id.taker_navigation_view);
        // Each drawer item starts its screen; completed quizzes reuse DashBoardForQuizTaker with
        // FROM set to complete.
        drawer.getMenu().performIdentifierAction(R.id.taker_completed_quiz, 0);
        assertEquals(DashBoardForQuizTaker.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("complete", home.getSharedPreferences("QuizTakerAdapterCall", 0).getString("FROM", ""));
        drawer.getMenu().performIdentifierAction(R.id.taker_favourite_question, 0);
        assertEquals(FavouriteQuestionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((View) home.findViewById(R.id.header_name).getParent()).performClick();
        // Clicking the header's parent view opens the taker's profile screen.
        assertEquals(QuizTakerDetails.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
