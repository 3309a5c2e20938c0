/*
 * Exercises every action on the quiz card of the maker's dashboard, reading each change back from
 * the backend rather than from the screen. Quizzes, groups and tags are set up through the API.
 * DashBoard is then built, and the helpers wait until the list is bound and the loading overlay is
 * hidden before touching a card. The privacy-popup tests follow which groups the quiz is shared to
 * after each tick. Others cover refusals: a quiz with no questions, the five-tag limit, a quiz
 * deleted elsewhere and a stopped backend, plus dates and schedule times showing on the reloaded
 * card.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelsavia.quizmo.Activity.DashBoard;
import com.pelsavia.quizmo.Activity.ParticipantDetails;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Gson.Group;
import com.pelsavia.quizmo.Gson.QuizDetails;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.CreateGroup;
import com.pelsavia.quizmo.Request.GetTagRequest;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizShareToGroup;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.pelsavia.quizmo.MakerData.serverQuizzes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the quiz card's actions (MakerQuizListAdapter, TagAdapter) on the maker's dashboard. */
public class MakerQuizListAdapterTest extends BackendCase {

    /**
     * The request carries no quiz id and the response gives back the new one. With a question, the
     * quiz gets two options under keys "1" and "2", with key "2" as the right one.
     */
    private static long makeQuiz(String name, boolean withQuestion) throws Exception {
        long id = api().updateQuiz(token(), new QuizRequest(null, name, null, 1, 1, 1, null, null, false, 0)).execute().body().getQuiz_id();
        if (withQuestion) {
            JsonObject answers = new JsonObject();
            answers.addProperty("1", "3");
            answers.addProperty("2", "4");
            JsonArray right = new JsonArray();
            right.add("2");
            api().updateQuestion(token(), new QuestionRequest(null, id, "2 + 2?", answers, right, "", 1)).execute();
        }
        return id;
    }

    private static List<String> sharedGroups(long id) throws Exception {
        List<String> ids = new ArrayList<>();
        // Group ids come back in the order the share info lists them, and sharedTo compares lists
        // in order, so expected groups must be given in that same order.
        for (Group g : api().shareInfoOfAQuiz(token(), String.valueOf(id)).execute().body().getPayload().getGroups()) ids.add(g.getGroup_id());
        return ids;
    }

    private static boolean sharedTo(long id, String... groups) throws Exception {
        return sharedGroups(id).equals(Arrays.asList(groups));
    }

