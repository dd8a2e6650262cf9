// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): FieldValue.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public abstract class FieldValue {
    static final FieldValue DELETE = new FieldValue() {};

    FieldValue() {}

    /** Marks a field for removal in update() or set() with SetOptions.merge(). */
    @NonNull
    public static FieldValue delete() {
        return DELETE;
    }
}
