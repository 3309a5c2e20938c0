/*
 * Drives the answer-review screen end to end against the test backend. Each test publishes a quiz,
 * signs a taker in, submits an answer sheet through the API and opens ReviewAnswerActivity with
 * the same extras the taker's quiz list passes. Helpers read the pager's bound cards by adapter
 * position and find option slots by their text, so checks don't depend on the order options are
 * laid out in. Flag, favourite and vote taps are confirmed by reading the quiz or question back
 * from the backend, and paging runs the main looper one second ahead after each arrow tap. The
 * score-page tests cover the gate that opens review only once a private quiz's deadline has
 * passed.
 */
package com.pelsavia.quizmo.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.pelsavia.quizmo.Gson.QuizTakerQuestionListPayload;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizSubmitRequest;
import com.pelsavia.quizmo.Request.SaveQuestion;
import com.pelsavia.quizmo.Request.UpdateFlagQuestion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: reviewing a finished quiz's answers. */
public class ReviewAnswerActivityTest extends BackendCase {

    /**
     * The three arrays are indexed alike by option slot, 0 for A to 3 for D, so a slot found in
     * TEXT picks the matching right or wrong marker from RIGHT or WRONG.
     */
    private static final int[] TEXT = {R.id.option_a_text, R.id.option_b_text, R.id.option_c_text, R.id.option_d_text};
    private static final int[] RIGHT = {R.id.right_a, R.id.right_b, R.id.right_c, R.id.right_d};
    private static final int[] WRONG = {R.id.wrong_a, R.id.wrong_b, R.id.wrong_c, R.id.wrong_d};

