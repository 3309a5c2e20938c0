// Stand-in for the UXCam session-recording SDK (no registry serves it): records nothing.
package com.uxcam;

public class UXCam {

    private UXCam() {
    }

    public static void startWithKey(String appKey) {
    }
}
