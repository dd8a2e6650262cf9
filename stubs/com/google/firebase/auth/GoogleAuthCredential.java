// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): GoogleAuthCredential.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GoogleAuthCredential extends AuthCredential {
    @Nullable private final String idToken;
    @Nullable private final String accessToken;

    GoogleAuthCredential(@Nullable String idToken, @Nullable String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @NonNull
    @Override
    public String getProvider() {
        return GoogleAuthProvider.PROVIDER_ID;
    }

    @NonNull
    @Override
    public String getSignInMethod() {
        return GoogleAuthProvider.GOOGLE_SIGN_IN_METHOD;
    }

    @Nullable
    public String getIdToken() {
        return idToken;
    }

    @Nullable
    public String getAccessToken() {
        return accessToken;
    }
}
