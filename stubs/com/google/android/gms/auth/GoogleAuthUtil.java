package com.google.android.gms.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play services' GoogleAuthUtil, which GoogleAccountCredential asks for OAuth2
 * tokens: it hands out a random token for the account and scope, the same one until it is cleared. No
 * server is asked.
 */
public final class GoogleAuthUtil {

    private static final String TOKENS = "com.google.android.gms.auth";

    private GoogleAuthUtil() {
    }

    /**
     * There is no main-thread check here, where Play services' getToken throws
     * IllegalStateException when called on the main thread.
     */
    public static synchronized String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        SharedPreferences tokens = tokens(context);
        String key = accountName + " " + scope;
        String token = tokens.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.edit().putString(key, token).apply();
        }
        return token;
    }

    public static synchronized void clearToken(Context context, String token)
            throws GooglePlayServicesAvailabilityException, GoogleAuthException, IOException {
        SharedPreferences tokens = tokens(context);
        SharedPreferences.Editor editor = tokens.edit();
        for (Map.Entry<String, ?> entry : tokens.getAll().entrySet()) {
            if (entry.getValue().equals(token)) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    private static SharedPreferences tokens(Context context) {
        return context.getApplicationContext().getSharedPreferences(TOKENS, Context.MODE_PRIVATE);
    }
}
