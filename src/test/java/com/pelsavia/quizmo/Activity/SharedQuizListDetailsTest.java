/*
 * Checks the maker's two participation lists. One public and one private quiz are made, takers
 * submit sheets with votes, and each list screen is read once its loading overlay hides. The
 * public list must hold only the public quiz with its attendance and vote counts, the private list
 * only the private one, whose card opens the participant report.
 */
package com.pelsavia.quizmo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static com.pelsavia.quizmo.MakerData.mcqQuestion;
import static com.pelsavia.quizmo.MakerData.quiz;
import static com.pelsavia.quizmo.MakerData.take;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J8: the maker's public and private quiz lists with their participation summaries. */
public class SharedQuizListDetailsTest extends BackendCase {

    private static RecyclerView loaded(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.shared_recycler);
        // The hidden overlay marks the end of the load, and the extra 100 ms on the main looper
        // lets the list lay out its rows before the count is read.
        waitFor(() -> screen.findViewById(R.id.transparent_layout).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void publicAndPrivateQuizzesShowTheirParticipation() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        long open = quiz("Open algebra", 1, 0);
        long closed = quiz("Class test", 1, 1);
        JsonObject sheet = new JsonObject();
        // The question is added to the open quiz only, and its id becomes the sheet key, answered
        // "2".
        sheet.addProperty(String.valueOf(mcqQuestion(open, "2+2?", "4", "5")), "2");
        take("tom@example.com", "Tom Taker", open, sheet, 1);
        // The last argument of take is 1 for the first taker and 2 for the second, and the public
        // card expects one upvote and one downvote. The second taker's empty sheet still counts,
        // giving 2 attended.
        take("tia@example.com", "Tia Taker", open, new JsonObject(), 2);
        take("tia@example.com", "Tia Taker", closed, new JsonObject(), 2);

        RecyclerView publicList = loaded(Robolectric.buildActivity(PublicQuizListDetails.class, new Intent()).setup().get());
        assertEquals(1, publicList.getChildCount());
        View card = publicList.getChildAt(0);
        assertEquals("Open algebra", text(card, R.id.quiz_subject));
        assertEquals("2", text(card, R.id.quiz_number_of_attended));
        assertEquals("1", text(card, R.id.quiz_up_vote));
        assertEquals("1", text(card, R.id.quiz_down_vote));
        assertEquals(publicList.getContext().getString(R.string.public_quiz_details_string), text(card, R.id.bottom_row_info_text));

        SharedQuizListDetails shared = Robolectric.buildActivity(SharedQuizListDetails.class, new Intent()).setup().get();
        RecyclerView privateList = loaded(shared);
        assertEquals(1, privateList.getChildCount());
        assertEquals("Class test", text(privateList.getChildAt(0), R.id.quiz_subject));
        // Only one taker attended the private quiz, with the second kind of vote, and the card
        // shows the less-upvotes notice.
        assertEquals("1", text(privateList.getChildAt(0), R.id.quiz_number_of_attended));
        assertEquals(shared.getString(R.string.quiz_has_less_upvotes), text(privateList.getChildAt(0), R.id.bottom_row_info_text));

        privateList.getChildAt(0).findViewById(R.id.edit_quiz).performClick();
        Intent report = shadowOf(shared).getNextStartedActivity();
        assertEquals(ParticipantDetails.class.getName(), report.getComponent().getClassName());
        // edit_quiz on a private card opens ParticipantDetails with the quiz id as the long
        // "quizId" extra and type 1.
        assertEquals(closed, report.getLongExtra("quizId", 0));
        assertEquals(1, report.getIntExtra("QUIZTYPE", 0));
    }
}
