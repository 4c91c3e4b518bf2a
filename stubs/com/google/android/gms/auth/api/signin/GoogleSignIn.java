/*
 * In this stub a result intent with an account-name extra signs in at once, and one static account
 * is shared by every context.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/** Play Games stand-in: a sign-in result that carries an account name signs that account in until signOut. */
public final class GoogleSignIn {

    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            Log.i("PlayGames", "sign-in failed");
            return new Task<>(null, false);
        }
        account = new GoogleSignInAccount();
        Log.i("PlayGames", "signed in " + name);
        return new Task<>(account, true);
    }
}
