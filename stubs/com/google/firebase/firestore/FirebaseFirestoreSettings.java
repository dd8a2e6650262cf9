// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): FirebaseFirestoreSettings.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Objects;

public final class FirebaseFirestoreSettings {
    @Nullable private final LocalCacheSettings cacheSettings;

    private FirebaseFirestoreSettings(Builder builder) {
        this.cacheSettings = builder.cacheSettings;
    }

    /** Null stands for the SDK's default (persistent) cache. */
    @Nullable
    public LocalCacheSettings getCacheSettings() {
        return cacheSettings;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at the cache settings, since the SDK's host, SSL and cache-size
        // options are absent here.
        return o instanceof FirebaseFirestoreSettings
                && Objects.equals(((FirebaseFirestoreSettings) o).cacheSettings, cacheSettings);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(cacheSettings);
    }

    public static final class Builder {
        @Nullable private LocalCacheSettings cacheSettings;

        public Builder() {}

        @NonNull
        public Builder setLocalCacheSettings(@NonNull LocalCacheSettings settings) {
            this.cacheSettings = settings;
            return this;
        }

        @NonNull
        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
