/*
 * Tests phone sign-in on SignIn. codeScreen opens the phone fragment, types a number and asks for
 * a code. sentCode reads each code from the PhoneAuthProvider log, and submit types a code and
 * clicks submit. The tests cover resending, where only the latest code signs in, and restoring a
 * backup stored under the number. They also cover an unverifiable number, an empty code, and back
 * navigation from the code screen to the phone screen and then to the Google screen.
 */
package com.pelsavia.quizmo.Fragment;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.pelsavia.quizmo.Activity.SignIn;
import com.pelsavia.quizmo.BackendCase;
import com.pelsavia.quizmo.Database.CompletedQuiz;
import com.pelsavia.quizmo.Gson.Datum;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.PostBackupRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: phone sign-in, from the phone screen (as SignIn's back handling shows it) to the restored backup. */
public class OTPSubmitFragmentTest extends BackendCase {

    private static final String PHONE = "+15550100";

    private SignIn codeScreen() {
        return codeScreen(PHONE);
    }

    private SignIn codeScreen(String phone) {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        // commitNow makes the phone fragment's views exist before findViewById looks for them.
        signIn.getSupportFragmentManager().beginTransaction().replace(R.id.container_sign_in, new QuizMakerSignInFragment()).commitNow();
        ((EditText) signIn.findViewById(R.id.phone_number)).setText(phone);
        signIn.findViewById(R.id.send_otp_button).performClick();
        // The send click commits a fragment change, and running it now makes the code screen's
        // views available to the caller.
        signIn.getSupportFragmentManager().executePendingTransactions();
        return signIn;
    }

    /** The code the sign-in stand-in "texts" (writes to the log); waits for the nth one. */
    private static String sentCode(int nth) {
        // Codes arrive asynchronously as log lines, so this waits until at least nth lines exist.
        waitFor(() -> ShadowLog.getLogsForTag("PhoneAuthProvider").size() >= nth);
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String msg = sent.get(nth - 1).msg;
        // The code is the last space-separated word of the message. Earlier messages stay in the
        // log, so nth=2 reads the second one sent.
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private static void submit(SignIn signIn, String code) {
        ((EditText) signIn.findViewById(R.id.otp_text)).setText(code);
        signIn.findViewById(R.id.otp_submit_button).performClick();
        // Idling delivers the work the click posted; answers that depend on the backend may still
        // need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeIsSentAndResentAndOnlyTheLatestCodeSignsIn() {
        SignIn signIn = codeScreen();
        String first = sentCode(1);
        signIn.findViewById(R.id.resend_otp_button).performClick();
        EditText code = signIn.findViewById(R.id.otp_text);
        // A resend empties the code field.
        assertEquals("", code.getText().toString());
        String second = sentCode(2);

        submit(signIn, first);
        // The first code no longer works after a resend: it gets a field error and no user is
        // signed in.
        assertEquals("Invalid code", String.valueOf(code.getError()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        submit(signIn, second);
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        assertEquals(PHONE, FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        // After sign-in the number is also saved in the PHONENUMBER preferences, and that write
        // can come later than the user.
        waitFor(() -> PHONE.equals(signIn.getSharedPreferences("PHONENUMBER", Context.MODE_PRIVATE).getString("PHONENUMBER", null)));
    }

    @Test
    public void signingInOnANewDeviceRestoresTheBackupKeptUnderTheNumber() throws Exception {
        SignIn first = codeScreen();
        submit(first, sentCode(1));
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        // Gson parses this leniently, so unquoted names and single-quoted strings are accepted.
        Datum row = new Gson().fromJson("{quizId:7,questionId:'3',storage:'complete',answerOne:1,answerTwo:2,answerThree:3,"
                + "answerFour:4,rightAnswer:2,userAnswer:2,upVote:0,downVote:0,participation:1,points:1,questionType:1,"
                + "quizMaker:1,attempt:1,myVote:0,published:1,privilege:0,favourite:false,flag:0}", Datum.class);
        // The backup is posted under the phone number, and then the user signs out so the next
        // sign-in acts like a new device.
        api().postBackUpData(token(), new PostBackupRequest(Collections.singletonList(row)), PHONE).execute();
        FirebaseAuth.getInstance().signOut();

        SignIn again = codeScreen();
        // This is the second code sent in this test, so it is the second log line.
        submit(again, sentCode(2));
        // The single backed-up row appears locally as one CompletedQuiz with questionId "3".
        waitFor(() -> CompletedQuiz.count(CompletedQuiz.class) == 1);
        assertEquals("3", CompletedQuiz.first(CompletedQuiz.class).getQuestionId());
    }

    @Test
    public void aNumberThatCannotBeVerifiedIsReported() {
        codeScreen("5550100");
        shadowOf(Looper.getMainLooper()).idle();
        // A number in this form gets a toast instead of a code being sent.
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyCodeIsRefusedAndBackLeadsToThePhoneThenTheGoogleScreen() {
        SignIn signIn = codeScreen();
        sentCode(1);
        submit(signIn, "");
        // An empty submission is refused with a field error before any verification.
        assertEquals("Cannot be empty.", String.valueOf(((EditText) signIn.findViewById(R.id.otp_text)).getError()));

        // The first back press returns to the phone fragment and records BACK=2; the second goes
        // to SignInFragment.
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
