package com.pelsavia.quizmo.Utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the helper calls. */
@RunWith(RobolectricTestRunner.class)
public class HelperCallsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emailValidityMatchesTheWholeAddress() {
        assertTrue(IsEmailValid.isEmailValid("taker@example.org"));
        assertFalse(IsEmailValid.isEmailValid("taker@"));
        assertFalse(IsEmailValid.isEmailValid("mail taker@example.org"));
    }

    @Test
    public void emailIdIsTheFirstGoogleAccount() {
        assertNull(new GetEmailId(context).getEmiailID());
        shadowOf(AccountManager.get(context)).addAccount(new Account("other@example.org", "com.other"));
        shadowOf(AccountManager.get(context)).addAccount(new Account("first@example.org", "com.google"));
        shadowOf(AccountManager.get(context)).addAccount(new Account("second@example.org", "com.google"));
        assertEquals("first@example.org", new GetEmailId(context).getEmiailID());
    }
}
