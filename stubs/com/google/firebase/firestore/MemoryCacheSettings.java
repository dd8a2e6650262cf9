// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): MemoryCacheSettings.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public final class MemoryCacheSettings implements LocalCacheSettings {
    private MemoryCacheSettings() {}

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal, as the SDK's garbage-collector settings are absent here.
        return o instanceof MemoryCacheSettings;
    }

    @Override
    public int hashCode() {
        return MemoryCacheSettings.class.hashCode();
    }

    public static final class Builder {
        private Builder() {}

        @NonNull
        public MemoryCacheSettings build() {
            return new MemoryCacheSettings();
        }
    }
}
