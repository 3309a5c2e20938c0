/*
 * Robolectric tests of the maker's karma screen, filled from quizzes and attempts seeded with
 * MakerData. karma() opens the screen and waits for its loading overlay to go. The tests then read
 * the vote, attempt and quiz counts and the up-vote share, both as text and as the round progress
 * bar.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.view.View;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.gson.JsonObject;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.pelsavia.quizmo.Activity.ParticipantDetailsTest.text;
import static com.pelsavia.quizmo.MakerData.quiz;
import static com.pelsavia.quizmo.MakerData.take;
import static org.junit.Assert.assertEquals;

/** J12: the maker's karma. */
public class KarmaDetailsTest extends BackendCase {

    private static KarmaDetails karma() {
        KarmaDetails screen = Robolectric.buildActivity(KarmaDetails.class, new Intent()).setup().get();
        // The overlay being gone is taken as the sign that the counts are filled in.
        waitFor(() -> screen.findViewById(R.id.transparent_layout).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void votesParticipantsPublishedQuizzesAndUpVoteShare() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        long first = quiz("Algebra", 1, 0);
        long second = quiz("Geometry", 1, 1);
        // The three attempts pass 1, 2 and 1 as their last argument, and the screen counts 2
        // up-votes and 1 down-vote.
        take("tom@example.com", "Tom Taker", first, new JsonObject(), 1);
        take("tia@example.com", "Tia Taker", first, new JsonObject(), 2);
        take("tia@example.com", "Tia Taker", second, new JsonObject(), 1);

        KarmaDetails screen = karma();
        View page = screen.getWindow().getDecorView();
        assertEquals("2", text(page, R.id.num_of_up_votes));
        assertEquals("1", text(page, R.id.num_down_votes));
        // Tia's two attempts both count, so the figure is 3 attempts, not 2 distinct takers.
        assertEquals("3", text(page, R.id.num_attenders));
        assertEquals("2", text(page, R.id.num_quizes));
        // 2 up-votes out of 3 votes is 66.67 %. It is shown as 66, so the fraction is cut off, not
        // rounded.
        assertEquals("66", text(page, R.id.percentage));
        assertEquals(66, ((RoundCornerProgressBar) screen.findViewById(R.id.progress_1)).getProgress(), 0);
    }

    @Test
    public void withoutVotesTheShareIsZero() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        quiz("Algebra", 1, 0);
        KarmaDetails screen = karma();
        // With no votes the share shows as "00" and the bar stays at 0, and the screen does not
        // fail on a vote total of zero.
        assertEquals("00", text(screen.getWindow().getDecorView(), R.id.percentage));
        assertEquals(0, ((RoundCornerProgressBar) screen.findViewById(R.id.progress_1)).getProgress(), 0);
    }
}
