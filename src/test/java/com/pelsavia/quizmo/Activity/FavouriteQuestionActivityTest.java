/*
 * Robolectric tests for the favourite-questions screen: they sign a taker in, star questions
 * through api() with token(), open the screen and read its rows. The helpers work in a fixed
 * order. open waits until the list is filled and bound, text reads a bound row, remove clicks a
 * row's delete icon and then a button of the dialog that appears, and savedOnServer recounts on
 * the backend to check what the screen did. The last test sends the client to a local server that
 * answers only with errors.
 */
package com.pelsavia.quizmo.Activity;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.BackendCase;
import com.sun.net.httpserver.HttpServer;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.SaveQuestion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J19: the taker's favourite questions. */
public class FavouriteQuestionActivityTest extends BackendCase {

    /** Saved as the review and quiz screens' star saves a question. */
    private static void save(long question) throws Exception {
        // The long id is narrowed to int for SaveQuestion. The true flag is the same one the star
        // sends when it marks a question.
        api().saveQuestion(token(), new SaveQuestion((int) question, true)).execute();
    }

    /**
     * Counts the taker's favourites held on the backend, apart from what the screen shows. Tests
     * use it to check that a removal did or did not reach the server.
     */
    private static int savedOnServer() throws IOException {
        return api().getFavQuestions(token(), true).execute().body().getPayload().size();
    }

    /** Opened from the taker's drawer, with no extras. */
    private static RecyclerView open(int rows) {
        // setup() takes the activity through create, start and resume, so its fetch of favourites
        // starts here.
        FavouriteQuestionActivity screen = Robolectric.buildActivity(FavouriteQuestionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.fav_question_recycler);
        // The spinner being gone is not enough, because the adapter can still be empty or unbound.
        // The condition also needs the row count to match and the last row to have a view holder,
        // so text() never meets a null holder. With rows == 0 no holder is needed.
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && list.getAdapter().getItemCount() == rows && (rows == 0 || list.findViewHolderForAdapterPosition(rows - 1) != null));
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // Works only for rows whose holder is bound. open and the waits in the tests make sure of
        // that first.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static void remove(RecyclerView list, int row, int button) {
        // Clicking the row's delete icon opens a dialog. The latest AlertDialog is then taken to
        // be that dialog, and the given button is pressed on it.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.delete_fav_question).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void savedQuestionsAreListedWithTheirAnswerAndOneIsRemoved() throws Exception {
        // Element 1 of what publishQuiz returns is what save() is given as the question id.
        long[] capitals = publishQuiz(1, 0, null, mcq("Capital of France?", "Paris", "Lyon", "Nice"));
        long[] facts = publishQuiz(2, 0, null, trueFalse("Madrid is in France.", false));
        signInTaker("tara@quizmo.test", "Tara Taker");
        save(capitals[1]);
        save(facts[1]);

        // Rows follow the order of saving: the multiple-choice question first, the true/false one
        // second.
        RecyclerView list = open(2);
        assertEquals("Capital of France?", text(list, 0, R.id.fav_question));
        // The first option given to mcq is the one the row shows as the answer.
        assertEquals("Paris", text(list, 0, R.id.fav_question_ans));
        assertEquals("Madrid is in France.", text(list, 1, R.id.fav_question));
        // A true/false answer is shown as the word "false", not as a chosen option.
        assertEquals("false", text(list, 1, R.id.fav_question_ans));

        remove(list, 0, DialogInterface.BUTTON_POSITIVE);
        // The condition needs both the server count to drop to 1 and row 0 to be bound again.
        // Checking only the server could read the list before the adapter updates.
        waitFor(() -> savedOnServer() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Madrid is in France.", text(list, 0, R.id.fav_question));
    }

    @Test
    public void noSavedQuestionShowsTheHintAndARemovalNotConfirmedKeepsTheQuestion() throws Exception {
        long[] capitals = publishQuiz(1, 0, null, mcq("Capital of France?", "Paris", "Lyon"));
        signInTaker("tara@quizmo.test", "Tara Taker");
        // With nothing saved, open(0) only needs the spinner gone and an empty adapter before the
        // hint is checked.
        RecyclerView empty = open(0);
        View screen = empty.getRootView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals("You have not saved any favorite questions. Mark * on any question you wish to save as favourite.",
                ((TextView) screen.findViewById(R.id.no_data_text)).getText().toString());

        save(capitals[1]);
        // A new screen is opened after saving, because the empty one does not refetch.
        RecyclerView list = open(1);
        remove(list, 0, DialogInterface.BUTTON_NEGATIVE);
        // Runs any work already posted to the main looper after the negative click. The unchanged
        // count is then the final state, not a state caught before the update.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, savedOnServer());
    }

    @Test
    public void aServerErrorHidesTheSpinnerAndSaysSo() throws Exception {
        signInTaker("tara@quizmo.test", "Tara Taker");
        // Port 0 lets the system pick a free loopback port. Backlog 0 uses the default.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            // Every request gets status 500. A length of -1 means no body is sent.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Points the client at the failing server. The screen has to be opened after this line.
        System.setProperty("quizmo.api", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            // open(0) passes once the spinner is gone and no rows arrived. The toast and the
            // hidden transparent layer are then checked.
            RecyclerView list = open(0);
            assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, list.getRootView().findViewById(R.id.transparent_layout).getVisibility());
        } finally {
            // Stops the server even when an assertion fails, so the port does not stay bound.
            failing.stop(0);
        }
    }
}
