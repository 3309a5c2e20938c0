// Stand-in for Firebase Authentication's AuthResult (no registry serves it): the result of
// FirebaseAuth.signInWithCredential in the local sign-in stand-in.
package com.google.firebase.auth;

/**
 * Lacks getAdditionalUserInfo and getCredential.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
