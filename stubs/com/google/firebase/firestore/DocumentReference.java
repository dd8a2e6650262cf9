// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): DocumentReference.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @NonNull
    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public String getPath() {
        return path;
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    /** Every source reads the same in-memory documents. */
    @NonNull
    public Task<DocumentSnapshot> get(@NonNull Source source) {
        // The source argument is ignored here, while in the SDK Source.CACHE fails when the
        // document is not in the local cache.
        return Tasks.forResult(new DocumentSnapshot(this, MemoryStore.read(path)));
    }

    @NonNull
    public Task<Void> set(@NonNull Object data) {
        return set(data, null);
    }

    @NonNull
    public Task<Void> set(@NonNull Object data, @Nullable SetOptions options) {
        MemoryStore.set(path, data, options);
        // The task is already complete when returned, unlike the SDK, whose write task completes
        // only once the backend has the write.
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        try {
            MemoryStore.update(path, data);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    @NonNull
    public Task<Void> update(@NonNull String field, @Nullable Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of "
                    + "arguments that alternate between field names and values");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            // Any object becomes a field name here through String.valueOf, while the SDK accepts
            // only a String or a FieldPath.
            data.put(String.valueOf(moreFieldsAndValues[i]), moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
