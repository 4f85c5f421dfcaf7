package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Google Sign-In's Storage: who is signed in on this device for the app, kept in the app's
 * preferences as Google Sign-In does.
 */
public final class Storage {

    private static final String PREFERENCES = "com.google.android.gms.signin";

    private Storage() {
    }

    static void saveSignIn(Context context, String email) {
        preferences(context).edit().putString("email", email).apply();
    }

    /**
     * Null while nobody is signed in.
     */
    public static String getSignedInEmail(Context context) {
        return preferences(context).getString("email", null);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
