// Stand-in for Firebase Authentication's GoogleAuthProvider (no registry serves it): turns the id
// token of a Google sign-in (play-services-auth's GoogleSignInAccount.getIdToken()) into a
// credential for the local sign-in stand-in.
//
// The Google id token is read in the same plain format as FirebaseUser's token:
//     email:<email>|name:<name>
// "|"-separated "key:value" fields in any order, values form-url-encoded in UTF-8 (plain text
// without "%" or "+" reads as itself); other fields are ignored. A token without an e-mail gives
// a credential whose sign-in fails with FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /**
     * The access token is never read here, and an empty name becomes null, while Firebase passes
     * both tokens on to its server, which checks them at sign-in.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        String email = null;
        String name = null;
        for (String field : idToken == null ? new String[0] : idToken.split("\\|")) {
            int colon = field.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = field.substring(0, colon).trim();
            if (key.equals("email")) {
                email = decode(field.substring(colon + 1));
            } else if (key.equals("name")) {
                name = decode(field.substring(colon + 1));
            }
        }
        return new AuthCredential(email, name == null || name.isEmpty() ? null : name);
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