    /** The share box on the group row with this id. */
    private static CheckBox box(RecyclerView groups, String groupId) {
        // Only rows laid out as children are searched, so a group scrolled out of the list is
        // reported as missing.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            if (groupId.equals(((TextView) row.findViewById(R.id.group_id)).getText().toString())) return (CheckBox) row.findViewById(R.id.select);
        }
        throw new AssertionError("no row for group " + groupId);
    }

    private static DashBoard start() {
        DashBoard board = Robolectric.buildActivity(DashBoard.class).setup().get();
        card(board);
        return board;
    }

    /** The first card, once the list is loaded and nothing is in flight. */
    private static View card(DashBoard board) {
        RecyclerView list = board.findViewById(R.id.quiz_list_recycler_view);
        // Waits for both a bound row and the hidden overlay, so a card is never touched while a
        // request it started is still in flight.
        waitFor(() -> list.getChildCount() > 0 && board.findViewById(R.id.transparent_layout).getVisibility() == View.GONE);
        return list.getChildAt(0);
    }

    private static int shownCount(DashBoard board) {
        // Counts the adapter's items rather than laid-out rows, so cards off screen are included
        // and the count changes as soon as the adapter does.
        return ((RecyclerView) board.findViewById(R.id.quiz_list_recycler_view)).getAdapter().getItemCount();
    }

    /**
     * The privacy save and delete confirmations are cast to the androidx AlertDialog, so they must
     * be shown as that class; the copy confirmations are reached through ShadowAlertDialog
     * instead.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock ahead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void makerUsesEveryActionOfAQuizCard() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Sums", true);
        // Two groups are made through the API so the privacy popup has two rows to tick.
        String group = api().createGroup(token(), new CreateGroup("Class 5")).execute().body().getGroup_id();
        String other = api().createGroup(token(), new CreateGroup("Class 6")).execute().body().getGroup_id();
        DashBoard board = start();

        card(board).findViewById(R.id.live_button).performClick();
        waitFor(() -> "Your quiz is live now ! ".equals(ShadowToast.getTextOfLatestToast()));
        // the toast comes before the update is sent
        waitFor(() -> serverQuizzes().get(0).getPublished());
        // Waits again for the list to settle after the live update, before the share that needs a
        // published quiz.
        card(board);

        card(board).findViewById(R.id.share_button).performClick();
        // The started intent wraps the share intent under EXTRA_INTENT, whose text carries the
        // attempt link with the quiz id and its share id.
        Intent share = shadowOf(board).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://www.quizhost.example/attempt-quiz/" + id + "/" + serverQuizzes().get(0).getQuiz_share_id()));

        card(board).findViewById(R.id.tag_button).performClick();
        idle();
        assertEquals(View.VISIBLE, board.findViewById(R.id.tag_layout).getVisibility());
        ((TextView) board.findViewById(R.id.tag_name)).setText("arithmetic");
        board.findViewById(R.id.add_tag).performClick();
        // The name field clears once the tag is saved, which marks the server update as done.
        waitFor(() -> ((TextView) board.findViewById(R.id.tag_name)).getText().length() == 0);
        assertEquals(Arrays.asList("arithmetic"), serverQuizzes().get(0).getTags());
        RecyclerView tags = board.findViewById(R.id.tag_recycler);
        idle();
        tags.getChildAt(0).findViewById(R.id.delete_tag).performClick();
        // The tag row leaves the adapter once its delete finishes, and the server list is then
        // empty.
        waitFor(() -> tags.getAdapter().getItemCount() == 0);
        assertTrue(serverQuizzes().get(0).getTags().isEmpty());
        board.findViewById(R.id.tag_cancel_button).performClick();

        // the privacy popup: its share info comes back to DashBoard, which lists the groups to tick
        card(board).findViewById(R.id.priviledge_set_layout).performClick();
        RecyclerView groups = board.findViewById(R.id.recycler_group_dashboard);
        waitFor(() -> groups.getAdapter() != null);
        // lin_type_two is the choice the save turns into privilege 2; its group rows show only
        // after looper tasks run, hence the idle inside the wait.
        board.findViewById(R.id.lin_type_two).performClick();
        waitFor(() -> { idle(); return groups.getChildCount() == 2; });
        // each change in one opening starts from the last: both ticks stay shared, an untick keeps the other
        tap(box(groups, group));
        // Worked through: tick group gives [group], tick other gives [group, other], and untick
        // group gives [other].
        waitFor(() -> sharedTo(id, group));
        tap(box(groups, other));
        waitFor(() -> sharedTo(id, group, other));
        tap(box(groups, group));
        waitFor(() -> sharedTo(id, other));
        board.findViewById(R.id.save_privacy).performClick();
        yes();
        waitFor(() -> board.findViewById(R.id.change_privacy_poopup).getVisibility() == View.GONE);
        // Saving after the confirmation sets privilege 2 and closes the popup.
        assertEquals(2, (int) serverQuizzes().get(0).getPrivilege());
        // reopened, the popup ticks the shared group alone, and unticking it shares to none
        RecyclerView.Adapter<?> first = groups.getAdapter();
        card(board).findViewById(R.id.priviledge_set_layout).performClick();
        waitFor(() -> { idle(); return groups.getAdapter() != first && groups.getChildCount() == 2; });
        assertTrue(box(groups, other).isChecked());
        assertFalse(box(groups, group).isChecked());
        // Unticking the only shared group leaves the quiz shared to none.
        tap(box(groups, other));
        waitFor(() -> sharedTo(id));
        // The back press leaves the popup before the report button is used.
        board.onBackPressed();

        card(board).findViewById(R.id.explore_reprt).performClick();
        Intent report = shadowOf(board).getNextStartedActivity();
        assertEquals(ParticipantDetails.class.getName(), report.getComponent().getClassName());
        // The default of -1 makes a missing extra fail distinctly from any real id.
        assertEquals(id, report.getLongExtra("quizId", -1));
        assertEquals(1, report.getIntExtra("QUIZTYPE", 0));

        card(board).findViewById(R.id.copy_quiz).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Copying adds a second card, named with " (copy)" and listed first.
        waitFor(() -> shownCount(board) == 2);
        assertEquals("Sums (copy)", ((TextView) card(board).findViewById(R.id.quiz_subject)).getText().toString());

        // The delete targets the first card, the copy, so only the original quiz id remains on the
        // server.
        card(board).findViewById(R.id.delete).performClick();
        yes();
        waitFor(() -> shownCount(board) == 1);
        assertEquals(1, serverQuizzes().size());
        assertEquals(id, (long) serverQuizzes().get(0).getId());
    }

    @Test
    public void aQuizWithoutQuestionsIsNotMadeLiveSharedOrCopied() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        makeQuiz("Empty", false);
        DashBoard board = start();
        // Live is refused with a toast, share is refused at once, and the copy is refused after
        // its confirmation; the calendar asks for a private quiz and its panel stays hidden.
        card(board).findViewById(R.id.live_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Quiz should have at least one question to make it live."));
        card(board).findViewById(R.id.share_button).performClick();
        assertEquals("Please make your quiz live before share", ShadowToast.getTextOfLatestToast());
        card(board).findViewById(R.id.copy_quiz).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("You can not copy this quiz."));
        card(board).findViewById(R.id.calender_button).performClick();
        assertEquals("To set deadline for this Quiz you have to make this quiz private first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, board.findViewById(R.id.share_layout).getVisibility());
        card(board);
        // Nothing was added or published: one card, one server quiz, still unpublished.
        assertEquals(1, shownCount(board));
        assertEquals(1, serverQuizzes().size());
        assertFalse(serverQuizzes().get(0).getPublished());
    }

    @Test
    public void aLinkQuizGetsADefaultExpiryThatTheCalendarChanges() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        makeQuiz("Sums", false);
        DashBoard board = start();
        card(board).findViewById(R.id.priviledge_set_layout).performClick();
        // lin_type_one is the choice the save turns into privilege 1 with a default expiry.
        board.findViewById(R.id.lin_type_one).performClick();
        board.findViewById(R.id.save_privacy).performClick();
        yes();
        waitFor(() -> board.findViewById(R.id.change_privacy_poopup).getVisibility() == View.GONE);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The expected default expiry is yesterday in yyyy-MM-dd, computed from the current day,
        // and both server and card must show it.
        String expected = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        assertEquals(1, (int) serverQuizzes().get(0).getPrivilege());
        assertEquals(expected, serverQuizzes().get(0).getExpire_date());
        assertEquals(expected, ((TextView) card(board).findViewById(R.id.quiz_submission_date)).getText().toString());

        card(board).findViewById(R.id.calender_button).performClick();
        assertEquals(View.VISIBLE, board.findViewById(R.id.share_layout).getVisibility());
        board.findViewById(R.id.update_quiz_expire_date).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) board.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The listener is called directly with a zero-based month, so month index 2 becomes the
        // third month in the saved string.
        date.getOnDateSetListener().onDateSet(date, 2031, 2, 9);
        board.findViewById(R.id.expire_date_button).performClick();
        waitFor(() -> board.findViewById(R.id.share_layout).getVisibility() == View.GONE);
        assertEquals("2031-03-09", serverQuizzes().get(0).getExpire_date());
        assertEquals("2031-03-09", ((TextView) card(board).findViewById(R.id.quiz_submission_date)).getText().toString());

        // a deadline keeps a true/false private quiz true/false and private
        api().updateQuiz(token(), new QuizRequest(null, "Facts", null, 1, 2, 1, "2031-04-01", null, false, 2)).execute();
        // The new quiz, type 2 with privilege 2 and a deadline, comes first on a fresh dashboard,
        // so the calendar opens on it; confirming with no new date must keep its name, type and
        // privilege.
        DashBoard again = start();
        card(again).findViewById(R.id.calender_button).performClick();
        again.findViewById(R.id.expire_date_button).performClick();
        waitFor(() -> again.findViewById(R.id.share_layout).getVisibility() == View.GONE);
        QuizDetails facts = serverQuizzes().get(0);
        assertEquals("Facts", facts.getName());
        assertEquals(2, (int) facts.getQuestion_type());
        assertEquals(2, (int) facts.getPrivilege());
    }

    @Test
    public void aQuizKeepsAtMostFiveTags() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Sums", false);
        // Five tags are added through the API, reaching the limit the dashboard keeps.
        for (int i = 1; i <= 5; i++) api().getQuizTag(token(), new GetTagRequest("tag" + i, id)).execute();
        DashBoard board = start();
        card(board).findViewById(R.id.tag_button).performClick();
        RecyclerView tags = board.findViewById(R.id.tag_recycler);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 5);
        ((TextView) board.findViewById(R.id.tag_name)).setText("tag6");
        board.findViewById(R.id.add_tag).performClick();
        // The sixth tag is refused locally with a toast, and neither the adapter nor the server
        // list changes.
        assertEquals("You can add maximum 5 tags", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(5, tags.getAdapter().getItemCount());
        assertEquals(Arrays.asList("tag1", "tag2", "tag3", "tag4", "tag5"), serverQuizzes().get(0).getTags());
    }

    @Test
    public void aReloadedCardShowsTheScheduleTimesItGets() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Sums", false);
        DashBoard board = start();
        // A quiz without schedule times hides the start time row.
        assertEquals(View.GONE, card(board).findViewById(R.id.quiz_start_time_layout).getVisibility());
        // the times are set elsewhere (the start with fractional seconds); a refused copy reloads the list
        QuizRequest times = new QuizRequest(id, null, null, null, null, null, null, null, null, null);
        times.setSchedule_start_time("2031-03-09T10:00:00.000+05:30");
        times.setSchedule_end_time("2031-03-09T18:00:00+05:30");
        // The update carries only the id and the two times, with every other field null.
        api().updateQuiz(token(), times).execute();
        // The copy is refused because the quiz has no questions, and the refusal reloads the list,
        // which brings in the new times.
        card(board).findViewById(R.id.copy_quiz).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && card(board).findViewById(R.id.quiz_end_time_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, card(board).findViewById(R.id.quiz_start_time_layout).getVisibility());
        // The start string with fractional seconds is shown as received, while the end is
        // reformatted as day.month.year followed by "at".
        assertEquals("2031-03-09T10:00:00.000+05:30", ((TextView) card(board).findViewById(R.id.start_time)).getText().toString());
        assertTrue(((TextView) card(board).findViewById(R.id.end_time)).getText().toString().startsWith("09.03.2031 at "));
    }

    @Test
    public void aCopyWithoutNetworkUnblocksTheScreenAndAReloadWithNoQuizEmptiesTheList() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Sums", true);
        DashBoard board = start();
        // deleted on another device: the refused copy reloads a list with no quiz
        api().deleteQuiz(token(), new QuizRequest(id, null, null, null, null, null, null, null, null, null), "").execute();
        card(board).findViewById(R.id.copy_quiz).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = board.findViewById(R.id.quiz_list_recycler_view);
        // Both the refusal toast and a reload with an empty list must happen; idle runs inside the
        // wait so the reload gets bound.
        waitFor(() -> { idle(); return ShadowToast.getTextOfLatestToast() != null && list.getChildCount() == 0; });

        makeQuiz("Sums", true);
        DashBoard again = start();
        // Stopping the backend makes the copy request fail at the network level.
        backend.stop();
        card(again).findViewById(R.id.copy_quiz).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the overlay and the progress bar are both hidden, so the screen takes
        // input again.
        assertEquals(View.GONE, again.findViewById(R.id.transparent_layout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void thePrivacyPopupTicksOnlyTheSharedGroups() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Sums", true);
        List<String> ids = new ArrayList<>();
        // Ten groups are made in order, and ids.get(9), the tenth, is the only one shared.
        for (int i = 1; i <= 10; i++) ids.add(api().createGroup(token(), new CreateGroup("Class " + i)).execute().body().getGroup_id());
        String last = ids.get(9);
        api().quizShareToGroup(token(), new QuizShareToGroup(String.valueOf(id), Arrays.asList(last), null, null)).execute();
        DashBoard board = start();
        card(board).findViewById(R.id.priviledge_set_layout).performClick();
        RecyclerView groups = board.findViewById(R.id.recycler_group_dashboard);
        waitFor(() -> groups.getAdapter() != null);
        board.findViewById(R.id.lin_type_two).performClick();
        waitFor(() -> { idle(); return groups.getChildCount() > 2; });
        // "G1" is part of "G10", but only the group itself counts
        assertFalse(box(groups, ids.get(0)).isChecked());
        idle();
        assertTrue(sharedTo(id, last));
        // a ticked row that is deleted leaves its box to the next group, which is not shared
        tap(box(groups, ids.get(0)));
        // Ticking the first group adds it after the last one in the share list.
        waitFor(() -> sharedTo(id, last, ids.get(0)));
        // The delete button sits in the same row as the checkbox and is reached through its
        // parent.
        tap(((View) box(groups, ids.get(0)).getParent()).findViewById(R.id.delete));
        yes();
        // Waits for nine groups on the server and for the list to be bound again.
        waitFor(() -> { idle(); return api().getGroupDetails(token()).execute().body().getPayload().size() == 9 && groups.getChildCount() > 1; });
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            String group = ((TextView) row.findViewById(R.id.group_id)).getText().toString();
            // The group id is the failure message, and each row's box must be ticked only when its
            // group is the last one.
            assertEquals(group, group.equals(last), ((CheckBox) row.findViewById(R.id.select)).isChecked());
        }
    }

    @Test
    public void aTagIsDroppedOnlyWhenTheServerDeletesIt() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Sums", false);
        for (String tag : new String[]{"a", "b", "c"}) api().getQuizTag(token(), new GetTagRequest(tag, id)).execute();
        DashBoard board = start();
        card(board).findViewById(R.id.tag_button).performClick();
        RecyclerView tags = board.findViewById(R.id.tag_recycler);
        waitFor(() -> { idle(); return tags.getAdapter() != null && tags.getChildCount() == 3; });
        // two tags deleted quickly: each request and removal keeps to the tag tapped
        tap(tags.getChildAt(0).findViewById(R.id.delete_tag));
        tap(tags.getChildAt(1).findViewById(R.id.delete_tag));
        waitFor(() -> { idle(); return serverQuizzes().get(0).getTags().equals(Arrays.asList("c")) && tags.getAdapter().getItemCount() == 1; });
        idle();
        assertEquals("c", ((TextView) tags.getChildAt(0).findViewById(R.id.tag_name)).getText().toString());
        // the quiz is deleted on another device: the server refuses, and the tag stays
        api().deleteQuiz(token(), new QuizRequest(id, null, null, null, null, null, null, null, null, null), "").execute();
        // Clears earlier toasts so the wait below sees only the refusal of this delete.
        ShadowToast.reset();
        tap(tags.getChildAt(0).findViewById(R.id.delete_tag));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        idle();
        // After the refused delete the tag stays, both in the adapter and on screen.
        assertEquals(1, tags.getAdapter().getItemCount());
        assertEquals(1, tags.getChildCount());
    }
}
