// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): AuthCredential.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public abstract class AuthCredential {
    AuthCredential() {}

    @NonNull
    public abstract String getProvider();

    @NonNull
    public abstract String getSignInMethod();
}
