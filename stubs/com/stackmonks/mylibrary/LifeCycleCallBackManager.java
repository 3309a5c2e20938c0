// Stand-in for the stackmonks file-pick library's LifeCycleCallBackManager (no registry serves
// it): the activity callbacks an activity hands on to FilePickUtils.
package com.stackmonks.mylibrary;

import android.content.Intent;

public interface LifeCycleCallBackManager {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
