// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): SetOptions.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions(true);
    private final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    /** Merges the given fields (nested maps too) into the document instead of replacing it. */
    @NonNull
    public static SetOptions merge() {
        return MERGE;
    }

    boolean isMerge() {
        return merge;
    }
}
