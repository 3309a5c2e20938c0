/*
 * Drives the taker's quiz screen against the test backend from BackendCase. It opens a quiz from
 * the first card of the taker's dashboard, answers by option label, and then submits or lets the
 * timer run out. It then votes and checks the ScorePage intent plus the ranks, votes and attempt
 * counts the server reports. Other tests check that QuizDetailsForTaker survives a parcel round
 * trip whole, and that a submission the server refuses leaves the screen open.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Database.QuestionAnswerPendingDatabase;
import com.pelsavia.quizmo.Database.QuestionAnswerTempDatabase;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Request.QuizSubmitRequest;
import com.pelsavia.quizmo.Request.SetFavourite;
import com.pelsavia.quizmo.Response.GetRankListResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: taking a quiz. */
public class QuestionAttendActivityTakerTest extends BackendCase {

    /**
     * OPTIONS and TEXTS are parallel arrays: index i is the tappable option and its label. answer
     * depends on that pairing, so both must keep the same order.
     */
    private static final int[] OPTIONS = {R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d};
    private static final int[] TEXTS = {R.id.option_a_text, R.id.option_b_text, R.id.option_c_text, R.id.option_d_text};

    /** Opens the quiz from its card in the taker's list, as the attend button does. */
    private static QuestionAttendActivityTaker attend() {
        return Robolectric.buildActivity(QuestionAttendActivityTaker.class, attendIntent()).setup().get();
    }

