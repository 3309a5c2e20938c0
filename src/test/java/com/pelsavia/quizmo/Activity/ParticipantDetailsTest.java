/*
 * Tests the quiz report screen. It checks the participant rows and their correct and incorrect
 * counts, and the export to an .xls file under external storage. It also checks the notification
 * whose service opens the export folder in a file viewer, and the answer screen of one
 * participant. A second test covers a quiz the server refuses and an export whose permissions are
 * denied. The static helpers loaded, text and report are package-visible so other screen tests
 * reuse them.
 */
package com.pelsavia.quizmo.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Gson.NotificationClass;
import com.pelsavia.quizmo.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import static com.pelsavia.quizmo.MakerData.mcqQuestion;
import static com.pelsavia.quizmo.MakerData.quiz;
import static com.pelsavia.quizmo.MakerData.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the report of a quiz, its export to .xls, and one participant's answers. */
public class ParticipantDetailsTest extends BackendCase {

    /**
     * The test treats the hiding of transparent_layout as the sign that the server data has
     * arrived. The short idle afterwards lets the RecyclerView lay out its children; without it,
     * getChildAt could return null.
     */
    static RecyclerView loaded(Activity screen, int list) {
        waitFor(() -> screen.findViewById(R.id.transparent_layout).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.findViewById(list);
    }

    /**
     * Throws if the id is missing under parent or is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The report as a quiz card opens it. */
    static Intent report(long quiz, String name, int type) {
        // These extras mirror what a quiz card puts in, so their keys and boxed types must match
        // what ParticipantDetails reads.
        return new Intent().putExtra("quizId", Long.valueOf(quiz)).putExtra("quizName", name)
                .putExtra("QUIZTYPE", Integer.valueOf(type));
    }

    @Test
    public void reportListsResultsExportsThemAndOpensAnswers() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        // The name holds both ':' and '/', so the export must rewrite it both for the file name
        // and for the sheet name checked below.
        long quiz = quiz("Fractions: 1/2", 1, 0);
        String first = String.valueOf(mcqQuestion(quiz, "1/2 + 1/2?", "1", "2"));
        String second = String.valueOf(mcqQuestion(quiz, "Half of 4?", "2", "8"));
        JsonObject right = new JsonObject();
        right.addProperty(first, "2");
        right.addProperty(second, "2");
        // The first sheet gets both questions right, and the second gets one right and one wrong,
        // as the row counts then assert.
        take("tom@example.com", "Tom Taker", quiz, right, 0);
        JsonObject half = new JsonObject();
        half.addProperty(first, "2");
        half.addProperty(second, "1");
        take("tia@example.com", "Tia Taker", quiz, half, 0);

        ParticipantDetails screen = Robolectric.buildActivity(ParticipantDetails.class, report(quiz, "Fractions: 1/2", 1)).setup().get();
        RecyclerView rows = loaded(screen, R.id.participent_recycler);
        assertEquals(2, rows.getChildCount());
        // Rows come in the order the sheets were taken. startsWith allows the name field to carry
        // more text after the name.
        assertTrue(text(rows.getChildAt(0), R.id.name).startsWith("Tom Taker"));
        assertEquals("2", text(rows.getChildAt(0), R.id.correct_response));
        assertEquals("1", text(rows.getChildAt(1), R.id.incorrect_response));

        // Export needs mounted storage and both storage permissions. No dialog appears under
        // Robolectric, so the grant is set on the shadow and the result is delivered by hand with
        // request code 1.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(screen).grantPermissions(storage);
        screen.findViewById(R.id.download_card).performClick();
        screen.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // get(0) takes the first notification posted and throws if the export posted none.
        Notification note = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // resolveService succeeds only if the notification's saved intent names a service known to
        // the package manager.
        assertNotNull(screen.getPackageManager().resolveService(shadowOf(note.contentIntent).getSavedIntent(), 0));
        // A tap on the notification runs its service, which opens the folder in the file viewer.
        Intent folder = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(Environment.getExternalStorageDirectory().getPath()
                + "/" + screen.getString(R.string.app_name) + "/"), "*/*");
        // This registers a fake viewer activity so that the ACTION_VIEW intent for the folder
        // resolves to something.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.files";
        viewer.activityInfo.name = "com.example.files.Browse";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(folder, viewer);
        // Older recorded starts are cleared, so the next started activity read is the one the
        // service opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Runs the notification's service with its own saved intent, using flags 0 and start id 1.
        Robolectric.buildService(NotificationClass.class, shadowOf(note.contentIntent).getSavedIntent()).create().startCommand(0, 1);
        // The service may start the viewer after startCommand returns, so the test polls.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(folder.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        File[] files = new File(Environment.getExternalStorageDirectory(), "Quizmo").listFiles();
        assertEquals(1, files.length);
        // The name has '/' turned into '_', and is followed by a stamp of four digits and five
        // groups of '_' plus two digits.
        assertTrue(files[0].getName().matches("Fractions: 1_2\\d{4}(_\\d\\d){5}\\.xls"));
        try (FileInputStream in = new FileInputStream(files[0])) {
            // In the sheet name both ':' and '/' become '_'.
            Sheet sheet = new HSSFWorkbook(in).getSheet("Fractions_ 1_2");
            // Row index 2 holds the second taker, and cell 3 holds the value 1, compared with zero
            // tolerance.
            assertEquals("Tia Taker", sheet.getRow(2).getCell(0).getStringCellValue());
            assertEquals(1.0, sheet.getRow(2).getCell(3).getNumericCellValue(), 0);
        }

        // The second row belongs to the half-right taker. Their second card is Wrong and shows the
        // selected option, and its nested list shows the accepted answer.
        rows.getChildAt(1).performClick();
        Intent answers = shadowOf(screen).getNextStartedActivity();
        RecyclerView cards = loaded(Robolectric.buildActivity(ParticipantAnswers.class, answers).setup().get(), R.id.participant_answer_recycler);
        assertEquals("Correct", text(cards.getChildAt(0), R.id.result));
        assertEquals("Wrong", text(cards.getChildAt(1), R.id.result));
        assertEquals("8", text(cards.getChildAt(1), R.id.selected_answer_text));
        RecyclerView accepted = cards.getChildAt(1).findViewById(R.id.correct_answer_recycler);
        assertEquals("2", text(accepted.getChildAt(0), R.id.correct_answer_text));
    }

    @Test
    public void aReportTheServerRefusesShowsNoDataAndARefusedExportWritesNothing() throws Exception {
        signInMaker("maker@example.com", "Mia Maker");
        long quiz = quiz("Algebra", 1, 0);
        // quiz + 1 is an id this maker has no quiz under. The screen must then show the no-data
        // layout and hide the download card.
        ParticipantDetails gone = Robolectric.buildActivity(ParticipantDetails.class, report(quiz + 1, "Gone", 1)).setup().get();
        loaded(gone, R.id.participent_recycler);
        assertEquals(View.VISIBLE, gone.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.download_card).getVisibility());

        // A real quiz with no takers still offers the download.
        ParticipantDetails empty = Robolectric.buildActivity(ParticipantDetails.class, report(quiz, "Algebra", 1)).setup().get();
        loaded(empty, R.id.participent_recycler);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.download_card).getVisibility());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        empty.findViewById(R.id.download_card).performClick();
        // Denying both permissions must end in a toast and must not create the export folder.
        empty.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Without these permissions"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Quizmo").exists());
    }
}
