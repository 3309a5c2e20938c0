// Stand-in for Firebase Authentication's GetTokenResult (no registry serves it): carries the
// readable id token described in FirebaseUser.
package com.google.firebase.auth;

/**
 * Carries no expiry time or claims.
 */
public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
