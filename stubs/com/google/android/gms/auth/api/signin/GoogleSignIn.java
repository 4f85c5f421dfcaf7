package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In's GoogleSignIn: the sign-in screen (SignInHubActivity) signs in one local
 * account and stores who is signed in; this reads the screen's result and that store.
 */
public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * The options are dropped, so every client opens the same sign-in screen.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * A completed task: the account from the sign-in result, or an ApiException when the data holds none.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data != null ? data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT) : null;
        if (email == null) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
        return Tasks.forResult(new GoogleSignInAccount(email));
    }

    /**
     * Null while nobody is signed in.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = Storage.getSignedInEmail(context);
        return email != null ? new GoogleSignInAccount(email) : null;
    }
}