    /** The taker answers the quiz: question id -> answer, as the attend screen's answer sheet holds it. */
    private static void answer(long quiz, Object... answers) throws Exception {
        JsonObject sheet = new JsonObject();
        // Arguments come in question id, answer pairs, so the loop steps by two; an odd count
        // reads past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < answers.length; i += 2) {
            // Each answer goes through Gson's toJsonTree, so strings and booleans keep their own
            // JSON type in the sheet.
            sheet.add(String.valueOf(answers[i]), new Gson().toJsonTree(answers[i + 1]));
        }
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(quiz, sheet)).execute();
    }

    /** Opened as the quiz card's review button opens it (QuizListForQuizTakerRecyclerAdapter). */
    private static ReviewAnswerActivity review(long quizId) throws Exception {
        // Fetches the quiz as the taker's search lists it, filtered to this id, and takes the
        // first result; an empty payload throws here before any screen opens.
        QuizDetailsForTaker quiz = api().quizListSearchInAll(token(), 0, 10, (int) quizId).execute().body().getPayload().get(0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReviewAnswerActivity.class);
        i.putExtra("quiz_id", quiz.getId());
        i.putExtra("QUIZ_DETAIL", quiz);
        i.putExtra("shared_check", quiz.getPrivilege());
        i.putExtra("QUIZTYPE", quiz.getQuestion_type());
        // setup() takes the activity through create, start and resume, but the questions arrive
        // later, so the wait below holds until the first card is bound.
        ReviewAnswerActivity screen = Robolectric.buildActivity(ReviewAnswerActivity.class, i).setup().get();
        waitFor(() -> card(screen, 0) != null);
        return screen;
    }

    private static View card(ReviewAnswerActivity screen, int position) {
        RecyclerViewPager pager = screen.findViewById(R.id.question_list_recycler_view);
        // Gives null while the pager has no bound view holder for that position, which lets
        // waitFor poll until a card appears; positions that are not laid out also give null.
        return pager.findViewHolderForAdapterPosition(position) == null ? null : pager.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The option slot (A..D) that shows this answer. */
    private static int slot(View card, String answer) {
        // Walks slots A to D and returns the first whose text equals the answer exactly; a card
        // that doesn't show the answer fails the test with an AssertionError naming it.
        for (int i = 0; i < TEXT.length; i++) {
            if (text(card, TEXT[i]).equals(answer)) {
                return i;
            }
        }
        throw new AssertionError("no option " + answer);
    }

    private static boolean shown(View card, int id) {
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The question as the backend now serves it to the taker. */
    private static QuizTakerQuestionListPayload served(long quiz, int index) throws IOException {
        // Reads the question list fresh from the backend on each call, so a wait built on it sees
        // the flag and favourite state the screen's requests left; index follows the order the
        // backend serves.
        return api().questionList(token(), quiz).execute().body().getPayload().get(index);
    }

    private static void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void takerReviewsPagesFlagsSavesAndVotes() throws Exception {
        // ids[0] is the new quiz and ids[1] and ids[2] are its two questions, in the order given.
        long[] ids = publishQuiz(1, 0, null, mcq("Capital of France?", "Paris", "Lyon", "Nice"), mcq("Capital of Spain?", "Madrid", "Seville"));
        signInTaker("tara@quizmo.test", "Tara Taker");
        // The first question gets key "1", which the checks below expect to show as the wrong pick
        // Lyon, with Paris marked right.
        answer(ids[0], ids[1], "1", ids[2], "2");
        ReviewAnswerActivity screen = review(ids[0]);

        View first = card(screen, 0);
        assertEquals("Capital of France?", text(first, R.id.card_question));
        assertTrue(shown(first, WRONG[slot(first, "Lyon")]));
        assertTrue(shown(first, RIGHT[slot(first, "Paris")]));

        first.findViewById(R.id.question_flag).performClick();
        // Setting a flag asks for confirmation, while the favourite tap below takes effect with no
        // dialog.
        confirm(DialogInterface.BUTTON_POSITIVE);
        first.findViewById(R.id.question_fav).performClick();
        // Both states are checked on the served question rather than on the card, since the
        // screen's requests finish asynchronously.
        waitFor(() -> served(ids[0], 0).getMy_flag() && served(ids[0], 0).getFavourite());

        tap(screen.findViewById(R.id.right));
        // Runs the main looper one second ahead so the pager settles on the next page before its
        // current position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reads the card at the pager's current position instead of assuming position 1, so a
        // scroll that skips or stays behind shows up as the wrong question text.
        View second = card(screen, ((RecyclerViewPager) screen.findViewById(R.id.question_list_recycler_view)).getCurrentPosition());
        assertEquals("Capital of Spain?", text(second, R.id.card_question));
        assertEquals("2", text(second, R.id.current_question_number));

        // after the last question, Submit shows with the pager and opens the vote
        tap(screen.findViewById(R.id.submit_answer));
        // The idle lets the submit step show its vote choices before the like button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(screen.findViewById(R.id.like_button_after_quiz_complete_layout));
        // The like both records the vote and opens ScorePage; the upvote count read back from the
        // quiz search must then be 1.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ScorePage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, (int) api().quizListSearchInAll(token(), 0, 10, (int) ids[0]).execute().body().getPayload().get(0).getUpvote());
    }

    @Test
    public void trueFalseReviewMarksBothSidesAndUndoesFlagAtOnceButFavouriteOnlyWhenConfirmed() throws Exception {
        // A single true/false question whose right answer is false, answered true below; the card
        // is expected to show the right markers of both the True and False slots.
        long[] ids = publishQuiz(2, 0, null, trueFalse("Madrid is in France.", false));
        signInTaker("tara@quizmo.test", "Tara Taker");
        answer(ids[0], ids[1], true);
        // Flag and favourite are set through the API before opening, so the card must start with
        // flag_true and question_fav_true shown.
        api().updateFlagQuestion(token(), new UpdateFlagQuestion((int) ids[1], true)).execute();
        api().saveQuestion(token(), new SaveQuestion((int) ids[1], true)).execute();
        ReviewAnswerActivity screen = review(ids[0]);

        View card = card(screen, 0);
        assertEquals("True", text(card, R.id.option_a_text));
        assertEquals("False", text(card, R.id.option_b_text));
        assertTrue(shown(card, R.id.right_b));
        assertTrue(shown(card, R.id.right_a));
        assertTrue(shown(card, R.id.flag_true) && shown(card, R.id.question_fav_true));

        card.findViewById(R.id.question_flag).performClick();
        // Removing a flag sends its request at once with no dialog; the null check holds because
        // no dialog has appeared earlier in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> !served(ids[0], 0).getMy_flag());

        card.findViewById(R.id.question_fav).performClick();
        // Cancelling the unfavourite dialog leaves both the card's marker and the served favourite
        // unchanged; only the positive button below removes it.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown(card, R.id.question_fav_true) && served(ids[0], 0).getFavourite());
        card.findViewById(R.id.question_fav).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !served(ids[0], 0).getFavourite());
    }

    @Test
    public void scorePageOpensReviewOnlyAfterAPrivateQuizDeadline() throws Exception {
        // Both dates are computed from today in ISO form, one day ahead and one behind, so the
        // first quiz is still open and the second has passed its deadline.
        String tomorrow = LocalDate.now().plusDays(1).toString(), yesterday = LocalDate.now().minusDays(1).toString();
        // The second argument is 1 for both quizzes here, with the deadline as the third; the
        // other tests pass 0 and no deadline.
        long[] open = publishQuiz(1, 1, tomorrow, mcq("Capital of Italy?", "Rome", "Milan"));
        long[] closed = publishQuiz(1, 1, yesterday, mcq("Capital of Peru?", "Lima", "Cusco"));
        signInTaker("tara@quizmo.test", "Tara Taker");
        answer(open[0], open[1], "2");
        answer(closed[0], closed[1], "2");

        ScorePage waiting = scorePage(open[0]);
        waiting.findViewById(R.id.review_answer_button).performClick();
        // The open quiz is refused with a toast that names its deadline, and no activity is
        // started.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The deadline for this quiz is not yet over. Please wait until date " + tomorrow + " to review answers.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(waiting).getNextStartedActivity());

        ScorePage done = scorePage(closed[0]);
        done.findViewById(R.id.review_answer_button).performClick();
        waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
        Intent review = shadowOf(done).getNextStartedActivity();
        assertEquals(ReviewAnswerActivity.class.getName(), review.getComponent().getClassName());
        // The review intent carries the quiz id as a long extra under "quiz_id", the same key
        // review() uses.
        assertEquals(closed[0], review.getLongExtra("quiz_id", 0));
    }

    @Test
    public void reviewLeftWithNotNowOpensAgainFromTheScorePageAsTheSameQuizAndTakesTheVote() throws Exception {
        long[] ids = publishQuiz(2, 0, null, trueFalse("Madrid is in France.", false));
        signInTaker("tara@quizmo.test", "Tara Taker");
        answer(ids[0], ids[1], false);
        ReviewAnswerActivity first = review(ids[0]);
        tap(first.findViewById(R.id.submit_answer));
        // The idle lets the vote choices appear after submit; "not now" then leaves without voting
        // and starts ScorePage.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(first.findViewById(R.id.not_now_layout));

        // The score page is built from the exact intent the review started, so the reopened review
        // below gets only the extras that flow carries, not those review() sets.
        ScorePage score = Robolectric.buildActivity(ScorePage.class, shadowOf(first).getNextStartedActivity()).setup().get();
        score.findViewById(R.id.review_answer_button).performClick();
        waitFor(() -> shadowOf(score).peekNextStartedActivity() != null);
        ReviewAnswerActivity again = Robolectric.buildActivity(ReviewAnswerActivity.class, shadowOf(score).getNextStartedActivity()).setup().get();
        waitFor(() -> card(again, 0) != null);
        // The reopened review must show the same true/false quiz, with True in slot A.
        assertEquals("True", text(card(again, 0), R.id.option_a_text));
        tap(again.findViewById(R.id.submit_answer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(again.findViewById(R.id.dislike_button_after_quiz_complete_layout));
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The dislike on the second visit records a downvote, read back as 1 from the quiz search.
        assertEquals(1, (int) api().quizListSearchInAll(token(), 0, 10, (int) ids[0]).execute().body().getPayload().get(0).getDownvote());
    }

    /** Pages through the review with the arrow, handing each card shown to the check. */
    private static void pageThrough(ReviewAnswerActivity screen, int pages, java.util.function.Consumer<View> check) {
        RecyclerViewPager pager = screen.findViewById(R.id.question_list_recycler_view);
        for (int i = 0; i < pages; i++) {
            // Asserting the position before each page makes every arrow tap advance by exactly
            // one, so the card read at i is the one just shown.
            assertEquals(i, pager.getCurrentPosition());
            check.accept(card(screen, i));
            // The arrow is tapped after the last check too, so the run also goes one tap past the
            // final page.
            tap(screen.findViewById(R.id.right));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void mcqCardsReusedForOtherQuestionsShowTheirOwnOptionsAnswerAndExplanation() throws Exception {
        QuestionRequest[] questions = new QuestionRequest[6];
        for (int i = 0; i < questions.length; i++) {
            // Questions 0 and 1 are short two-option ones with an explanation, while 2 to 5 have
            // four options and an empty explanation, so reused holders must switch between the two
            // layouts.
            questions[i] = i < 2 ? mcq("Short " + i, "Paris", "Lyon") : mcq("Long " + i, "A", "B", "C", "D");
            questions[i].setExplanation(i < 2 ? "Paris has been the capital since 987." : "");
        }
        long[] ids = publishQuiz(1, 0, null, questions);
        signInTaker("tara@quizmo.test", "Tara Taker");
        // Only the four long questions, ids[3] to ids[6], are answered, so the short ones are the
        // only cards expected to show no_answer_selected.
        answer(ids[0], ids[3], "1", ids[4], "1", ids[5], "1", ids[6], "1");
        pageThrough(review(ids[0]), 6, card -> {
            boolean shortOne = text(card, R.id.card_question).startsWith("Short");
            // Options C and D must be visible exactly on the long cards and hidden on the short
            // ones, so no visibility carries over from a reused card.
            assertEquals(!shortOne, shown(card, R.id.option_c) && shown(card, R.id.option_d));
            assertEquals(shortOne, shown(card, R.id.no_answer_selected));
            assertEquals(shortOne, shown(card, R.id.explanation));
        });
    }

    @Test
    public void trueFalseCardsReusedForOtherQuestionsShowTheirOwnAnswerPickAndExplanation() throws Exception {
        QuestionRequest[] questions = new QuestionRequest[6];
        for (int i = 0; i < questions.length; i++) {
            // Questions 0 and 1 have false as the answer and an explanation; 2 to 5 have true and
            // none.
            questions[i] = i < 2 ? trueFalse("False " + i, false) : trueFalse("True " + i, true);
            questions[i].setExplanation(i < 2 ? "It is false." : "");
        }
        long[] ids = publishQuiz(2, 0, null, questions);
        signInTaker("tara@quizmo.test", "Tara Taker");
        // The false questions get "0" and the true ones get false; per the checks below, the "0"
        // cards count as unanswered and show no_answer_selected.
        answer(ids[0], ids[1], "0", ids[2], "0", ids[3], false, ids[4], false, ids[5], false, ids[6], false);
        // The plain colour is read from resources once, outside the loop, so each true card's
        // False slot can be compared to it.
        int plain = RuntimeEnvironment.getApplication().getResources().getColor(R.color.blacklight);
        pageThrough(review(ids[0]), 6, card -> {
            boolean falseOne = text(card, R.id.card_question).startsWith("False");
            assertEquals(falseOne, shown(card, R.id.no_answer_selected));
            assertEquals(falseOne, shown(card, R.id.explanation));
            if (!falseOne) {
                // A true card answered false must leave the False slot's right marker in the plain
                // colour, not one left from an earlier card; the cast throws if that background is
                // not a ColorDrawable.
                assertEquals(plain, ((ColorDrawable) card.findViewById(R.id.right_b).getBackground()).getColor());
            }
        });
    }

    /** Opened as the quiz card's score button opens it (QuizListForQuizTakerRecyclerAdapter). */
    private static ScorePage scorePage(long quizId) throws Exception {
        // Builds the same extras as review() and adds the quiz's expiry date under expired_date,
        // so ScorePage also gets the deadline.
        QuizDetailsForTaker quiz = api().quizListSearchInAll(token(), 0, 10, (int) quizId).execute().body().getPayload().get(0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScorePage.class);
        i.putExtra("quiz_id", quiz.getId());
        i.putExtra("QUIZ_DETAIL", quiz);
        i.putExtra("shared_check", quiz.getPrivilege());
        i.putExtra("QUIZTYPE", quiz.getQuestion_type());
        i.putExtra("expired_date", quiz.getExpire_date());
        return Robolectric.buildActivity(ScorePage.class, i).setup().get();
    }
}
