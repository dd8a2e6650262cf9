// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): FirebaseAuthException.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthException extends com.google.firebase.FirebaseException {
    @NonNull private final String errorCode;

    public FirebaseAuthException(@NonNull String errorCode, @NonNull String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    @NonNull
    public String getErrorCode() {
        return errorCode;
    }
}
