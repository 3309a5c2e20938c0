// Stand-in for Firebase Cloud Storage's StorageReference (no registry serves it): a path in the
// local folder store of FirebaseStorage. Reads and writes happen at once on the calling thread;
// the returned play-services-tasks Tasks deliver to listeners on the main thread as usual.
// getDownloadUrl gives the file:// Uri of the stored file, which Glide loads.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    /** Slashes at either end and doubled slashes are dropped, so "/a//b/" names "a/b". */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(root, joined.toString());
    }

    public UploadTask putBytes(byte[] bytes) {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
        // The write finishes before putBytes returns, and the snapshot is empty, with no metadata,
        // byte counts or progress, all of which Firebase's TaskSnapshot carries.
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File file = new File(root, path);
        if (!file.isFile()) {
            // Here and in the other methods, a failure is a plain FileNotFoundException or
            // IOException, while Firebase fails these tasks with a StorageException that carries
            // an error code.
            return Tasks.forException(new FileNotFoundException("No object at " + path));
        }
        if (file.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new IOException("Object " + path + " is larger than " + maxDownloadSizeBytes + " bytes"));
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return Tasks.forResult(bytes.toByteArray());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> delete() {
        File file = new File(root, path);
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("No object at " + path));
        }
        return file.delete() ? Tasks.<Void>forResult(null) : Tasks.<Void>forException(new IOException("Could not delete " + path));
    }

    public Task<Uri> getDownloadUrl() {
        File file = new File(root, path);
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("No object at " + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
