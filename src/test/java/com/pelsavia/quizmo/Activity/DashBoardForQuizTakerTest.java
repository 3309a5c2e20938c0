/*
 * Robolectric tests of DashBoardForQuizTaker against the test backend, covering which quizzes each
 * list shows, what each card's buttons do, paging, and the favourite backup. The list is chosen
 * before the activity is built, either by the FROM value in QuizTakerAdapterCall or by a quiz id
 * in DYNAMICLINKDATA. Quizzes are made first and the taker signs in afterwards, so the order of
 * helper calls decides who owns what. Helpers wait on the views or the server rather than
 * sleeping. The exception is settle, which serves checks that nothing happens.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Database.CompletedQuiz;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.PostBackupRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Request.QuizSubmitRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the taker's dashboard. */
public class DashBoardForQuizTakerTest extends BackendCase {

    /**
     * Id of the public quiz that setUpQuizzes makes. It is used later for the local row, the score
     * intent and the expected card name.
     */
    private long algebra;

    /** A public quiz the taker has answered (one right of one) and a link-only quiz. */
    private long setUpQuizzes() throws Exception {
        // As these tests use QuizRequest, the last argument is the privilege (0 public, 1 reached
        // by link, 2 group), and the boolean before it marks the quiz published.
        algebra = makeQuiz(new QuizRequest(null, "Algebra basics", 1, 1, 1, 1, null, "Equations", true, 0), new String[]{"math"},
                mcq("2 + 2?", "4", "3", "5"));
        long secret = makeQuiz(new QuizRequest(null, "Secret history", 1, 6, 1, 1, null, "Kings", true, 1), new String[]{},
                mcq("First king?", "Alfred", "Bob"));
        signInTaker("tara@example.com", "Tara Taker");
        // The sheet maps question key "1" to answer "3" and goes straight to the server as the
        // taker's one attempt at the algebra quiz.
        JsonObject sheet = new JsonObject();
        sheet.addProperty("1", "3");
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(algebra, sheet)).execute();
        return secret;
    }

    private static DashBoardForQuizTaker open(String from) {
        // commit writes the value synchronously before setup builds the activity, which picks the
        // all, shared or complete list from FROM.
        RuntimeEnvironment.getApplication().getSharedPreferences("QuizTakerAdapterCall", 0).edit().putString("FROM", from).commit();
        return Robolectric.buildActivity(DashBoardForQuizTaker.class).setup().get();
    }

    /** The card at this position, once the list has loaded. */
    private static View card(DashBoardForQuizTaker dash, int position) {
        RecyclerView list = dash.findViewById(R.id.quiz_list_recycler_view);
        // RecyclerView binds holders only for positions on screen, so the helper scrolls first and
        // then waits until that position's holder exists.
        waitFor(() -> list.getChildCount() > 0);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many cards the list holds once loaded (the empty text shows for none). */
    private static int count(DashBoardForQuizTaker dash) {
        RecyclerView list = dash.findViewById(R.id.quiz_list_recycler_view);
        // Waiting on either a child or the empty text means a count of 0 is returned only once
        // loading has finished, not before the first page arrives.
        waitFor(() -> list.getChildCount() > 0 || dash.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        return list.getAdapter().getItemCount();
    }

    private static DashBoardForQuizTaker openLink(String link) {
        // A quiz id written as SHAREDDATA stands for an opened share link. The activity replaces
        // it with "none" after reading it, as listsShowOnlyWhatTheTakerMaySee checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("DYNAMICLINKDATA", 0).edit().putString("SHAREDDATA", link).commit();
        return Robolectric.buildActivity(DashBoardForQuizTaker.class).setup().get();
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.quiz_Subject)).getText().toString();
    }

    @Test
    public void linkAndCompletedCardsOpenTheirPanels() throws Exception {
        long secret = setUpQuizzes();
        // A link to the link-only quiz shows that quiz as the first card.
        assertEquals("Secret history", name(card(openLink(String.valueOf(secret)), 0)));

        DashBoardForQuizTaker dash = open("complete");
        View card = card(dash, 0);
        assertEquals("Algebra basics", name(card));
        tap(card.findViewById(R.id.show_maker_details));
        waitFor(() -> dash.findViewById(R.id.maker_details).getVisibility() == View.VISIBLE);
        assertEquals("Mia Maker", ((TextView) dash.findViewById(R.id.maker_details_name)).getText().toString());
        tap(dash.findViewById(R.id.hide_maker_details));

        // On a completed card, attend_quiz opens the completed-quiz panel. That panel's
        // correct-answer button starts ScorePage with the quiz id as quiz_id.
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
        // Saves a CompletedQuiz row for the algebra quiz on the device. The question pages opened
        // below show its question "2 + 2?".
        new CompletedQuiz(algebra, "1", 1, 2, 3, 0, 3, 2, "3", "5", "4", null, "4", "3", 0, 0, 0, 1, "Algebra basics", "Primary",
                "Mathematics", "Equations", 1, null, null, 1, 1, 1, 0, 1, 0, "tara@example.com", false, 0, "2 + 2?", "", false, null).save();
        DashBoardForQuizTaker dash = open("complete");
        tap(card(dash, 0));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.completed_quiz_layout).getVisibility());
        RecyclerView pages = dash.findViewById(R.id.completed_question_recycler);
        waitFor(() -> pages.getChildCount() > 0);
        assertEquals("2 + 2?", ((TextView) pages.getChildAt(0).findViewById(R.id.card_question)).getText().toString());
        // The favourite lands in the local row at once, so that is checked straight after the tap.
        // The server's favourite list and the "complete" backup follow over the network, so they
        // are polled for.
        tap(pages.getChildAt(0).findViewById(R.id.question_fav));
        assertTrue(CompletedQuiz.listAll(CompletedQuiz.class).get(0).getFavourite());
        waitFor(DashBoardForQuizTakerTest::favouriteIsBackedUp);
    }

    @Test
    public void listsShowOnlyWhatTheTakerMaySee() throws Exception {
        // A group quiz and an unpublished draft are made first. Neither may appear in the all
        // list, and neither may the link-only quiz, which leaves only the public algebra quiz.
        long group = makeQuiz(new QuizRequest(null, "Team quiz", 1, 1, 1, 1, null, "Team", true, 2), new String[]{});
        makeQuiz(new QuizRequest(null, "Draft", 1, 1, 1, 1, null, "Draft", false, 0), new String[]{});
        long secret = setUpQuizzes();
        DashBoardForQuizTaker all = open("all");
        assertEquals(1, count(all));
        assertEquals("Algebra basics", name(card(all, 0)));
        // The shared list is empty until a link is opened. Opening one both shows the quiz and
        // adds it to shared, as the second shared check finds.
        assertEquals(0, count(open("shared")));
        assertEquals(1, count(openLink(String.valueOf(secret))));
        assertEquals("none", all.getSharedPreferences("DYNAMICLINKDATA", 0).getString("SHAREDDATA", ""));
        assertEquals("Secret history", name(card(open("shared"), 0)));
        // A link to a group quiz and a link that is not a number both show nothing, and the second
        // also raises the invalid-link toast.
        assertEquals(0, count(openLink(String.valueOf(group))));
        assertEquals(0, count(openLink("abc")));
        assertEquals("This link is not valid anymore. Please get the new link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardActionsFollowTheQuizRules() throws Exception {
        // attempt_limit 1 allows a single attempt at this quiz.
        QuizRequest limited = new QuizRequest(null, "Once only", 1, 1, 1, 1, null, "Once", true, 0);
        limited.setAttempt_limit(1);
        long once = makeQuiz(limited, new String[]{}, mcq("1 + 1?", "2", "3"));
        QuizRequest later = new QuizRequest(null, "Later", 1, 1, 1, 1, null, "Later", true, 0);
        // The start is two hours ahead (7200000 ms) and is written with the zone offset through
        // the XXX pattern, so the quiz is not live yet.
        later.setSchedule_start_time(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date(System.currentTimeMillis() + 7200000)));
        long scheduled = makeQuiz(later, new String[]{}, mcq("1 + 2?", "3", "4"));
        signInTaker("tara@example.com", "Tara Taker");

        DashBoardForQuizTaker dash = open("all");
        // Cards come newest first, so the scheduled quiz, made last, sits at position 0 and the
        // once-only quiz at 1.
        View card = card(dash, 0);
        assertEquals("Later", name(card));
        tap(card.findViewById(R.id.attend_quiz));
        assertEquals("Quiz is not live yet", ShadowToast.getTextOfLatestToast());
        // Upvoting needs an attempt first. Saving to pending needs none: the not-live quiz still
        // joins the server's pending list.
        tap(card.findViewById(R.id.up_vote_layout));
        assertEquals("Please attempt the quiz before you do this action", ShadowToast.getTextOfLatestToast());
        tap(card.findViewById(R.id.save_to_pending_rel));
        waitFor(() -> pending().contains(scheduled));

        JsonObject sheet = new JsonObject();
        sheet.addProperty("1", "2");
        // After the single attempt, attending is refused with the limit in the message. The upvote
        // is now accepted: the card shows 1 and the server agrees.
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(once, sheet)).execute();
        dash = open("all");
        card = card(dash, 1);
        tap(card.findViewById(R.id.attend_quiz));
        assertEquals("Maximum number of attempts (1) exhausted", ShadowToast.getTextOfLatestToast());
        tap(card.findViewById(R.id.up_vote_layout));
        TextView up = card.findViewById(R.id.total_up_vote);
        waitFor(() -> up.getText().toString().equals("1") && upvotes(once) == 1);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTen() throws Exception {
        // Eleven quizzes are more than one page of ten, so the first load shows ten and scrolling
        // past the end fetches the eleventh, the oldest, Quiz 1.
        for (int i = 1; i <= 11; i++) {
            makeQuiz(new QuizRequest(null, "Quiz " + i, 1, 1, 1, 1, null, "Topic", true, 0), new String[]{});
        }
        signInTaker("tara@example.com", "Tara Taker");
        DashBoardForQuizTaker dash = open("all");
        assertEquals(10, count(dash));
        RecyclerView list = dash.findViewById(R.id.quiz_list_recycler_view);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Quiz 1", name(card(dash, 10)));
    }

    /** Lets the backend's answers to the taps so far arrive. */
    private static void settle() throws InterruptedException {
        // Idles the main looper for about one second in 20 ms steps, so callbacks that backend
        // replies post there get to run. Tests that expect no change have no condition to wait on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aStartTimeAloneIsShownAsItCameWhenTheCardCannotParseIt() throws Exception {
        QuizRequest later = new QuizRequest(null, "Later", 1, 1, 1, 1, null, "Later", true, 0);
        // withNano(0) drops the fraction, and withSecond(1) stops LocalDateTime.toString from
        // leaving out zero seconds. The text is therefore yyyy-MM-ddTHH:mm:ss with no offset, the
        // form the card is expected to show unchanged.
        String start = LocalDateTime.now().plusHours(2).withNano(0).withSecond(1).toString();
        later.setSchedule_start_time(start);
        makeQuiz(later, new String[]{}, mcq("1 + 2?", "3", "4"));
        signInTaker("tara@example.com", "Tara Taker");
        View card = card(open("all"), 0);
        tap(card.findViewById(R.id.schedule_details));
        assertTrue(card.findViewById(R.id.start_time).isShown());
        assertEquals(start, ((TextView) card.findViewById(R.id.start_time)).getText().toString());
    }

    @Test
    public void aCardReusedForAQuizWithAttemptsLeftIsNotGreyed() throws Exception {
        // Seven cards are visited one by one with scrolling, so holders get reused. Only the
        // once-only card, whose single attempt the empty sheet uses up, may be grey.
        for (int i = 1; i <= 6; i++) {
            makeQuiz(new QuizRequest(null, "Quiz " + i, 1, 1, 1, 1, null, "Topic", true, 0), new String[]{});
        }
        QuizRequest limited = new QuizRequest(null, "Once only", 1, 1, 1, 1, null, "Once", true, 0);
        limited.setAttempt_limit(1);
        long once = makeQuiz(limited, new String[]{}, mcq("1 + 1?", "2", "3"));
        signInTaker("tara@example.com", "Tara Taker");
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(once, new JsonObject())).execute();
        DashBoardForQuizTaker dash = open("all");
        int grey = dash.getColor(R.color.disable_color);
        for (int i = 0; i < 7; i++) {
            View card = card(dash, i);
            int colour = ((CardView) card.findViewById(R.id.attempted_card)).getCardBackgroundColor().getDefaultColor();
            assertEquals(name(card).equals("Once only"), colour == grey);
        }
    }

    @Test
    public void theScoreOfALinkQuizDeletedMeanwhileSaysItIsDeleted() throws Exception {
        long secret = setUpQuizzes();
        // The taker attempts the link-only quiz so it appears in the complete list. The maker then
        // deletes it while the card stays on screen, and reviewing the score must report the
        // deletion.
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(secret, new JsonObject())).execute();
        View card = card(open("complete"), 0);
        assertEquals("Secret history", name(card));
        signIn("maker@example.com", "Mia Maker");
        // deleteQuiz receives a QuizRequest with only the id set.
        api().deleteQuiz(token(), new QuizRequest(secret, null, null, null, null, null, null, null, null, null), "").execute();
        signIn("tara@example.com", "Tara Taker");
        tap(card.findViewById(R.id.review_score));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This quiz has been deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makerDetailsOfAMakerWithoutAProfileAreNotShown() throws Exception {
        // As the test's name states, this quiz comes from a maker without a profile. settle gives
        // any reply time to arrive before the panel is checked to stay hidden.
        publishQuiz(1, 0, null, mcq("2 + 2?", "4", "3"));
        signInTaker("tara@example.com", "Tara Taker");
        DashBoardForQuizTaker dash = open("all");
        tap(card(dash, 0).findViewById(R.id.show_maker_details));
        settle();
        assertEquals(View.GONE, dash.findViewById(R.id.maker_details).getVisibility());
    }

    @Test
    public void noCertificateOpensForATakerWithoutAProfile() throws Exception {
        long[] ids = publishQuiz(1, 0, null, mcq("2 + 2?", "4", "3"));
        // signIn rather than signInTaker, with WHO set to TAKER by hand, gives a taker session
        // with no taker profile. Tapping the certificate must then start no activity.
        signIn("tom@example.com", "Tom Taker");
        RuntimeEnvironment.getApplication().getSharedPreferences("QUIZOPTION", 0).edit().putString("WHO", "TAKER").commit();
        api().updateQuizAnsewr(token(), new QuizSubmitRequest(ids[0], new JsonObject())).execute();
        DashBoardForQuizTaker dash = open("complete");
        tap(card(dash, 0).findViewById(R.id.get_certificate));
        settle();
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    private static List<Long> pending() throws IOException {
        List<Long> ids = new ArrayList<>();
        // Reads only the first page of ten of the pending list, which covers these tests' few
        // quizzes.
        for (QuizDetailsForTaker q : api().userQuizListPending(token(), 0, 10, true).execute().body().getPayload()) {
            ids.add(q.getId());
        }
        return ids;
    }

    /** The server holds the question as a favourite, and the "complete" backup holds the row as one. */
    private static boolean favouriteIsBackedUp() throws IOException {
        PostBackupRequest backup = api().postBackUpDataResponse(token(), "complete").execute().body();
        // Retrofit's body() is null for a failed reply, so a backup that is not ready reads as
        // false and waitFor keeps polling. Only the first backed-up row is checked.
        return backup != null && backup.getData().get(0).getFavourite()
                && api().getFavQuestions(token(), true).execute().body().getPayload().size() == 1;
    }

    private static int upvotes(long quiz) throws IOException {
        // Looks the quiz up by its id, cast to int for the call, and returns the upvote count of
        // the first result.
        return api().quizListSearchInAll(token(), 0, 1, (int) quiz).execute().body().getPayload().get(0).getUpvote();
    }
}
