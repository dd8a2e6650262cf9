// Stand-in for the Cloud Firestore SDK (com.google.firebase:firebase-firestore): FirebaseFirestore.
// Documents live in memory for the life of the process (see MemoryStore); nothing is sent anywhere.
// Tasks are real Play services Tasks, so kotlinx.coroutines.tasks.await works on them.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private boolean started;

    private FirebaseFirestore() {}

    @NonNull
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    @NonNull
    public synchronized FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    /** Settings can change only before first use; passing equal settings again is allowed. */
    public synchronized void setFirestoreSettings(@NonNull FirebaseFirestoreSettings settings) {
        if (settings == null) throw new NullPointerException("Provided settings must not be null.");
        if (started && !this.settings.equals(settings)) {
            throw new IllegalStateException(
                    "FirebaseFirestore has already been started and its settings can no longer be changed. "
                            + "You can only call setFirestoreSettings() before calling any other methods on a "
                            + "FirebaseFirestore object.");
        }
        this.settings = settings;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        start();
        return new CollectionReference(this, MemoryStore.collectionPath(collectionPath));
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        start();
        return new DocumentReference(this, MemoryStore.documentPath(documentPath));
    }

    /**
     * Runs updateFunction under the store's lock: its reads see the stored documents and its writes are
     * applied together after it returns, or not at all when it throws.
     */
    @NonNull
    public <TResult> Task<TResult> runTransaction(@NonNull Transaction.Function<TResult> updateFunction) {
        start();
        synchronized (MemoryStore.LOCK) {
            Transaction transaction = new Transaction(this);
            TResult result;
            try {
                result = updateFunction.apply(transaction);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            transaction.commit();
            return Tasks.forResult(result);
        }
    }

    private synchronized void start() {
        started = true;
    }
}
