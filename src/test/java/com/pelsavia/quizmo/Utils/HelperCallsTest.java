/*
 * Tests the app's helper classes under Robolectric: the e-mail check, picking the first Google
 * account, copying a raw resource into the cache, and the blocking download through
 * DownloadManager. The download tests run the helper on a background thread while the test thread
 * plays the download manager. It waits for the helper's request to appear in the shadow manager,
 * then sets that request's status to success or failure. The earlier-request test shows why the
 * request is found by its index rather than taken as the first one.
 */
package com.pelsavia.quizmo.Utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.pelsavia.quizmo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the helper calls. */
@RunWith(RobolectricTestRunner.class)
public class HelperCallsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emailValidityMatchesTheWholeAddress() {
        // The last two cases show that the whole string must be an address: a missing domain
        // fails, and so does an address preceded by another word.
        assertTrue(IsEmailValid.isEmailValid("taker@example.org"));
        assertFalse(IsEmailValid.isEmailValid("taker@"));
        assertFalse(IsEmailValid.isEmailValid("mail taker@example.org"));
    }

    @Test
    public void emailIdIsTheFirstGoogleAccount() {
        // With no accounts registered, the helper gives null.
        assertNull(new GetEmailId(context).getEmiailID());
        // A non-Google account is added first and two Google ones after it. The expected answer
        // shows that the helper filters by the "com.google" type and keeps the order in which
        // accounts were added.
        shadowOf(AccountManager.get(context)).addAccount(new Account("other@example.org", "com.other"));
        shadowOf(AccountManager.get(context)).addAccount(new Account("first@example.org", "com.google"));
        shadowOf(AccountManager.get(context)).addAccount(new Account("second@example.org", "com.google"));
        assertEquals("first@example.org", new GetEmailId(context).getEmiailID());
    }

    @Test
    public void rawResourceIsCopiedToTheCacheOrNullWhenItCannotBeWritten() throws Exception {
        File file = new CreateFileFromResourceClass(context, R.raw.firebase_common_keep, "keep.xml").createFileFromResource();
        assertEquals(new File(context.getCacheDir(), "keep.xml"), file);
        try (InputStream raw = context.getResources().openRawResource(R.raw.firebase_common_keep)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // The name points into a subfolder of the cache that does not exist, so the write fails
        // and the helper returns null instead of throwing.
        assertNull(new CreateFileFromResourceClass(context, R.raw.firebase_common_keep, "no/such/dir.xml").createFileFromResource());
    }

    @Test
    public void downloadEmptiesTheFolderAndGivesTheFileOnceTheDownloadSucceeds() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "quizmo");
        folder.mkdirs();
        File old = new File(folder, "old.jpg");
        // A file already in the "quizmo" folder must be gone after a successful download.
        Files.write(old.toPath(), new byte[]{1});

        assertEquals(new File(folder, "demo.jpg"), download(DownloadManager.STATUS_SUCCESSFUL));
        assertFalse(old.exists());
        // This is the only request enqueued in this test, so index 0 is the helper's request.
        assertEquals("https://files.example/quiz.jpg", shadowOf(shadowOf(manager()).getRequest(0)).getUri().toString());
    }

    @Test
    public void failedDownloadGivesNoFile() throws Exception {
        assertNull(download(DownloadManager.STATUS_FAILED));
    }

    @Test
    public void anEarlierFailedDownloadDoesNotDecideTheNewOne() throws Exception {
        // This failed request sits at index 0. download() therefore has to set the status of index
        // 1, and the helper must judge only its own request.
        manager().enqueue(new DownloadManager.Request(Uri.parse("https://files.example/old.jpg")));
        shadowOf(shadowOf(manager()).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "quizmo/demo.jpg"), download(DownloadManager.STATUS_SUCCESSFUL));
    }

    private DownloadManager manager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Runs the blocking download on another thread and lets the download manager report the outcome. */
    private File download(int outcome) throws Exception {
        // The count before the call is the index the helper's new request will take.
        int earlier = shadowOf(manager()).getRequestCount();
        CompletableFuture<File> result = CompletableFuture.supplyAsync(
                () -> new DownloadFile().downloadFile("https://files.example/quiz.jpg", context));
        // The loop stops when the helper has enqueued its request, or when it returned without
        // enqueuing, in 10 ms steps.
        while (shadowOf(manager()).getRequestCount() == earlier && !result.isDone()) {
            Thread.sleep(10);
        }
        // The status is set only if the helper is still waiting; if it has already finished, its
        // result stands as it is.
        if (!result.isDone()) shadowOf(shadowOf(manager()).getRequest(earlier)).setStatus(outcome);
        return result.get();
    }
}
