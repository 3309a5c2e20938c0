/*
 * Launches the app the way the device launcher does, against the fresh QuizBackend that
 * BackendCase starts. It resolves the package's MAIN/LAUNCHER activity through the package manager
 * and sets that activity up under Robolectric with the same intent. It then waits for the activity
 * to start its next screen and prints the application class, backend URL, launched activity and
 * landing screen. It asserts nothing, so a failed launch shows up only as an exception.
 */
package com.pelsavia.quizmo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the host starts the app here: the backend replacement up (BackendCase), then the
 * manifest's launcher activity launched under Robolectric in the manifest's application class.
 * Prints the screen it lands on. Not a *Test, so the normal run skips it:
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends BackendCase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // The class is loaded by the name the manifest resolves to, so whichever activity the
        // manifest declares as launcher is the one started.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // The landing screen is known only once the launcher activity has asked to start another
        // activity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        System.out.println("\nQuizmo started: application " + app.getClass().getName() + ", backend " + backend.url()
                + "\n  launched " + launcher.activityInfo.name
                + "\n  landed on " + shadowOf(screen).getNextStartedActivity().getComponent().getClassName() + "\n");
    }
}
