// Stand-in for the ImagePicker library's ImagePicker (no registry serves it): opens the system's
// image picker (ACTION_GET_CONTENT, image/*) in a chooser with the given title. The result comes
// back to the activity's onActivityResult under this class's own request code.
package com.mvc.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    private static final int PICK_IMAGE_REQUEST_CODE = 6402;

    private ImagePicker() {
    }

    public static void pickImage(Activity activity, String chooserTitle) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, chooserTitle), PICK_IMAGE_REQUEST_CODE);
    }
}
