package com.google.android.gms.auth.api.signin;

/** Play Games stand-in: the signed-in account. */
public class GoogleSignInAccount {

    GoogleSignInAccount() {
    }
}
