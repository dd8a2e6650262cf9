// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): FirebaseFirestoreException.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * The SDK's Code enum has many more values than these two.
     */
    public enum Code {
        INVALID_ARGUMENT,
        NOT_FOUND
    }

    @NonNull private final Code code;

    public FirebaseFirestoreException(@NonNull String detailMessage, @NonNull Code code) {
        super(detailMessage);
        this.code = code;
    }

    @NonNull
    public Code getCode() {
        return code;
    }
}
