// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): Transaction.
// Reads go straight to the store (the caller holds its lock); writes wait for commit().
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public class Transaction {

    public interface Function<TResult> {
        @Nullable
        TResult apply(@NonNull Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    private final List<Runnable> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    @NonNull
    public DocumentSnapshot get(@NonNull DocumentReference documentRef) throws FirebaseFirestoreException {
        if (!writes.isEmpty()) {
            throw new FirebaseFirestoreException(
                    "Firestore transactions require all reads to be executed before all writes.",
                    FirebaseFirestoreException.Code.INVALID_ARGUMENT);
        }
        return new DocumentSnapshot(documentRef, MemoryStore.read(documentRef.getPath()));
    }

    @NonNull
    public Transaction set(@NonNull DocumentReference documentRef, @NonNull Object data) {
        return set(documentRef, data, null);
    }

    @NonNull
    public Transaction set(@NonNull DocumentReference documentRef, @NonNull Object data, @Nullable SetOptions options) {
        String path = documentRef.getPath();
        boolean merge = options != null && options.isMerge();
        // The data is checked and copied now, so a bad value fails here and not halfway through commit().
        java.util.Map<String, Object> fields = MemoryStore.toFields(data, merge);
        writes.add(() -> MemoryStore.setFields(path, fields, merge));
        return this;
    }

    void commit() {
        for (Runnable write : writes) write.run();
        writes.clear();
    }
}
