/*
 * Tests the maker profile screen. It loads the profile, edits salutation, profession and
 * organisation, and feeds a picture back as an activity result. After submit it checks the
 * server's maker details, the local MakerProfile row and the stored image file. The quizmo.storage
 * system property points picture storage at a temporary folder; it is set per test and cleared
 * after each one. Other tests cover the validation toasts and a picture save that fails while the
 * backend is stopped and succeeds after it restarts.
 */
package com.pelsavia.quizmo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Gson.MakerDetailsPayload;
import com.pelsavia.quizmo.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.QuizBackend;

import static com.pelsavia.quizmo.Activity.ParticipantDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J11: the maker's profile shown, edited, saved and given a new picture. */
public class QuizMakerDetailsTest extends BackendCase {

    /**
     * TemporaryFolder deletes its files after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void dropStorage() {
        // Clearing the property stops a later test from writing into a folder that has already
        // been deleted.
        System.clearProperty("quizmo.storage");
    }

    static QuizMakerDetails profile() {
        QuizMakerDetails screen = Robolectric.buildActivity(QuizMakerDetails.class, new Intent()).setup().get();
        Spinner salutation = screen.findViewById(R.id.quiz_maker_salutation_spinner);
        // The salutation spinner gets its adapter once the profile has loaded. The idle afterwards
        // runs any work posted after that.
        waitFor(() -> salutation.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    static void type(Activity screen, int field, String value) {
        ((TextView) screen.findViewById(field)).setText(value);
    }

    @Test
    public void profileIsEditedSavedAndGetsANewPicture() throws Exception {
        // This must be set before the screen saves any picture.
        System.setProperty("quizmo.storage", folder.newFolder("storage").getPath());
        File photo = folder.newFile("photo.png");
        // A real 40 by 30 PNG, so that ImageIO can decode the stored copy at the end.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        signInMaker("maker@example.com", "Mia Maker");

        QuizMakerDetails screen = profile();
        assertEquals("Mia Maker", text(screen.getWindow().getDecorView(), R.id.quiz_maker_name));
        assertEquals("maker@example.com", text(screen.getWindow().getDecorView(), R.id.quiz_maker_mail_id));
        ((Spinner) screen.findViewById(R.id.quiz_maker_salutation_spinner)).setSelection(2);
        // The spinner reports a new selection through posted work, so the looper is idled before
        // the form is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        type(screen, R.id.quiz_maker_profession, "Teacher");
        type(screen, R.id.quiz_maker_organisation, "Hill School");
        screen.findViewById(R.id.quiz_maker_profile_pic_card).performClick();
        // The picture card starts a picker for a result. The test answers it with RESULT_OK and
        // the file's URI as the chosen image.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        screen.findViewById(R.id.submit).performClick();
        waitFor(screen::isFinishing);

        // The picture is expected under "/", the Firebase uid, then "/maker", both on the server
        // and locally.
        String picture = "/" + FirebaseAuth.getInstance().getUid() + "/maker";
        MakerDetailsPayload saved = api().getQuizMakerDetails(token(), 0, 1, "").execute().body().getPayload().get(0);
        assertEquals("Teacher", saved.getProfession());
        // Selection 2 is stored as the number 2 on the server but as the text "Mrs." in the local
        // row.
        assertEquals(Integer.valueOf(2), saved.getSalutation());
        assertEquals(picture, saved.getImage());
        MakerProfile local = MakerProfile.listAll(MakerProfile.class).get(0);
        assertEquals("Hill School", local.getOrganisation());
        assertEquals("Mrs.", local.getSaltitation());
        assertEquals(picture, local.getProfilePicture());
        File stored = new File(System.getProperty("quizmo.storage"), picture);
        // The image file is written asynchronously, so the test polls for it.
        waitFor(stored::isFile);
        assertNotNull(ImageIO.read(stored));
    }

    @Test
    public void aFormWithoutSalutationOrNameIsNotSent() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        QuizMakerDetails screen = profile();
        type(screen, R.id.quiz_maker_profession, "Teacher");
        screen.findViewById(R.id.submit).performClick();
        // The salutation is left unselected here, so submit stops with this toast.
        assertEquals("Please Fill Salutation", ShadowToast.getTextOfLatestToast());
        ((Spinner) screen.findViewById(R.id.quiz_maker_salutation_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        type(screen, R.id.quiz_maker_name, "");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please Fill name", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(screen.isFinishing());
        // The profession is still null on the server, so neither rejected submit sent anything.
        assertNull(api().getQuizMakerDetails(token(), 0, 1, "").execute().body().getPayload().get(0).getProfession());
    }

    @Test
    public void aPictureWhoseSaveFoundNoConnectionIsSentWithTheNextSave() throws Exception {
        System.setProperty("quizmo.storage", folder.newFolder("storage").getPath());
        File photo = folder.newFile("photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        signInMaker("maker@example.com", "Mia Maker");
        QuizMakerDetails screen = profile();
        ((Spinner) screen.findViewById(R.id.quiz_maker_salutation_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.findViewById(R.id.quiz_maker_profile_pic_card).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));

        // The port is kept so the backend restarts where the app's client already points.
        int port = backend.port();
        backend.stop();
        screen.findViewById(R.id.submit).performClick();
        // With the backend stopped, submit fails with this toast and the screen stays open.
        waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        backend = QuizBackend.start(port);
        screen.findViewById(R.id.submit).performClick();
        waitFor(screen::isFinishing);
        // The second submit sends the picture chosen before the failure.
        assertEquals("/" + FirebaseAuth.getInstance().getUid() + "/maker",
                api().getQuizMakerDetails(token(), 0, 1, "").execute().body().getPayload().get(0).getImage());
    }
}
