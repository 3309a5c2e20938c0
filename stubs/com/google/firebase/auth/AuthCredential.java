// Stand-in for Firebase Authentication's AuthCredential (no registry serves it). In the local
// sign-in stand-in a credential simply names the user it signs in (see GoogleAuthProvider);
// PhoneAuthCredential checks a verification code first.
package com.google.firebase.auth;

public class AuthCredential {

    private final String email;
    private final String displayName;

    AuthCredential(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    /** The user this credential signs in, or the reason it cannot. */
    FirebaseUser userFor() throws FirebaseAuthInvalidCredentialsException {
        // Signs in with no server check, unlike Firebase, which verifies the token remotely.
        if (email == null || email.isEmpty()) {
            throw new FirebaseAuthInvalidCredentialsException("The Google id token names no e-mail address");
        }
        return new FirebaseUser(email, displayName, null);
    }
}
