/*
 * Checks the taker's profile screen under Robolectric against the test backend. The screen loads
 * the stored profile and lets the salutation, fields and picture be edited. On submit it sends
 * them to the server, writes the local TakerProfile row and uploads the picture under the storage
 * root. Every test points quizmo.storage at a temporary folder before it runs and clears it after.
 * Failure paths check that validation toasts stop the save, that a missing maker picture leaves
 * the form usable, and that a server error on the salutation list closes the screen.
 */
package com.pelsavia.quizmo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.Gson.QuizTakerProfileData;
import com.pelsavia.quizmo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J20: the taker's profile. */
public class QuizTakerDetailsTest extends BackendCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void useStorageFolder() {
        // Set before each test so the screens it creates put pictures under the temporary folder;
        // cleared afterwards so it does not carry over to other tests in the same JVM.
        System.setProperty("quizmo.storage", folder.getRoot().getPath());
    }

    @After
    public void dropStorageFolder() {
        System.clearProperty("quizmo.storage");
    }

    /** Opened from the taker's drawer, with no extras; waits until the stored profile shows. */
    private static QuizTakerDetails open() {
        // Loading is done once the details layout shows and the transparent overlay is gone.
        QuizTakerDetails screen = Robolectric.buildActivity(QuizTakerDetails.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.quiz_taker_details_layout).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.transparent_layout).getVisibility() == View.GONE);
        return screen;
    }

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static QuizTakerProfileData onServer() throws IOException {
        // Reads the taker's own profile back from the server as the first entry of the payload.
        return api().getQuizTakerSelfDetails(token(), "").execute().body().getPayload().get(0);
    }

    @Test
    public void profileShowsIsEditedTakesANewPictureAndIsSaved() throws Exception {
        signInTaker("tara@quizmo.test", "Tara Taker");
        QuizTakerDetails screen = open();
        assertEquals("Tara Taker", field(screen, R.id.quiz_taker_name).getText().toString());
        assertEquals("tara@quizmo.test", field(screen, R.id.quiz_taker_mail_id).getText().toString());

        ((Spinner) screen.findViewById(R.id.quiz_taker_salutation_spinner)).setSelection(3);
        // Idling lets the spinner's selection run and fill the salutation text; index 3 gives Ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ms.", field(screen, R.id.quiz_taker_salutation).getText().toString());
        field(screen, R.id.quiz_taker_name).setText("Tara Tam");
        field(screen, R.id.quiz_taker_phone_number).setText("5550100");
        field(screen, R.id.quiz_taker_address).setText("1 Quay Street");
        field(screen, R.id.quiz_taker_school_name).setText("City School");
        field(screen, R.id.identification_number).setText("ID-7");

        File photo = folder.newFile("photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture click starts an ACTION_GET_CONTENT picker, which is answered with the PNG's
        // URI as a gallery would.
        screen.findViewById(R.id.quiz_taker_image).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        screen.findViewById(R.id.submit).performClick();
        // The screen finishes once the save is done, so finishing marks the point where the server
        // can be read.
        waitFor(screen::isFinishing);
        // The picture path is the user id followed by taker, the same on the server, in the local
        // row and under the storage root.
        String picture = "/" + FirebaseAuth.getInstance().getUid() + "/taker";
        QuizTakerProfileData saved = onServer();
        assertEquals("Tara Tam", saved.getName());
        // The salutation goes to the server as the spinner index 3 but into the local row as its
        // text.
        assertEquals(3, (int) saved.getSalutation());
        assertEquals("5550100", saved.getPhoneNumber());
        assertEquals("1 Quay Street", saved.getAddress());
        assertEquals("City School", saved.getSchool_name());
        assertEquals("ID-7", saved.getIdentity_no());
        assertEquals(picture, saved.getImage());
        TakerProfile row = TakerProfile.find(TakerProfile.class, "email = ? ", "tara@quizmo.test").get(0);
        assertEquals("Tara Tam", row.getName());
        assertEquals("Ms.", row.getSaltitation());
        assertEquals("City School", row.getSchool_name());
        assertEquals(picture, row.getProfilePicture());
        // The upload finishes on its own, so the file's size is awaited.
        waitFor(() -> new File(folder.getRoot(), picture).length() > 0);
    }

    @Test
    public void saveNeedsASalutationAndANameAndSendsNothingWithout() throws Exception {
        signInTaker("tara@quizmo.test", "Tara Taker");
        QuizTakerDetails screen = open();
        // With no salutation chosen, submit stops at that toast before the name is checked.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please Fill Salutation", ShadowToast.getTextOfLatestToast());

        ((Spinner) screen.findViewById(R.id.quiz_taker_salutation_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        field(screen, R.id.quiz_taker_name).setText("");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please Fill name", ShadowToast.getTextOfLatestToast());

        // Neither refusal sent anything: the screen stays open and the server keeps the old name
        // and a null salutation.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals("Tara Taker", onServer().getName());
        assertEquals(null, onServer().getSalutation());
    }

    @Test
    public void aMakerPictureThatCannotBeHadLeavesTheFormFreeWithAMessage() throws Exception {
        signInTaker("tara@quizmo.test", "Tara Taker");
        // A local maker profile with the taker's email and a picture path that exists nowhere in
        // storage.
        new MakerProfile(null, "Tara Maker", "5550100", "tara@quizmo.test", null, "1 Quay Street", "/gone/maker", null).save();
        QuizTakerDetails screen = open();
        // Copying from the maker fills the name although the picture fails, and the overlay is
        // removed with a toast.
        tap(screen.findViewById(R.id.get_from_maker_check_box));
        waitFor(() -> screen.findViewById(R.id.transparent_layout).getVisibility() == View.GONE);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Tara Maker", field(screen, R.id.quiz_taker_name).getText().toString());
    }

    @Test
    public void aServerErrorOnTheSalutationsClosesTheScreenWithAMessage() throws Exception {
        signInTaker("tara@quizmo.test", "Tara Taker");
        backend.data().remove("model"); // the server then fails the salutation list (500)
        QuizTakerDetails screen = Robolectric.buildActivity(QuizTakerDetails.class).setup().get();
        // The screen finishes itself when the salutation list fails.
        waitFor(screen::isFinishing);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }
}