    /** The intent the attend button of the first card in the taker's list starts the quiz screen with. */
    private static Intent attendIntent() {
        // The dashboard reads FROM from this preference file, and "all" makes it list every quiz.
        // commit writes synchronously, so the value is in place before the dashboard is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("QuizTakerAdapterCall", 0).edit().putString("FROM", "all").commit();
        DashBoardForQuizTaker dash = Robolectric.buildActivity(DashBoardForQuizTaker.class).setup().get();
        RecyclerView list = dash.findViewById(R.id.quiz_list_recycler_view);
        // The list fills asynchronously from the backend.
        waitFor(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0).findViewById(R.id.attend_quiz));
        // The recorded intent is only returned. The caller builds the quiz screen from it, or
        // parcels it first.
        return shadowOf(dash).getNextStartedActivity();
    }

    /** The intent as the started screen gets it: Android carries it across in a parcel. */
    private static Intent delivered(Intent sent) {
        // Robolectric passes intents without parcelling them, so this write and read runs the real
        // Parcelable code. setDataPosition(0) rewinds before reading. The class loader lets the
        // extras bundle rebuild QuizDetailsForTaker.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent got = Intent.CREATOR.createFromParcel(parcel);
        got.setExtrasClassLoader(QuizDetailsForTaker.class.getClassLoader());
        return got;
    }

    /** Taps the option showing this text on the question now shown. */
    private static void answer(RecyclerViewPager pager, String text) {
        waitFor(() -> pager.getChildCount() > 0);
        // Only the page at the pager's current position is searched, so the label must be on the
        // question now shown.
        View page = pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition());
        for (int i = 0; i < TEXTS.length; i++) {
            if (((TextView) page.findViewById(TEXTS[i])).getText().toString().equals(text)) {
                tap(page.findViewById(OPTIONS[i]));
                return;
            }
        }
        // Fails the test when no option on the current page shows the text.
        throw new AssertionError("no option " + text);
    }

    @Test
    public void mcqAnswersAreSubmittedAndTheVoteOpensTheScore() throws Exception {
        // Answering "4" and then "6" is expected to give one right and one wrong, as the rank
        // checks below confirm.
        long quiz = makeQuiz(new QuizRequest(null, "Algebra basics", 1, 1, 1, 1, null, "Equations", true, 0), new String[]{},
                mcq("2 + 2?", "4", "3", "5"), mcq("3 * 3?", "9", "6", "8", "12"));
        signInTaker("tara@example.com", "Tara Taker");
        QuestionAttendActivityTaker take = attend();
        RecyclerViewPager pager = take.findViewById(R.id.question_list_recycler_view);
        answer(pager, "4");
        // Tapping an option moves the pager on, so the second answer waits for position 1.
        waitFor(() -> pager.getCurrentPosition() == 1);
        answer(pager, "6");
        // The completion layout appears once the last question is answered.
        assertEquals(View.VISIBLE, take.findViewById(R.id.after_quiz_complete_layout).getVisibility());
        tap(take.findViewById(R.id.submit_answer));
        waitFor(() -> take.findViewById(R.id.like_button_after_quiz_complete_layout).isShown());
        // The like button starts ScorePage and must carry quiz_id and QUIZ_DETAIL.
        tap(take.findViewById(R.id.like_button_after_quiz_complete_layout));
        waitFor(() -> shadowOf(take).peekNextStartedActivity() != null);
        Intent score = shadowOf(take).getNextStartedActivity();
        assertEquals(ScorePage.class.getName(), score.getComponent().getClassName());
        assertEquals(quiz, score.getLongExtra("quiz_id", 0));
        assertEquals("Algebra basics", ((QuizDetailsForTaker) score.getParcelableExtra("QUIZ_DETAIL")).getName());
        GetRankListResponse result = api().getRank(token(), quiz, 10).execute().body();
        assertEquals(Integer.valueOf(1), result.getYour_right_ans());
        assertEquals(Integer.valueOf(1), result.getYour_wrong_ans());
        // The quiz id is narrowed to int for the search call. An upvote of 1 shows the like
        // reached the server.
        assertEquals(Integer.valueOf(1), api().quizListSearchInAll(token(), 0, 1, (int) quiz).execute().body().getPayload().get(0).getUpvote());
    }

    @Test
    public void trueFalseQuizIsSubmittedWhenTimeRunsOut() throws Exception {
        QuizRequest facts = new QuizRequest(null, "Facts", 1, 9, 2, 1, null, "Nature", true, 0);
        // The test treats the limit as seconds: idling 31 s later shows "Times Up!".
        facts.setTime_allowed(30);
        long quiz = makeQuiz(facts, new String[]{}, trueFalse("The sun is a star", true), trueFalse("Fish can fly", false));
        signInTaker("tara@example.com", "Tara Taker");
        // The quiz is marked favourite before it is taken.
        SetFavourite saved = new SetFavourite();
        saved.setQuiz_id(quiz);
        saved.setFavourite(true);
        api().updateFavourite(token(), saved).execute();
        // One blank row is seeded in each local table. The temp table must be emptied by the timed
        // submission, while the pending table keeps its row.
        new QuestionAnswerTempDatabase().save();
        new QuestionAnswerPendingDatabase().save();

        QuestionAttendActivityTaker take = attend();
        RecyclerViewPager pager = take.findViewById(R.id.question_list_recycler_view);
        TextView clock = take.findViewById(R.id.time_limit);
        answer(pager, "True");
        assertTrue(clock.getText().toString().startsWith("Time Remaining"));
        // Running the main looper past the 30 s limit fires the timer. Only the first question was
        // answered, yet the server counts one right and one wrong.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Times Up!", clock.getText().toString());
        View dislike = take.findViewById(R.id.dislike_button_after_quiz_complete_layout);
        waitFor(() -> dislike.isShown() && QuestionAnswerTempDatabase.count(QuestionAnswerTempDatabase.class) == 0);
        GetRankListResponse result = api().getRank(token(), quiz, 10).execute().body();
        assertEquals(Integer.valueOf(1), result.getYour_right_ans());
        assertEquals(Integer.valueOf(1), result.getYour_wrong_ans());
        // After the automatic submission the quiz is no longer pending for this taker.
        assertEquals(0, api().userQuizListPending(token(), 0, 10, true).execute().body().getPayload().size());
        assertEquals(1, QuestionAnswerPendingDatabase.count(QuestionAnswerPendingDatabase.class));

        tap(dislike);
        waitFor(() -> shadowOf(take).peekNextStartedActivity() != null);
        Intent score = shadowOf(take).getNextStartedActivity();
        assertEquals(ScorePage.class.getName(), score.getComponent().getClassName());
        assertEquals("Facts", ((QuizDetailsForTaker) score.getParcelableExtra("QUIZ_DETAIL")).getName());
        // The dislike button counts a downvote.
        assertEquals(Integer.valueOf(1), api().quizListSearchInAll(token(), 0, 1, (int) quiz).execute().body().getPayload().get(0).getDownvote());
    }

    /** Submits and votes on a timed quiz, then lets its time limit pass: the timer no longer submits. */
    private static void voteBeforeTheLimit(QuizRequest quiz, String answer, QuestionRequest... questions) throws Exception {
        // After the like closes the screen, running the clock past the limit must leave the label
        // at "Time Remaining". The attempt count must stay 1, so the timer does not submit a
        // second time.
        quiz.setTime_allowed(30);
        long id = makeQuiz(quiz, new String[]{}, questions);
        signInTaker("tara@example.com", "Tara Taker");
        QuestionAttendActivityTaker take = attend();
        answer(take.findViewById(R.id.question_list_recycler_view), answer);
        tap(take.findViewById(R.id.submit_answer));
        waitFor(() -> take.findViewById(R.id.like_button_after_quiz_complete_layout).isShown());
        tap(take.findViewById(R.id.like_button_after_quiz_complete_layout));
        waitFor(() -> take.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(((TextView) take.findViewById(R.id.time_limit)).getText().toString().startsWith("Time Remaining"));
        assertEquals(1, api().getRank(token(), id, 10).execute().body().getAttempt_count().intValue());
    }

    @Test
    public void aTimedMcqQuizVotedOnInTimeIsNotSubmittedAgain() throws Exception {
        voteBeforeTheLimit(new QuizRequest(null, "Algebra basics", 1, 1, 1, 1, null, "Equations", true, 0), "4",
                mcq("2 + 2?", "4", "3", "5"));
    }

    @Test
    public void aTimedTrueFalseQuizVotedOnInTimeIsNotSubmittedAgain() throws Exception {
        voteBeforeTheLimit(new QuizRequest(null, "Facts", 1, 9, 2, 1, null, "Nature", true, 0), "True",
                trueFalse("The sun is a star", true));
    }

    @Test
    public void theQuizDetailsReachTheQuizScreenWholeThroughTheParcel() throws Exception {
        QuizRequest timed = new QuizRequest(null, "Timed", 1, 1, 1, 1, null, "Clock", true, 0);
        timed.setTime_allowed(30);
        timed.setPass_percent(60);
        makeQuiz(timed, new String[]{"speed"}, mcq("1 + 1?", "2", "3"));
        signInTaker("tara@example.com", "Tara Taker");
        // delivered parcels the intent, so every field read here has crossed writeToParcel and
        // createFromParcel. The maker name is the one makeQuiz's maker has.
        QuizDetailsForTaker quiz = delivered(attendIntent()).getParcelableExtra("QUIZ_DETAIL");
        assertEquals("Timed", quiz.getName());
        assertEquals(Long.valueOf(30), quiz.getTime_allowed());
        assertEquals(Long.valueOf(60), quiz.getPass_percent());
        assertEquals(Collections.singletonList("speed"), quiz.getTags());
        assertTrue(quiz.getLive());
        assertEquals("Mia Maker", quiz.getMaker_name());

        // A quiz whose JSON leaves out favourite and the counts, as the app's Gson reads it.
        QuizDetailsForTaker bare = new Gson().fromJson("{\"id\":3,\"name\":\"Bare\"}", QuizDetailsForTaker.class);
        quiz = delivered(new Intent().putExtra("QUIZ_DETAIL", bare)).getParcelableExtra("QUIZ_DETAIL");
        assertEquals("Bare", quiz.getName());
        assertNull(quiz.getFavourite());
    }

    @Test
    public void aRefusedSheetLeavesTheQuizOpen() throws Exception {
        QuizRequest once = new QuizRequest(null, "Once only", 1, 1, 1, 1, null, "Once", true, 0);
        // With an attempt limit of 1, the sheet sent straight through the API below uses up the
        // only attempt before the screen submits.
        once.setAttempt_limit(1);
        long quiz = makeQuiz(once, new String[]{}, mcq("1 + 1?", "2", "3"));
        signInTaker("tara@example.com", "Tara Taker");
        QuestionAttendActivityTaker take = attend();
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("1", "2");
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(quiz, elsewhere)).execute();

        answer(take.findViewById(R.id.question_list_recycler_view), "2");
        tap(take.findViewById(R.id.submit_answer));
        // Both conditions are needed: the progress bar hides once the call ends, and the refusal
        // shows as a toast.
        waitFor(() -> take.findViewById(R.id.progress_bar).getVisibility() == View.GONE && ShadowToast.shownToastCount() > 0);
        assertEquals("Forbidden", ShadowToast.getTextOfLatestToast());
        // The submit button stays visible and the attempt count stays 1, so the refused sheet was
        // not counted.
        assertTrue(take.findViewById(R.id.submit_answer).isShown());
        assertEquals(1, api().getRank(token(), quiz, 10).execute().body().getAttempt_count().intValue());
    }
}
