/*
 * Checks the taker's score page against the backend. Answer sheets are submitted through the API
 * for one or more takers, then ScorePage is built with the quiz id and type extras. The first test
 * reads the result counts, the rank list, the certificate link and the review button. The second
 * checks a private quiz with hidden ranks, a pass mark and negative marking, including the
 * redirect when no answers exist yet and the deadline gate on review.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Gson.Ui_flag;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Request.QuizSubmitRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J17: the score page. */
public class ScorePageTest extends BackendCase {

    private static String text(ScorePage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Submits this answer sheet ({question id, answer key} pairs) as the signed-in taker. */
    private static void submit(long quiz, String... answers) throws Exception {
        JsonObject sheet = new JsonObject();
        // Pairs are question id then answer key, stepped by two; unlike the review test's helper,
        // every answer is stored as a JSON string.
        for (int i = 0; i < answers.length; i += 2) {
            sheet.addProperty(answers[i], answers[i + 1]);
        }
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(quiz, sheet)).execute();
    }

    @Test
    public void resultRankListAndCertificate() throws Exception {
        long quiz = makeQuiz(new QuizRequest(null, "Algebra basics", 1, 1, 1, 1, null, "Equations", true, 0), new String[]{},
                mcq("2 + 2?", "4", "3", "5"), mcq("3 * 3?", "9", "6"));
        signInTaker("bo@example.com", "Bo Best");
        // The sheets use question ids 1 and 2, which the checks rely on being this quiz's two
        // questions. Both takers give key "3" to question 1 and differ on question 2: per the
        // checks the first scores 2.0, and the signed-in second scores 1.0 with one right and one
        // wrong, so it ranks 2.
        submit(quiz, "1", "3", "2", "2");
        signInTaker("tara@example.com", "Tara Taker");
        submit(quiz, "1", "3", "2", "1");

        Intent intent = new Intent().putExtra("quiz_id", quiz).putExtra("QUIZTYPE", 1);
        ScorePage page = Robolectric.buildActivity(ScorePage.class, intent).setup().get();
        RecyclerView ranks = page.findViewById(R.id.rank_recycler);
        // The wait is on two rank rows, one per taker, after which the header counts are also
        // loaded.
        waitFor(() -> ranks.getChildCount() == 2);
        assertEquals("1", text(page, R.id.right_count));
        assertEquals("1", text(page, R.id.wrong_count));
        assertEquals("1.0", text(page, R.id.score));
        assertEquals("2", text(page, R.id.rank));
        assertEquals("Bo Best", ((TextView) ranks.getChildAt(0).findViewById(R.id.name_top)).getText().toString());
        assertEquals("2.0", ((TextView) ranks.getChildAt(0).findViewById(R.id.score_top)).getText().toString());

        tap(page.findViewById(R.id.get_certificate));
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        int takerId = api().getQuizTakerSelfDetails(token(), "self").execute().body().getPayload().get(0).getId();
        // The started intent's data string is the certificate address ending in the quiz id and
        // the signed-in taker's own id, read from the self-details call.
        assertEquals("https://www.quizapp.example/certificate/" + quiz + "/" + takerId,
                shadowOf(page).getNextStartedActivity().getDataString());
        tap(page.findViewById(R.id.review_answer_button));
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(ReviewAnswerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hiddenRanksPassMarkNegativeMarksAndLockedAnswers() throws Exception {
        QuizRequest exam = new QuizRequest(null, "Exam", 1, 1, 1, 1, "2099-12-31", "Exam", true, 1);
        exam.setPass_percent(50);
        exam.setNegative_percent(50);
        Ui_flag flag = new Ui_flag();
        flag.setShowRank(false);
        exam.setUi_flag(flag);
        long quiz = makeQuiz(exam, new String[]{}, mcq("2 + 2?", "4", "3"), mcq("3 * 3?", "9", "6"));
        signInTaker("tara@example.com", "Tara Taker");
        Intent intent = new Intent().putExtra("quiz_id", quiz).putExtra("QUIZTYPE", 1).putExtra("show_rank_list", false)
                .putExtra("expired_date", "2099-12-31");

        // Opened before any answers exist, the page sends the taker back to DashBoardForQuizTaker
        // with the "not yet disclosed" toast.
        ScorePage early = Robolectric.buildActivity(ScorePage.class, intent).setup().get();
        waitFor(() -> shadowOf(early).peekNextStartedActivity() != null);
        assertEquals(DashBoardForQuizTaker.class.getName(), shadowOf(early).getNextStartedActivity().getComponent().getClassName());
        assertEquals("AnswerSheet not yet Disclosed", ShadowToast.getTextOfLatestToast());

        // Per the checks, one answer counts as right and one as wrong: with a 50% negative mark
        // the score is 1 − 0.5 = 0.5, which over two questions is 25%, below the 50% pass mark,
        // hence "Fail".
        submit(quiz, "1", "2", "2", "1");
        ScorePage page = Robolectric.buildActivity(ScorePage.class, intent).setup().get();
        waitFor(() -> text(page, R.id.result).length() > 0);
        assertEquals("Fail", text(page, R.id.result));
        assertEquals("0.5", text(page, R.id.score));
        assertEquals("0.5", text(page, R.id.negative_percentage));
        assertEquals("25.0", text(page, R.id.percentage));
        // With the rank flag off, the rank list layout is hidden and the hidden-rank notice is
        // shown instead.
        assertEquals(View.GONE, page.findViewById(R.id.rank_list_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rank_list_hidden).getVisibility());
        tap(page.findViewById(R.id.review_answer_button));
        // The deadline is far in the future, so review is refused with the deadline toast and
        // nothing is started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("The deadline"));
        assertEquals(null, shadowOf(page).peekNextStartedActivity());
    }
}
