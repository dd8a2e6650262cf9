// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): GoogleAuthProvider.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONObject;

public class GoogleAuthProvider {
    @NonNull public static final String PROVIDER_ID = "google.com";
    @NonNull public static final String GOOGLE_SIGN_IN_METHOD = "google.com";

    private GoogleAuthProvider() {}

    @NonNull
    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        if (idToken == null && accessToken == null) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        return new GoogleAuthCredential(idToken, accessToken);
    }

    /** The claims of a JWT-shaped token (the middle part), or null when it has none. */
    @Nullable
    static JSONObject readClaims(@NonNull String token) {
        // Has no public GoogleAuthProvider counterpart; a token without a dot, invalid URL-safe
        // Base64 or non-JSON middle part gives null.
        String[] parts = token.split("\\.", -1);
        if (parts.length < 2) return null;
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
