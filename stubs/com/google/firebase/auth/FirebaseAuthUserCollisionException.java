// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): FirebaseAuthUserCollisionException.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(@NonNull String code, @NonNull String message) {
        super(code, message);
    }
}
