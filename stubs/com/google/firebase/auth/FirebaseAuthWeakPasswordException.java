// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): FirebaseAuthWeakPasswordException.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {
    @Nullable private final String reason;

    public FirebaseAuthWeakPasswordException(@NonNull String code, @NonNull String message, @Nullable String reason) {
        super(code, message);
        this.reason = reason;
    }

    @Nullable
    public String getReason() {
        return reason;
    }
}
