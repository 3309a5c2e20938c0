/*
 * Drives the quiz maker's question screen under Robolectric against the backend that BackendCase
 * supplies. Each test signs a maker in, creates a quiz through the API, and opens the screen
 * either from the dashboard card or with the same extras. It then clicks through the add-question
 * steps, the question edit panel, the quiz settings form and the delete dialog. Results are
 * checked both in the screen's own lists and by reading the quiz back from the server. The screen
 * fills its views from backend calls, so steps wait with waitFor, idle or settled before reading
 * them. Tests that upload pictures point the quizmo.storage property at a temporary folder first,
 * and their picture files are then checked under it.
 */
package com.pelsavia.quizmo.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Gson.PayloadOfGetQuestionResponse;
import com.pelsavia.quizmo.Gson.QuizDetails;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Utils.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: a quiz's questions, added in steps, edited and deleted, and the quiz's settings. */
public class QuizMakerQuizDetailsTest extends BackendCase {

    /**
     * Gives each test a fresh folder, which is deleted after the test; it holds both the picked
     * picture files and the storage root set through quizmo.storage.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Passes null where the id goes, as opposed to the later update that passes an id, so the
     * server creates a new quiz with this name and type; returns the id it assigns.
     */
    private static long makeQuiz(String name, int type) throws Exception {
        return api().updateQuiz(token(), new QuizRequest(null, name, null, 1, type, 1, null, null, false, 0)).execute().body().getQuiz_id();
    }

    /**
     * Reads the first of the maker's own quizzes (page 0, size 10, empty search); every test makes
     * exactly one quiz, so this is always the quiz under test.
     */
    private static QuizDetails serverQuiz() throws Exception {
        return api().getSelfQuiz(token(), 0, 10, "").execute().body().getQuizDetails().get(0);
    }

