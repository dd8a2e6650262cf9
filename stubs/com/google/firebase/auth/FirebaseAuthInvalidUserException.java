// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): FirebaseAuthInvalidUserException.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(@NonNull String code, @NonNull String message) {
        super(code, message);
    }
}
