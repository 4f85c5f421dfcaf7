package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Sign-In's sign-in screen: it signs in the one local account, returns RESULT_OK
 * with the account in the result and finishes. There is no account chooser and no server.
 */
public class SignInHubActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String LOCAL_ACCOUNT = "user@localhost";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage.saveSignIn(this, LOCAL_ACCOUNT);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, LOCAL_ACCOUNT));
        finish();
    }
}
