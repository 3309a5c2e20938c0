package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Database.CompletedQuiz;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Request.QuizSubmitRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the taker's dashboard. */
public class DashBoardForQuizTakerTest extends BackendCase {

    private long algebra;

    /** A public quiz the taker has answered (one right of one) and a link-only quiz. */
    private long setUpQuizzes() throws Exception {
        algebra = makeQuiz(new QuizRequest(null, "Algebra basics", 1, 1, 1, 1, null, "Equations", true, 0), new String[]{"math"},
                new String[]{"2 + 2?", "4", "3", "5"});
        long secret = makeQuiz(new QuizRequest(null, "Secret history", 1, 6, 1, 1, null, "Kings", true, 1), new String[]{},
                new String[]{"First king?", "Alfred", "Bob"});
        signInTaker("tara@example.com", "Tara Taker");
        JsonObject sheet = new JsonObject();
        sheet.addProperty("1", "3");
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(algebra, sheet)).execute();
        return secret;
    }

    private static DashBoardForQuizTaker open(String from) {
        RuntimeEnvironment.getApplication().getSharedPreferences("QuizTakerAdapterCall", 0).edit().putString("FROM", from).commit();
        return Robolectric.buildActivity(DashBoardForQuizTaker.class).setup().get();
    }

    private static View firstCard(DashBoardForQuizTaker dash) {
        RecyclerView list = dash.findViewById(R.id.quiz_list_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.quiz_Subject)).getText().toString();
    }

    @Test
    public void linkAndCompletedCardsOpenTheirPanels() throws Exception {
        long secret = setUpQuizzes();
        RuntimeEnvironment.getApplication().getSharedPreferences("DYNAMICLINKDATA", 0).edit().putString("SHAREDDATA", String.valueOf(secret)).commit();
        assertEquals("Secret history", name(firstCard(Robolectric.buildActivity(DashBoardForQuizTaker.class).setup().get())));

        DashBoardForQuizTaker dash = open("complete");
        View card = firstCard(dash);
        assertEquals("Algebra basics", name(card));
        tap(card.findViewById(R.id.show_maker_details));
        waitFor(() -> dash.findViewById(R.id.maker_details).getVisibility() == View.VISIBLE);
        assertEquals("Mia Maker", ((TextView) dash.findViewById(R.id.maker_details_name)).getText().toString());
        tap(dash.findViewById(R.id.hide_maker_details));

        tap(card.findViewById(R.id.attend_quiz));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.complete_quiz_layout).getVisibility());
        tap(dash.findViewById(R.id.view_correct_answer_button));
        waitFor(() -> shadowOf(dash).peekNextStartedActivity() != null);
        Intent score = shadowOf(dash).getNextStartedActivity();
        assertEquals(ScorePage.class.getName(), score.getComponent().getClassName());
        assertEquals(algebra, score.getLongExtra("quiz_id", 0));
    }

    @Test
    public void savedAnswersFavouriteIsBackedUp() throws Exception {
        setUpQuizzes();
        new CompletedQuiz(algebra, "1", 1, 2, 3, 0, 3, 2, "3", "5", "4", null, "4", "3", 0, 0, 0, 1, "Algebra basics", "Primary",
                "Mathematics", "Equations", 1, null, null, 1, 1, 1, 0, 1, 0, "tara@example.com", false, 0, "2 + 2?", "", false, null).save();
        DashBoardForQuizTaker dash = open("complete");
        tap(firstCard(dash));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.completed_quiz_layout).getVisibility());
        RecyclerView pages = dash.findViewById(R.id.completed_question_recycler);
        waitFor(() -> pages.getChildCount() > 0);
        assertEquals("2 + 2?", ((TextView) pages.getChildAt(0).findViewById(R.id.card_question)).getText().toString());
        tap(pages.getChildAt(0).findViewById(R.id.question_fav));
        assertTrue(CompletedQuiz.listAll(CompletedQuiz.class).get(0).getFavourite());
        waitFor(() -> {
            try {
                return api().postBackUpDataResponse(token(), "complete").execute().code() == 200;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
