// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): DocumentSnapshot.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Map;

public class DocumentSnapshot {
    @Nullable private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, @Nullable Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** The document's fields (a fresh copy), or null when the document does not exist. */
    @Nullable
    public Map<String, Object> getData() {
        return data;
    }
}
