// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): AuthResult.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

/**
 * Lacks the real getAdditionalUserInfo and getCredential.
 */
public interface AuthResult {
    @Nullable
    FirebaseUser getUser();

    final class Impl implements AuthResult {
        private final FirebaseUser user;

        Impl(FirebaseUser user) {
            this.user = user;
        }

        @Nullable
        @Override
        public FirebaseUser getUser() {
            return user;
        }
    }
}
