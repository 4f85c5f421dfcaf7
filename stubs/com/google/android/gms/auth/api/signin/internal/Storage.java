package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Sign-In's Storage: who is signed in on this device for the app, and the scopes
 * granted then, kept in the app's preferences as Google Sign-In does.
 */
public final class Storage {

    private static final String PREFERENCES = "com.google.android.gms.signin";

    private Storage() {
    }

    static void saveSignIn(Context context, String email, Collection<String> scopes) {
        preferences(context).edit()
                .putString("email", email)
                .putStringSet("scopes", new HashSet<>(scopes))
                .apply();
    }

    /**
     * Null while nobody is signed in.
     */
    public static String getSignedInEmail(Context context) {
        return preferences(context).getString("email", null);
    }

    public static Set<String> getGrantedScopes(Context context) {
        return preferences(context).getStringSet("scopes", new HashSet<String>());
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
