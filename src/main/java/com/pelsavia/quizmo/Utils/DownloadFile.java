package com.pelsavia.quizmo.Utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Download file
 */

public class DownloadFile {
    File file;

    /**
     * Empties the quizmo folder in external storage, downloads fileUrl into it as demo.jpg, then
     * blocks the calling thread until a download is reported as finished.
     */
    public File downloadFile(String fileUrl, Context context) {
        File file = new File(Environment.getExternalStorageDirectory()+"/quizmo");
        if(!file.exists()){
            file.mkdirs();
        }else{
            if (file.isDirectory())
            {
                String[] children = file.list();
                // Only plain files and empty subdirectories are removed; File.delete does nothing
                // to a non-empty directory.
                for (int i = 0; i < children.length; i++)
                {
                    new File(file, children[i]).delete();
                }
            }
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
// restrict the types of networks over which this download may proceed
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // The download may use Wi-Fi or mobile data but waits while roaming.
        request.setAllowedOverRoaming(false);
        request.setTitle("Demo")
                .setDescription("Something useful. No, really.")
                .setDestinationUri(Uri.fromFile(new File(file, "demo.jpg")));
// enqueue this request
        long downloadId = dm.enqueue(request);
        DownloadManager.Query mDownloadQuery = new DownloadManager.Query();
        // The query accepts every status and is narrowed to the enqueued id, so only this
        // download's row decides the outcome.
        mDownloadQuery.setFilterById(downloadId);
        mDownloadQuery.setFilterByStatus(DownloadManager.STATUS_PAUSED |
                DownloadManager.STATUS_PENDING |
                DownloadManager.STATUS_RUNNING |
                DownloadManager.STATUS_SUCCESSFUL |
                DownloadManager.STATUS_FAILED);
        // poll until the download has either succeeded or failed
        while (true) {
            Cursor cursor = dm.query(mDownloadQuery);
            // With no rows the loop retries at once, with no delay between queries.
            if (cursor.moveToFirst()) {
                Log.i("FLAG", "Downloading");
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                cursor.close();
                switch (status) {
                    case DownloadManager.STATUS_FAILED: {
                        Log.i("FLAG", "Fail");
                        // Returns the field, which is null unless an earlier call on this instance
                        // succeeded.
                        return this.file;
                    }
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING: {
                        break;
                    }
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        Log.i("FLAG", "done");
                        // This path must match the destination set on the request: folder quizmo,
                        // file demo.jpg.
                        this.file = new File(Environment.getExternalStorageDirectory()+"/quizmo/demo.jpg");
                        return this.file;
                    }
                }
            } else {
                cursor.close();
            }
        }
    }
}
