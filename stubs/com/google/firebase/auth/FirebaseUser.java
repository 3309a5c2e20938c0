// Stand-in for Firebase Authentication's FirebaseUser (no registry serves it): a user of the local
// sign-in stand-in, signed in with Google (e-mail and name) or with a phone number.
//
// getIdToken gives a plain readable token (no signature, no "Bearer " prefix; the app sends it as
// is in the Authorization header) that names the user for the backend replacement:
//
//     uid:<uid>|email:<email>|name:<name>|phone:<phone>
//
// Always these four fields in this order. Each value is form-url-encoded in UTF-8
// (java.net.URLEncoder: space -> "+", "+" -> "%2B", "@" -> "%40", "|" and ":" escaped), so the
// token is plain ASCII; an absent value is empty. Example:
//     uid:3c1f...|email:ann%40example.com|name:Ann+Lee|phone:
// The uid is the first 28 hex digits of SHA-1("email:" + lower-cased e-mail), or of
// SHA-1("phone:" + phone number) for a phone user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class FirebaseUser {

    final String uid;
    private final String email;
    private final String displayName;
    private final String phoneNumber;

    FirebaseUser(String email, String displayName, String phoneNumber) {
        this.email = email;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        // The same e-mail in any letter case, or the same phone number, always gives the same uid,
        // whereas Firebase assigns uids on its server.
        this.uid = uidOf(email != null ? "email:" + email.toLowerCase(Locale.ROOT) : "phone:" + phoneNumber);
    }

    /**
     * forceRefresh is ignored and the token never expires, unlike Firebase, whose signed id tokens
     * expire after an hour.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("uid:" + encode(uid) + "|email:" + encode(email)
                + "|name:" + encode(displayName) + "|phone:" + encode(phoneNumber)));
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    private static String uidOf(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
