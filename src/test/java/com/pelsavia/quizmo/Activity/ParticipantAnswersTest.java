/*
 * Checks that a true/false participant's answers are marked against the stored truth values. It
 * creates a three-question quiz and one taker's sheet, then opens the quiz report and taps that
 * taker's row. It then builds the answer screen from the intent the tap started and reads each
 * card's verdict. It reuses the loaded, text and report helpers of ParticipantDetailsTest. The
 * maker must be signed in before the quiz exists, and the sheet must be taken before the report
 * loads.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.pelsavia.quizmo.Activity.ParticipantDetailsTest.loaded;
import static com.pelsavia.quizmo.Activity.ParticipantDetailsTest.report;
import static com.pelsavia.quizmo.Activity.ParticipantDetailsTest.text;
import static com.pelsavia.quizmo.MakerData.quiz;
import static com.pelsavia.quizmo.MakerData.take;
import static com.pelsavia.quizmo.MakerData.trueFalseQuestion;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10: one participant's answers to a true/false quiz, judged against the correct ones. */
public class ParticipantAnswersTest extends BackendCase {

    @Test
    public void trueFalseAnswersAreJudgedByTheirValue() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        long quiz = quiz("Facts", 2, 0);
        JsonObject sheet = new JsonObject();
        // Each sheet key is a question id as text, and each value is the taker's boolean. Here
        // false against false is Correct, false against true is Wrong, and true against true is
        // Correct, which are the three verdicts asserted below.
        sheet.addProperty(String.valueOf(trueFalseQuestion(quiz, "The sun is cold.", false)), false);
        sheet.addProperty(String.valueOf(trueFalseQuestion(quiz, "Water is wet.", true)), false);
        sheet.addProperty(String.valueOf(trueFalseQuestion(quiz, "Ice is cold.", true)), true);
        take("tom@example.com", "Tom Taker", quiz, sheet, 0);

        // The 2 passed to quiz above is passed again as the report's QUIZTYPE.
        ParticipantDetails report = Robolectric.buildActivity(ParticipantDetails.class, report(quiz, "Facts", 2)).setup().get();
        loaded(report, R.id.participent_recycler).getChildAt(0).performClick();
        // Robolectric records the started intent instead of running it, so the answer screen is
        // built from it by hand on the next line.
        Intent answers = shadowOf(report).getNextStartedActivity();
        RecyclerView cards = loaded(Robolectric.buildActivity(ParticipantAnswers.class, answers).setup().get(), R.id.participant_answer_recycler);
        // Cards follow the order in which the questions were created.
        assertEquals("Correct", text(cards.getChildAt(0), R.id.result));
        assertEquals("Wrong", text(cards.getChildAt(1), R.id.result));
        assertEquals("Correct", text(cards.getChildAt(2), R.id.result));
    }
}