    /**
     * Returns only once the quiz details have loaded and the progress bar is gone, so no test
     * clicks on a half-loaded form.
     */
    private static QuizMakerQuizDetails start(Intent intent) {
        QuizMakerQuizDetails screen = Robolectric.buildActivity(QuizMakerQuizDetails.class, intent).setup().get();
        waitFor(() -> screen.quizDetails.size() > 0 && screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return screen;
    }

    /** Opens the maker's only quiz the way its card's edit button does. */
    private static QuizMakerQuizDetails openFromCard() {
        DashBoard board = Robolectric.buildActivity(DashBoard.class).setup().get();
        RecyclerView list = board.findViewById(R.id.quiz_list_recycler_view);
        // The dashboard list is filled by a backend call, so the card's row exists only after that
        // call returns.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.edit_quiz).performClick();
        // Builds the screen from the exact intent the card started, so the extras the card really
        // puts are what the screen receives.
        return start(shadowOf(board).getNextStartedActivity());
    }

    /** Opens a quiz with the extras the card puts. */
    private static QuizMakerQuizDetails open(long id) throws Exception {
        // Name and share id are read from the server so the intent matches the card's; the id goes
        // in as a string, like the card's extra.
        QuizDetails quiz = serverQuiz();
        return start(new Intent().putExtra("quizId", String.valueOf(id)).putExtra("quizName", quiz.getName())
                .putExtra("shareId", quiz.getQuiz_share_id()));
    }

    /** True once no backend call is in flight and the main looper has nothing left to run. */
    private static boolean settled() {
        // Both checks are needed: a finished call can still have its callback queued on the
        // looper, and an idle looper can still have a call in flight that posts more work later.
        return ((OkHttpClient) RetrofitClient.getClient(null).callFactory()).dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as RecyclerView layout passes, before
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void text(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Idles first so the answer list has laid out the row being filled; row is a child index, so
     * row 1 exists only after an add-more click.
     */
    private static void answer(Activity screen, int list, int row, String text) {
        idle();
        ((EditText) ((RecyclerView) screen.findViewById(list)).getChildAt(row).findViewById(R.id.answer)).setText(text);
    }

    private static View question(Activity screen, int row, int view) {
        RecyclerView questions = screen.findViewById(R.id.question_list_recycler_view);
        // The question list fills from the server, so this waits until it has more than row
        // children before reading one.
        waitFor(() -> questions.getChildCount() > row);
        return questions.getChildAt(row).findViewById(view);
    }

    /** Picks an image through the screen's picker, as the gallery hands it back. */
    private void pickImage(QuizMakerQuizDetails screen) throws Exception {
        // Grants storage and camera permissions first so the add-image click is not stopped by a
        // permission request and does start the picker intent answered below.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        screen.findViewById(R.id.add_image).performClick();
        // A real 40 by 30 PNG is written, so the screen has an actual image to decode when the
        // result comes back.
        File png = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker's started intent with RESULT_OK and the file's URI, as a gallery
        // would.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void makerAddsAnMcqQuestionWithAPictureEditsAndDeletesItAndEditsTheQuiz() throws Exception {
        // Set before the screen opens so the uploaded picture lands in this test's folder, where
        // it is checked below.
        System.setProperty("quizmo.storage", folder.newFolder("storage").getPath());
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Capitals", 1);
        QuizMakerQuizDetails screen = openFromCard();

        // Each next button reveals the following step: next_wrong_answer shows the right-answer
        // layout, next_explanation the wrong answers, next_right_answers the points and next_ex
        // the explanation, then add_question submits.
        screen.findViewById(R.id.add_question_floating_button).performClick();
        text(screen, R.id.quiz_question, "Capital of France?");
        pickImage(screen);
        screen.findViewById(R.id.next_wrong_answer).performClick();
        // The right-answer layout becomes visible only after the step changes, so its row is not
        // filled before then.
        waitFor(() -> screen.findViewById(R.id.add_right_answer_layout).getVisibility() == View.VISIBLE);
        answer(screen, R.id.right_answer_recycler, 0, "Paris");
        screen.findViewById(R.id.next_explanation).performClick();
        answer(screen, R.id.wrong_answer_recycler, 0, "Lyon");
        // Adds a second wrong-answer row, which becomes child 1 of the wrong-answer list.
        screen.findViewById(R.id.add_more_wrong).performClick();
        answer(screen, R.id.wrong_answer_recycler, 1, "Nice");
        screen.findViewById(R.id.next_right_answers).performClick();
        text(screen, R.id.point_per_question, "2");
        screen.findViewById(R.id.next_ex).performClick();
        text(screen, R.id.explanation, "Paris is the capital.");
        screen.findViewById(R.id.add_question).performClick();

        // The image path can arrive after the question is listed, so both the row and its image
        // are awaited.
        waitFor(() -> screen.arraylist.size() == 1 && screen.arraylist.get(0).getImage() != null);
        PayloadOfGetQuestionResponse added = screen.arraylist.get(0);
        assertEquals("Capital of France?", added.getQuestion());
        // Traced keys: the wrong answers take 1 and 2 and the right answer follows as 3, so the
        // right-answer key list holds only 3.
        assertEquals("{\"1\":\"Lyon\",\"2\":\"Nice\",\"3\":\"Paris\"}", added.getAnswers().toString());
        assertEquals("[\"3\"]", added.getRight_ans_key().toString());
        assertEquals(2, (int) added.getPoint());
        assertEquals("Paris is the capital.", added.getExplanation());
        String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getUid();
        // The picture path is the signed-in user's id, then mcq, the quiz id and the new
        // question's id.
        assertEquals("/" + uid + "/mcq/" + id + "/" + added.getId(), added.getImage());
        // The upload finishes on its own, so the file under the storage root is awaited rather
        // than assumed.
        waitFor(() -> new File(System.getProperty("quizmo.storage"), added.getImage()).isFile());

        // Clicking the card opens the edit panel, which loads the stored picture into
        // question_image.
        question(screen, 0, R.id.question_card).performClick();
        ImageView picture = screen.findViewById(R.id.question_image);
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.question_image_card).getVisibility());
        // Edits keep the keys: the right answer stays key 3 and the second wrong answer, key 2, is
        // replaced by Marseille.
        answer(screen, R.id.rightanswer_update_recycler, 0, "Paris, France");
        answer(screen, R.id.wronganswer_update_recycler, 1, "Marseille");
        screen.findViewById(R.id.update_question).performClick();
        waitFor(() -> screen.arraylist.size() == 1 && screen.arraylist.get(0).getAnswers().toString().contains("Marseille"));
        assertEquals("{\"1\":\"Lyon\",\"2\":\"Marseille\",\"3\":\"Paris, France\"}", screen.arraylist.get(0).getAnswers().toString());

        // Opens the quiz settings form from the menu; it is ready once its data has loaded and the
        // progress bar is hidden.
        shadowOf(screen).clickMenuItem(R.id.edit_quiz);
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update_quiz).getVisibility());
        text(screen, R.id.update_quiz_name, "European capitals");
        ((CheckBox) screen.findViewById(R.id.add_quiz_attempt_time_limit)).setChecked(true);
        // The time limit is typed in minutes: 10 here is stored on the server as 600 seconds.
        text(screen, R.id.time_limit, "10");
        ((CheckBox) screen.findViewById(R.id.add_pass_marks)).setChecked(true);
        // Pass marks is ticked with no value typed, and the server then holds 50 percent.
        screen.findViewById(R.id.update_submit).performClick();
        // The screen reloads its own quiz details after saving, so the new name there shows the
        // save round trip has ended.
        waitFor(() -> "European capitals".equals(screen.quizDetails.get(0).getName()));
        assertEquals(600L, (long) serverQuiz().getTime_allowed());
        assertEquals(50L, (long) serverQuiz().getPass_percent());

