// Stand-in for the stackmonks file-pick library's FilePickUtils (no registry serves it): picks an
// image with the system's picker (ACTION_GET_CONTENT, image/*), copies it into the app's cache
// folder and hands that local file's path to OnFileChoose with the request code. The activity
// must pass its onActivityResult on to getCallBackManager(). The picker needs no permission, so
// permission results are taken and ignored; the two flags of requestImageGallery are not used.
package com.stackmonks.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePickUtils implements LifeCycleCallBackManager {

    public interface OnFileChoose {
        void onFileChoose(String filePath, int requestCode);
    }

    private final Activity activity;
    private final OnFileChoose onFileChoose;
    private Integer pendingRequestCode;

    public FilePickUtils(Activity activity, OnFileChoose onFileChoose) {
        this.activity = activity;
        this.onFileChoose = onFileChoose;
    }

    public void requestImageGallery(int requestCode, boolean flag1, boolean flag2) {
        pendingRequestCode = requestCode;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    public LifeCycleCallBackManager getCallBackManager() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingRequestCode == null || pendingRequestCode != requestCode) {
            return;
        }
        pendingRequestCode = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = new File(activity.getCacheDir(), "picked-" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w("FilePickUtils", "Could not copy the picked image " + data.getData(), e);
            return;
        }
        onFileChoose.onFileChoose(file.getAbsolutePath(), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
