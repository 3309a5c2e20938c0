/*
 * Finds the device accounts of type "com.google" through AccountManager and returns the name of
 * the first one, or null when there are none. getEmiailID delegates the lookup to the static
 * getAccount, which takes any AccountManager instance.
 */
package com.pelsavia.quizmo.Utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Get email id
 */

public class GetEmailId {
    Context context;
    public GetEmailId(Context context){
        this.context = context;
    }
    public String getEmiailID(){
        AccountManager am = AccountManager.get(this.context);
        Account account = getAccount(am);

        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }
    public static Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        // Only the first array entry is used, so when several accounts exist the result depends on
        // the order AccountManager returns them in.
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }
}