        // Deleting asks for confirmation; clicking the positive button of the latest dialog
        // confirms it.
        question(screen, 0, R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the only question gone, the empty view shows and the server counts no questions.
        waitFor(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, (int) serverQuiz().getNumber_of_questions());
    }

    @Test
    public void aTrueFalseQuestionSkipsTheAnswerStepsAndKeepsItsTypeAndAnswer() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        // Type 2 makes a quiz whose questions are true/false, so answers are saved as a Type
        // marker rather than keyed choices.
        long id = makeQuiz("Facts", 2);
        QuizMakerQuizDetails screen = open(id);
        screen.findViewById(R.id.add_question_floating_button).performClick();
        text(screen, R.id.quiz_question, "The sun is a star.");
        ((CheckBox) screen.findViewById(R.id.true_false_answer_correct)).setChecked(true);
        ((RadioGroup) screen.findViewById(R.id.true_false_type)).getChildAt(1).performClick();
        // For this quiz type next_wrong_answer goes straight to the points step, skipping both
        // answer lists.
        screen.findViewById(R.id.next_wrong_answer).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.points_per_question).getVisibility());
        screen.findViewById(R.id.next_ex).performClick();
        screen.findViewById(R.id.add_question).performClick();
        waitFor(() -> screen.arraylist.size() == 1);
        // Radio child 1 is saved as Type 2 in the answers object, and the ticked box as true in
        // the right-answer key.
        assertEquals("{\"Type\":2}", screen.arraylist.get(0).getAnswers().toString());
        assertEquals("[true]", screen.arraylist.get(0).getRight_ans_key().toString());
        // No picture was picked, so the image stays null and the edit panel later hides the image
        // card.
        assertEquals(null, screen.arraylist.get(0).getImage());

        question(screen, 0, R.id.question_card).performClick();
        // Idles so the edit panel's fields are bound before their checked state is read.
        idle();
        assertTrue(((RadioButton) screen.findViewById(R.id.update_true_false_type_two)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.update_true_false_answer_correct)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.question_image_card).getVisibility());
        text(screen, R.id.update_quiz_question, "The sun is a planet.");
        ((CheckBox) screen.findViewById(R.id.update_true_false_answer_correct)).setChecked(false);
        // Picking type three and unticking the box is saved as Type 3 and false.
        screen.findViewById(R.id.update_true_false_type_three).performClick();
        screen.findViewById(R.id.update_question).performClick();
        waitFor(() -> screen.arraylist.size() == 1 && screen.arraylist.get(0).getQuestion().equals("The sun is a planet."));
        assertEquals("{\"Type\":3}", screen.arraylist.get(0).getAnswers().toString());
        assertEquals("[false]", screen.arraylist.get(0).getRight_ans_key().toString());
    }

    @Test
    public void theQuestionStepsRefuseEmptyOrBadInput() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        QuizMakerQuizDetails screen = open(makeQuiz("Capitals", 1));
        screen.findViewById(R.id.add_question_floating_button).performClick();
        // Each next button checks its own step and shows a toast instead of moving on.
        screen.findViewById(R.id.next_wrong_answer).performClick();
        assertEquals("Question name can not be empty", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.quiz_question, "Capital of Italy?");
        screen.findViewById(R.id.next_wrong_answer).performClick();
        waitFor(() -> screen.findViewById(R.id.add_right_answer_layout).getVisibility() == View.VISIBLE);
        answer(screen, R.id.right_answer_recycler, 0, "");
        screen.findViewById(R.id.next_explanation).performClick();
        assertEquals("Answers can not be empty !", ShadowToast.getTextOfLatestToast());
        answer(screen, R.id.right_answer_recycler, 0, "Rome");
        screen.findViewById(R.id.next_explanation).performClick();
        // The list starts with one row, so the first two clicks make three rows and the third is
        // refused with a toast.
        for (int i = 0; i < 3; i++) screen.findViewById(R.id.add_more_wrong).performClick();
        assertEquals("You can add max 3 wrong answers", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) answer(screen, R.id.wrong_answer_recycler, i, "City " + i);
        screen.findViewById(R.id.next_right_answers).performClick();
        // A point that is not a number keeps the points step visible.
        text(screen, R.id.point_per_question, "two");
        screen.findViewById(R.id.next_ex).performClick();
        assertEquals("point should be a positive number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.points_per_question).getVisibility());
        // Nothing was submitted, so after idling the server still counts no questions.
        idle();
        assertEquals(0, (int) serverQuiz().getNumber_of_questions());
    }

    @Test
    public void publishingNeedsAQuestionAndAPublishedQuizIsNotEdited() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Capitals", 1);
        QuizMakerQuizDetails screen = open(id);
        shadowOf(screen).clickMenuItem(R.id.edit_quiz);
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        CheckBox publish = screen.findViewById(R.id.update_quiz_checkbox_publish);
        // Ticking publish on a quiz with no questions is undone, with a toast.
        publish.setChecked(true);
        waitFor(() -> "Quiz should has at-least one question to make it live !".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isChecked());

        JsonObject answers = new JsonObject();
        answers.addProperty("1", "Rome");
        JsonArray right = new JsonArray();
        right.add("1");
        // The question and the published flag are set through the API, so the screen below opens
        // on an already published quiz.
        api().updateQuestion(token(), new QuestionRequest(null, id, "Capital of Italy?", answers, right, "", 1)).execute();
        // Only the id and the published flag are given; the name check at the end shows the nulls
        // leave the quiz's name as it was.
        api().updateQuiz(token(), new QuizRequest(id, null, null, null, null, null, null, null, true, null)).execute();
        QuizMakerQuizDetails published = open(id);
        // The publish box is ticked once the server's state has loaded.
        waitFor(() -> ((CheckBox) published.findViewById(R.id.update_quiz_checkbox_publish)).isChecked());
        text(published, R.id.update_quiz_name, "Renamed");
        // Both saving and deleting are refused with a toast, and the server keeps the old name and
        // its one question.
        published.findViewById(R.id.update_submit).performClick();
        assertEquals("Sorry you cant edit ! quiz is already published", ShadowToast.getTextOfLatestToast());
        question(published, 0, R.id.delete).performClick();
        assertEquals("Sorry you can't delete ! quiz is already published", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("Capitals", serverQuiz().getName());
        assertEquals(1, (int) serverQuiz().getNumber_of_questions());
    }

    @Test
    public void aTickedPublishBoxPublishesTheQuizOnSave() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Capitals", 1);
        QuestionRequest q = mcq("Capital of Italy?", "Rome", "Milan");
        q.setQuiz_id(id);
        api().updateQuestion(token(), q).execute();
        QuizMakerQuizDetails screen = open(id);
        shadowOf(screen).clickMenuItem(R.id.edit_quiz);
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        CheckBox publish = screen.findViewById(R.id.update_quiz_checkbox_publish);
        // performClick goes through the click path rather than setChecked; the box's check and any
        // call it starts must settle before saving.
        publish.performClick();
        waitFor(() -> publish.isChecked() && settled());
        screen.findViewById(R.id.update_submit).performClick();
        // Saving with the box ticked publishes the quiz on the server.
        waitFor(() -> serverQuiz().getPublished());
    }

    @Test
    public void aPictureOfAnAbandonedQuestionIsNotAddedToTheNext() throws Exception {
        System.setProperty("quizmo.storage", folder.newFolder("storage").getPath());
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Capitals", 1);
        QuizMakerQuizDetails screen = open(id);
        screen.findViewById(R.id.add_question_floating_button).performClick();
        // A picture is picked for a question that is never submitted; opening the settings form
        // leaves that question.
        pickImage(screen);
        shadowOf(screen).clickMenuItem(R.id.edit_quiz);
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        screen.findViewById(R.id.add_question_floating_button).performClick();
        text(screen, R.id.quiz_question, "Capital of Spain?");
        screen.findViewById(R.id.next_wrong_answer).performClick();
        waitFor(() -> screen.findViewById(R.id.add_right_answer_layout).getVisibility() == View.VISIBLE);
        answer(screen, R.id.right_answer_recycler, 0, "Madrid");
        screen.findViewById(R.id.next_explanation).performClick();
        answer(screen, R.id.wrong_answer_recycler, 0, "Seville");
        screen.findViewById(R.id.next_right_answers).performClick();
        text(screen, R.id.point_per_question, "1");
        screen.findViewById(R.id.next_ex).performClick();
        screen.findViewById(R.id.add_question).performClick();
        waitFor(() -> screen.arraylist.size() == 1 && settled());
        // The next question saved has no image, so the abandoned pick was not carried over to it.
        assertNull(api().getQuestions(token(), 0, 10, id, "").execute().body().getPayload().get(0).getImage());
    }

    @Test
    public void aReloadThatFindsNoQuestionsLeavesNoStaleRow() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Capitals", 1);
        QuestionRequest q = mcq("Capital of Italy?", "Rome", "Milan");
        q.setQuiz_id(id);
        int question = api().updateQuestion(token(), q).execute().body().getQuestion_id();
        QuizMakerQuizDetails screen = open(id);
        // Waits until the question row has shown, so there is a row that could remain after the
        // reload.
        question(screen, 0, R.id.question_card);
        // the question is deleted on another device, then the quiz is saved here and reloads
        api().deleteeQuestion(token(), new QuestionRequest(question, id, null, null, null, null, null), "").execute();
        shadowOf(screen).clickMenuItem(R.id.edit_quiz);
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // Saving reloads the list; with no questions left the empty view shows and no rows remain.
        screen.findViewById(R.id.update_submit).performClick();
        waitFor(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE && settled());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.question_list_recycler_view)).getChildCount());
    }

    @Test
    public void theEditPanelTakesAQuickSecondDeleteAndRefusesAPointThatIsNoNumber() throws Exception {
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Capitals", 1);
        QuestionRequest capital = mcq("Capital of France?", "Paris", "Lyon", "Nice");
        capital.setQuiz_id(id);
        api().updateQuestion(token(), capital).execute();
        QuizMakerQuizDetails screen = open(id);
        question(screen, 0, R.id.question_card).performClick();
        idle();
        // Adds a second right answer; the wrong list already has two rows, so both lists hold two.
        screen.findViewById(R.id.add_more_right_update).performClick();
        idle();
        // a double tap on a delete removes one answer
        for (int list : new int[]{R.id.rightanswer_update_recycler, R.id.wronganswer_update_recycler}) {
            RecyclerView answers = screen.findViewById(list);
            View delete = answers.getChildAt(0).findViewById(R.id.delete_answer);
            // Two quick taps on the same row's delete remove only one answer: the count falls from
            // two to one.
            tap(delete);
            tap(delete);
            idle();
            assertEquals(1, answers.getAdapter().getItemCount());
        }
        text(screen, R.id.point_of_single_question, "two");
        screen.findViewById(R.id.update_question).performClick();
        assertEquals("point should be a positive number", ShadowToast.getTextOfLatestToast());
        // A refused point leaves the progress bar hidden, so the panel is not left blocked.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void cancellingThePictureDeletesThePictureOfTheQuestionOpened() throws Exception {
        System.setProperty("quizmo.storage", folder.newFolder("storage").getPath());
        signInMaker("mia@example.com", "Mia Maker");
        long id = makeQuiz("Capitals", 1);
        String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getUid();
        // Each question gets a picture written straight into storage at the path the screen uses,
        // then registered through uploadQuestionWithImage.
        for (String country : new String[]{"France", "Spain"}) {
            QuestionRequest capital = mcq("Capital of " + country + "?", "Paris", "Lyon");
            capital.setQuiz_id(id);
            int question = api().updateQuestion(token(), capital).execute().body().getQuestion_id();
            String path = "/" + uid + "/mcq/" + id + "/" + question;
            File picture = new File(System.getProperty("quizmo.storage"), path);
            picture.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            api().uploadQuestionWithImage(token(), question, id, RequestBody.create(MediaType.parse("text/plain"), path)).execute();
        }
        QuizMakerQuizDetails screen = open(id);
        // Waits for both rows so both questions' image paths are loaded.
        question(screen, 1, R.id.question_card);
        question(screen, 0, R.id.question_card).performClick();
        idle();
        // Cancelling the picture in the first question's panel deletes only that question's file;
        // the second question's file stays.
        tap(screen.findViewById(R.id.cancel_image));
        idle();
        assertFalse(new File(System.getProperty("quizmo.storage"), screen.arraylist.get(0).getImage()).exists());
        assertTrue(new File(System.getProperty("quizmo.storage"), screen.arraylist.get(1).getImage()).exists());
    }
}
