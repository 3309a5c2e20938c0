package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuizRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J16: taking a quiz. */
public class QuestionAttendActivityTakerTest extends BackendCase {

    private static final int[] OPTIONS = {R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d};
    private static final int[] TEXTS = {R.id.option_a_text, R.id.option_b_text, R.id.option_c_text, R.id.option_d_text};

    /** Opens the quiz from its card in the taker's list, as the attend button does. */
    private static QuestionAttendActivityTaker attend() {
        RuntimeEnvironment.getApplication().getSharedPreferences("QuizTakerAdapterCall", 0).edit().putString("FROM", "all").commit();
        DashBoardForQuizTaker dash = Robolectric.buildActivity(DashBoardForQuizTaker.class).setup().get();
        RecyclerView list = dash.findViewById(R.id.quiz_list_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0).findViewById(R.id.attend_quiz));
        Intent take = shadowOf(dash).getNextStartedActivity();
        return Robolectric.buildActivity(QuestionAttendActivityTaker.class, take).setup().get();
    }

    /** Taps the option showing this text on the question now shown. */
    private static void answer(RecyclerViewPager pager, String text) {
        waitFor(() -> pager.getChildCount() > 0);
        View page = pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition());
        for (int i = 0; i < TEXTS.length; i++) {
            if (((TextView) page.findViewById(TEXTS[i])).getText().toString().equals(text)) {
                tap(page.findViewById(OPTIONS[i]));
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void mcqAnswersAreSubmittedAndTheVoteOpensTheScore() throws Exception {
        long quiz = makeQuiz(new QuizRequest(null, "Algebra basics", 1, 1, 1, 1, null, "Equations", true, 0), new String[]{},
                new String[]{"2 + 2?", "4", "3", "5"}, new String[]{"3 * 3?", "9", "6", "8", "12"});
        signInTaker("tara@example.com", "Tara Taker");
        QuestionAttendActivityTaker take = attend();
        RecyclerViewPager pager = take.findViewById(R.id.question_list_recycler_view);
        answer(pager, "4");
        waitFor(() -> pager.getCurrentPosition() == 1);
        answer(pager, "6");
        assertEquals(View.VISIBLE, take.findViewById(R.id.after_quiz_complete_layout).getVisibility());
        tap(take.findViewById(R.id.submit_answer));
        waitFor(() -> take.findViewById(R.id.like_button_after_quiz_complete_layout).isShown());
        tap(take.findViewById(R.id.like_button_after_quiz_complete_layout));
        waitFor(() -> shadowOf(take).peekNextStartedActivity() != null);
        Intent score = shadowOf(take).getNextStartedActivity();
        assertEquals(ScorePage.class.getName(), score.getComponent().getClassName());
        assertEquals(quiz, score.getLongExtra("quiz_id", 0));
    }
}
