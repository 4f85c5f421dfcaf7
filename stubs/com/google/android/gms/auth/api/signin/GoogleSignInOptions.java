package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/**
 * Stand-in for Google Sign-In's GoogleSignInOptions: the scopes a sign-in asks for. DEFAULT_SIGN_IN asks
 * for the user's id and basic profile, requestEmail adds the email.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder(new GoogleSignInOptions(new ArrayList<String>()))
            .requestScope(Scopes.OPEN_ID)
            .requestScope(Scopes.PROFILE)
            .build();

    final ArrayList<String> scopes;

    private GoogleSignInOptions(ArrayList<String> scopes) {
        this.scopes = scopes;
    }

    public static final class Builder {

        private final ArrayList<String> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestEmail() {
            return requestScope(Scopes.EMAIL);
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            requestScope(scope.getScopeUri());
            for (Scope other : scopes) {
                requestScope(other.getScopeUri());
            }
            return this;
        }

        private Builder requestScope(String scope) {
            if (!scopes.contains(scope)) {
                scopes.add(scope);
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<>(scopes));
        }
    }
}
