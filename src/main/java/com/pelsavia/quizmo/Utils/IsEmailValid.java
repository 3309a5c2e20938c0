package com.pelsavia.quizmo.Utils;

import android.util.Patterns;

/**
 * If the email is valid or not
 */

public class IsEmailValid {

    /**
     * The whole sequence must match Android's EMAIL_ADDRESS pattern; matches() rejects input that
     * merely contains an address.
     */
    public static boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
