// Stand-in for Firebase Authentication's PhoneAuthProvider (no registry serves it): a local phone
// verification. verifyPhoneNumber makes a random 6-digit code, writes it to the log instead of an
// SMS (android.util.Log, tag "PhoneAuthProvider", message "Verification code for <phone>: <code>")
// and calls onCodeSent on the main looper. A number not in E.164 form (+ and 7 to 15 digits) gets
// onVerificationFailed instead. Timeout and activity are accepted and not used.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final String TAG = "PhoneAuthProvider";
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    // verification id -> {phone number, code}
    private static final Map<String, String[]> SENT = new ConcurrentHashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("The phone number is not in E.164 form: " + phoneNumber)));
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        // Entries are never removed, so a code stays usable with no expiry, unlike Firebase codes,
        // which expire.
        SENT.put(verificationId, new String[]{phoneNumber, code});
        Log.i(TAG, "Verification code for " + phoneNumber + ": " + code);
        // onCodeSent is the only success callback; onVerificationCompleted is never called, unlike
        // Firebase, which can call it when it verifies the number by itself through instant
        // verification or auto-retrieval of the SMS.
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The number the code was sent to, or null when the id is unknown or the code is wrong. */
    static String phoneNumberFor(String verificationId, String code) {
        String[] sent = verificationId == null ? null : SENT.get(verificationId);
        return sent != null && sent[1].equals(code) ? sent[0] : null;
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
