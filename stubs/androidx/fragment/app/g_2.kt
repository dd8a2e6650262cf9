// Stands for R8's merged lambda group androidx.fragment.app.g_2: here the Firestore
// Transaction.Function of app.playback2.saveProgress, which writes one progress record
// {p, d, t, u?, s?, e?} under <profileKey>.progress.<contentKey> of the accountSync document.
package androidx.fragment.app

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Transaction

class g_2(
    private val docRef: DocumentReference,
    private val profileKey: String?,
    private val contentKey: String?,
    private val progressData: Map<String, Any>,
) : Transaction.Function<Transaction> {
    override fun apply(transaction: Transaction): Transaction? {
        val key = profileKey ?: "main"
        val rootData = transaction.get(docRef).data?.toMutableMap() ?: LinkedHashMap()
        val profileData: MutableMap<Any?, Any?> = (rootData[key] as? Map<*, *>)?.toMutableMap() ?: LinkedHashMap()
        val progress: MutableMap<Any?, Any?> = (profileData["progress"] as? Map<*, *>)?.toMutableMap() ?: LinkedHashMap()
        progress[contentKey] = progressData
        profileData["progress"] = progress
        rootData[key] = profileData
        return transaction.set(docRef, rootData, SetOptions.merge())
    }
}
