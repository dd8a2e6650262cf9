// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): GetTokenResult.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GetTokenResult {
    @Nullable private final String token;
    private final long expirationTimestamp;

    GetTokenResult(@Nullable String token, long expirationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    /** Seconds since the epoch. */
    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }
}
