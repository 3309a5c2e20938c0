package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launch. */
public class FlashScreenTest extends BackendCase {

    private Intent landing(FlashScreen screen) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void withNoSignedInUserSignInOpens() {
        FlashScreen screen = Robolectric.buildActivity(FlashScreen.class).setup().get();
        assertEquals(SignIn.class.getName(), landing(screen).getComponent().getClassName());
    }
}
