/*
 * Runs a Firestore transaction on the accountSync document keyed by the user id and passes it the
 * email and purchase fields. It returns early when the user id or email is blank, or when none of
 * the three purchase fields is set.
 */
package app.playback2

import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

internal class AccountSyncJob(
    private val userId: String,
    private val accountEmail: String,
    private val purchaserId: String?,
    private val entitlement: String?,
    private val productId: String?,
) {
    suspend fun execute() {
        if (userId.isBlank() || accountEmail.isBlank()) return
        if (purchaserId == null && entitlement == null && productId == null) return
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("accountSync").document(userId)
        // await suspends until the transaction task finishes and rethrows its failure to the
        // caller.
        db.runTransaction(
            com.revenuecat.purchases.google.usecase.e_2(
                docRef, accountEmail, purchaserId, entitlement, productId,
            ),
        ).await()
    }
}
