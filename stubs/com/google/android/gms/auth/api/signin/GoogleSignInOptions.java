package com.google.android.gms.auth.api.signin;

/** Play Games stand-in. */
public class GoogleSignInOptions {

    /**
     * Holds no scopes here, unlike Play services.
     */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
