package com.pelsavia.quizmo.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.pelsavia.quizmo.Activity.SignIn;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3: phone sign-in, from the code screen on. Nothing in the app opens the phone screens or takes
 * a number, so the code screen gets the "NUMBER" argument its callers are to pass.
 */
public class OTPSubmitFragmentTest extends BackendCase {

    private static final String PHONE = "+15550100";

    private SignIn codeScreen() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        Bundle args = new Bundle();
        args.putString("NUMBER", PHONE);
        OTPSubmitFragment otp = new OTPSubmitFragment();
        otp.setArguments(args);
        signIn.getSupportFragmentManager().beginTransaction().replace(R.id.container_sign_in, otp).commitNow();
        return signIn;
    }

    /** The code the sign-in stand-in "texts" (writes to the log); waits for the nth one. */
    private static String sentCode(int nth) {
        waitFor(() -> ShadowLog.getLogsForTag("PhoneAuthProvider").size() >= nth);
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String msg = sent.get(nth - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private static void submit(SignIn signIn, String code) {
        ((EditText) signIn.findViewById(R.id.otp_text)).setText(code);
        signIn.findViewById(R.id.otp_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeIsSentAndResentAndOnlyTheLatestCodeSignsIn() {
        SignIn signIn = codeScreen();
        String first = sentCode(1);
        signIn.findViewById(R.id.resend_otp_button).performClick();
        EditText code = signIn.findViewById(R.id.otp_text);
        assertEquals("", code.getText().toString());
        String second = sentCode(2);

        submit(signIn, first);
        assertEquals("Invalid code", String.valueOf(code.getError()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        submit(signIn, second);
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        assertEquals(PHONE, FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        waitFor(() -> PHONE.equals(signIn.getSharedPreferences("PHONENUMBER", Context.MODE_PRIVATE).getString("PHONENUMBER", null)));
    }

    @Test
    public void anEmptyCodeIsRefusedAndBackLeadsToThePhoneThenTheGoogleScreen() {
        SignIn signIn = codeScreen();
        sentCode(1);
        submit(signIn, "");
        assertEquals("Cannot be empty.", String.valueOf(((EditText) signIn.findViewById(R.id.otp_text)).getError()));

        signIn.onBackPressed();
        signIn.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = signIn.getSupportFragmentManager().findFragmentById(R.id.container_sign_in);
        assertTrue(shown instanceof QuizMakerSignInFragment);
        assertEquals("2", signIn.getSharedPreferences("BACK", Context.MODE_PRIVATE).getString("BACK", null));
        signIn.onBackPressed();
        signIn.getSupportFragmentManager().executePendingTransactions();
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.container_sign_in) instanceof SignInFragment);
    }
}
