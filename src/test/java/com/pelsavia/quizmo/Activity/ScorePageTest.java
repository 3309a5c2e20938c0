package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Request.QuizSubmitRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        for (int i = 0; i < answers.length; i += 2) {
            sheet.addProperty(answers[i], answers[i + 1]);
        }
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(quiz, sheet)).execute();
    }

    @Test
    public void resultRankListAndCertificate() throws Exception {
        long quiz = makeQuiz(new QuizRequest(null, "Algebra basics", 1, 1, 1, 1, null, "Equations", true, 0), new String[]{},
                new String[]{"2 + 2?", "4", "3", "5"}, new String[]{"3 * 3?", "9", "6"});
        signInTaker("bo@example.com", "Bo Best");
        submit(quiz, "1", "3", "2", "2");
        signInTaker("tara@example.com", "Tara Taker");
        submit(quiz, "1", "3", "2", "1");

        Intent intent = new Intent().putExtra("quiz_id", quiz).putExtra("QUIZTYPE", 1);
        ScorePage page = Robolectric.buildActivity(ScorePage.class, intent).setup().get();
        RecyclerView ranks = page.findViewById(R.id.rank_recycler);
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
        assertEquals("https://www.quizapp.example/certificate/" + quiz + "/" + takerId,
                shadowOf(page).getNextStartedActivity().getDataString());
    }
}
