/*
 * Robolectric tests of the maker's DashBoard: the paged and filtered quiz list, search, the form
 * that makes a quiz, its checks, and tag suggestions, all against the test backend. start opens
 * the screen and waits until the subjects, the first page and every backend call are done, because
 * tests that use the form race any page that arrives late. calls reads in-flight requests from the
 * OkHttp dispatcher behind the shared Retrofit client, so waits can tell when a lookup has
 * finished. Assertions read screen fields such as arraylist directly as well as views.
 */
package com.pelsavia.quizmo.Activity;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Gson.QuizDetails;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.GetTagRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.QuizBackend;

import static com.pelsavia.quizmo.MakerData.serverQuizzes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 (the maker's dashboard) and J5 (a quiz made from its form). */
public class DashBoardTest extends BackendCase {

    /**
     * Posting updateQuiz with a null id makes a new unpublished quiz. The returned quiz_id lets
     * tests attach tags to it.
     */
    private static long makeQuiz(String name, int privilege) throws Exception {
        return api().updateQuiz(token(), new QuizRequest(null, name, null, 1, 1, 1, null, null, false, privilege)).execute().body().getQuiz_id();
    }

    private static List<String> shown(DashBoard screen) {
        List<String> names = new ArrayList<>();
        for (QuizDetails q : screen.arraylist) names.add(q.getName());
        return names;
    }

    /** Opens the dashboard once its subjects and first page have come (a late page closes the quiz form). */
    private static DashBoard start() {
        DashBoard screen = Robolectric.buildActivity(DashBoard.class).setup().get();
        // endVal above zero is taken to mean the first page has arrived. The dispatcher and looper
        // checks make sure no reply is still on its way.
        waitFor(() -> screen.subjectArraylist.size() > 0 && screen.endVal > 0
                && calls().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        return screen;
    }

    /** The app's backend calls in flight. */
    private static Dispatcher calls() {
        // With null as the base URL, this relies on the quizmo.api property: when it is set, the
        // URL matches and the cached client comes back without a rebuild. The cast depends on
        // Retrofit's default call factory being an OkHttpClient.
        return ((OkHttpClient) RetrofitClient.getClient(null).callFactory()).dispatcher();
    }

    private static void text(DashBoard screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Picks a date and then a time in the pickers the field opens, through their callbacks. */
    private static void pickDateTime(DashBoard screen, int field, int year, int month, int day, int hour, int minute) {
        // Clicking the field shows the date picker. Idling lets the fragment be added before it is
        // looked up by tag, and idling again does the same for the time picker that follows the
        // date callback.
        screen.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month is zero-based here, so 0 shows as 01 in the field.
        date.getOnDateSetListener().onDateSet(date, year, month, day);
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Timepickerdialog");
        time.getOnTimeSetListener().onTimeSet(time, hour, minute, 0);
    }

    @Test
    public void makerSeesOwnQuizzesPagedFilteredAndSearched() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        // Every third quiz (3, 6, 9, 12) is link-shared and the other eight are public. Lists come
        // newest first in pages of ten.
        for (int i = 1; i <= 12; i++) makeQuiz("Quiz " + i, i % 3 == 0 ? 1 : 0);
        DashBoard screen = start();
        waitFor(() -> screen.arraylist.size() == 10);
        assertEquals(Arrays.asList("Quiz 12", "Quiz 11", "Quiz 10", "Quiz 9", "Quiz 8", "Quiz 7", "Quiz 6", "Quiz 5", "Quiz 4", "Quiz 3"), shown(screen));

        ((RecyclerView) screen.findViewById(R.id.quiz_list_recycler_view)).scrollBy(0, 100000);
        waitFor(() -> screen.arraylist.size() == 12);
        assertEquals(Arrays.asList("Quiz 2", "Quiz 1"), shown(screen).subList(10, 12));

        View header = screen.navigationView.getHeaderView(0);
        assertEquals("Mia Maker", ((TextView) header.findViewById(R.id.header_name)).getText().toString());
        assertEquals("mia@example.com", ((TextView) header.findViewById(R.id.header_email)).getText().toString());

        // The counts fit filtering within each loaded page of ten. Quiz 12 to Quiz 3 hold four
        // shared and six public quizzes, and scrolling brings Quiz 2 and Quiz 1 into the public
        // view.
        shadowOf(screen).clickMenuItem(R.id.shared_quiz);
        waitFor(() -> shown(screen).equals(Arrays.asList("Quiz 12", "Quiz 9", "Quiz 6", "Quiz 3")));
        shadowOf(screen).clickMenuItem(R.id.public_quiz);
        waitFor(() -> shown(screen).equals(Arrays.asList("Quiz 11", "Quiz 10", "Quiz 8", "Quiz 7", "Quiz 5", "Quiz 4")));
        ((RecyclerView) screen.findViewById(R.id.quiz_list_recycler_view)).scrollBy(0, 100000);
        waitFor(() -> screen.arraylist.size() > 6);
        assertEquals(Arrays.asList("Quiz 11", "Quiz 10", "Quiz 8", "Quiz 7", "Quiz 5", "Quiz 4", "Quiz 2", "Quiz 1"), shown(screen));
        shadowOf(screen).clickMenuItem(R.id.all_quiz);
        waitFor(() -> screen.arraylist.size() == 10);

        SearchView search = (SearchView) screen.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Search matches names that contain the query, so "Quiz 1" finds Quiz 12, 11, 10 and 1.
        search.setQuery("Quiz 1", true);
        waitFor(() -> shown(screen).equals(Arrays.asList("Quiz 12", "Quiz 11", "Quiz 10", "Quiz 1")));
    }

    @Test
    public void aSearchThatFoundNoConnectionLetsTheNextSearchRun() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        DashBoard screen = start();
        SearchView search = (SearchView) screen.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The backend is restarted on the same port so the app's base URL still reaches it.
        int port = backend.port();
        backend.stop();
        search.setQuery("Algebra", true);
        // Waiting for no running calls as well as the toast makes sure the failed search has fully
        // ended before the second one is sent, and that second search must show the new quiz.
        waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()) && calls().runningCallsCount() == 0);
        backend = QuizBackend.start(port);
        makeQuiz("Algebra", 0);
        search.setQuery("Algebra", true);
        waitFor(() -> shown(screen).equals(Arrays.asList("Algebra")));
    }

    @Test
    public void makerCreatesAQuizFromTheForm() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        DashBoard screen = start();
        screen.findViewById(R.id.add_quiz_floating_button).performClick();
        text(screen, R.id.quiz_name, "Stars");
        screen.findViewById(R.id.next_grade).performClick();
        // the step shows, and the spinner lays out and makes its first report, before a pick
        waitFor(() -> screen.findViewById(R.id.rel_subject).getVisibility() == View.VISIBLE && !screen.subjecteSpinnerFirstTime);
        ((Spinner) screen.findViewById(R.id.subject_spinner)).setSelection(2);
        // Idling after each spinner pick lets its selection callback run before the next step is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.next_topic).performClick();
        ((Spinner) screen.findViewById(R.id.quiz_question_type_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.next_points).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_points).getVisibility());
        ((CheckBox) screen.findViewById(R.id.add_quiz_attempt_time_limit)).setChecked(true);
        // A limit of 5 minutes is stored as 300 seconds in time_allowed.
        text(screen, R.id.time_limit, "5");
        ((CheckBox) screen.findViewById(R.id.schedule_quiz_check_box)).setChecked(true);
        pickDateTime(screen, R.id.quiz_live_at, 2031, 0, 15, 9, 30);
        pickDateTime(screen, R.id.quiz_hide_at, 2031, 0, 16, 18, 0);
        assertEquals("15.01.2031 at 09:30 AM", ((TextView) screen.findViewById(R.id.quiz_live_at)).getText().toString());
        screen.findViewById(R.id.submit).performClick();

        // the first quiz brings the first-time prompt; its button shows the list
        waitFor(() -> screen.findViewById(R.id.first_tiome_create).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.first_time_create_button).performClick();
        waitFor(() -> shown(screen).equals(Arrays.asList("Stars")));
        // Checks the first quiz on the server. Subject position 2 gives Physics, question type
        // position 2 gives type 2, and the privilege stays 0 and the quiz unpublished.
        QuizDetails made = serverQuizzes().get(0);
        assertEquals("Physics", made.getSubject());
        assertEquals(2, (int) made.getQuestion_type());
        assertEquals(300L, (long) made.getTime_allowed());
        assertEquals(0, (int) made.getPrivilege());
        assertEquals(false, made.getPublished());
        // Schedule times are sent as text in local time. The end time is checked only to the
        // minute.
        assertTrue(made.getSchedule_start_time().startsWith("2031-01-15T09:30:00"));
        assertTrue(made.getSchedule_end_time().startsWith("2031-01-16T18:00:"));
    }

    @Test
    public void theFormRefusesAnEmptyOrBadNameAndMissingSettings() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        DashBoard screen = start();
        screen.findViewById(R.id.add_quiz_floating_button).performClick();
        screen.findViewById(R.id.next_grade).performClick();
        assertEquals("Quiz name can not be empty", ShadowToast.getTextOfLatestToast());
        // A name made of spaces counts as empty. A name containing a slash is refused with a
        // message that begins "Can not use".
        text(screen, R.id.quiz_name, "   ");
        screen.findViewById(R.id.next_grade).performClick();
        assertEquals("Quiz name can not be empty", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.quiz_name, "Maths/Physics");
        screen.findViewById(R.id.next_grade).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can not use"));
        // After a second of idling the form is still shown, so a refused name neither closes nor
        // advances it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.create_quiz).getVisibility());

        // Submit runs the same name check and then its own checks. A ticked time limit needs a
        // value of at least 1 minute, and a ticked schedule needs an end time.
        text(screen, R.id.quiz_name, "");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Quiz name can not be empty", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.quiz_name, "Stars");
        ((CheckBox) screen.findViewById(R.id.add_quiz_attempt_time_limit)).setChecked(true);
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please add quiz attempt time limit", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.time_limit, "0");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Minimum quiz time should be 1 minute", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.add_quiz_attempt_time_limit)).setChecked(false);
        ((CheckBox) screen.findViewById(R.id.schedule_quiz_check_box)).setChecked(true);
        pickDateTime(screen, R.id.quiz_live_at, 2031, 0, 15, 9, 30);
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please add quiz end time", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // None of the refused submits reached the server.
        assertTrue(serverQuizzes().isEmpty());
    }

    @Test
    public void tagSuggestionsFollowTheTypedText() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Sums", 0);
        // getQuizTag is called with each tag and the quiz id; two of the three tags then begin
        // with "alg".
        for (String tag : new String[]{"algebra", "algorithms", "geometry"}) {
            api().getQuizTag(token(), new GetTagRequest(tag, id)).execute();
        }
        DashBoard screen = start();
        Spinner suggestions = screen.findViewById(R.id.tag_spinner);
        tap(((RecyclerView) screen.findViewById(R.id.quiz_list_recycler_view)).getChildAt(0).findViewById(R.id.tag_button));
        waitFor(() -> screen.findViewById(R.id.tag_name).isShown());
        // a lookup that finds no tag lets the next one run
        text(screen, R.id.tag_name, "zzz");
        // tagFlag together with no running calls marks the empty lookup as over, so the "alg"
        // lookup below starts only after it.
        waitFor(() -> screen.tagFlag && calls().runningCallsCount() == 0);
        text(screen, R.id.tag_name, "alg");
        // Only the two prefix matches come back, in order; geometry is left out.
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 2 && screen.firsttimeTagSelect);
        assertEquals("algebra", suggestions.getAdapter().getItem(0));
        assertEquals("algorithms", suggestions.getAdapter().getItem(1));
        // the suggestions stay shown for a pick, which fills the tag field
        assertTrue(suggestions.isShown());
        suggestions.setSelection(1);
        waitFor(() -> ((TextView) screen.findViewById(R.id.tag_name)).getText().toString().equals("algorithms"));
        text(screen, R.id.tag_name, "al");
        // This is checked at once, without waiting, so editing the text after a pick must empty
        // the list itself, before any lookup replies.
        assertEquals(0, suggestions.getAdapter().getCount());
    }
}
