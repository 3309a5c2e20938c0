// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (no registry
// serves it): raised by the local sign-in stand-in for a wrong verification code, an unreadable
// Google id token or a malformed phone number.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Extends FirebaseException directly, not FirebaseAuthException, so there is no error code.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
