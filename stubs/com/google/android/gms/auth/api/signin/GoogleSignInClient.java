/*
 * In this stub signOut finishes at once, unlike the asynchronous Play services call.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/** Play Games stand-in. */
public class GoogleSignInClient {

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        Log.i("PlayGames", "signed out");
        return new Task<>(null, true);
    }
}
