// Stand-in for Firebase Authentication's PhoneAuthCredential (no registry serves it): a
// verification id paired with the code the user typed, checked against the code the local
// PhoneAuthProvider stand-in made for that id.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {

    private final String verificationId;
    private final String code;

    PhoneAuthCredential(String verificationId, String code) {
        super(null, null);
        this.verificationId = verificationId;
        this.code = code;
    }

    @Override
    FirebaseUser userFor() throws FirebaseAuthInvalidCredentialsException {
        // The code is checked here on the device, while Firebase checks it on its server during
        // sign-in.
        String phoneNumber = PhoneAuthProvider.phoneNumberFor(verificationId, code);
        if (phoneNumber == null) {
            throw new FirebaseAuthInvalidCredentialsException(
                    "The verification code is invalid for this verification id");
        }
        return new FirebaseUser(null, null, phoneNumber);
    }
}
