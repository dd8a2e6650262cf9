package app.home

import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await

/**
 * Remove one addon URL for the signed-in user, persist the filtered list and
 * store it together with the freshly fetched results.
 */
internal class RemoveAddOnTask(
    private val userId: String,
    private val addOnId: String
) {
    suspend operator fun invoke(): Result<Unit> = runCatching {
        // Thrown inside runCatching, so a blank id becomes a failed Result.
        require(userId.isNotBlank()) { "Not signed in" }
        val normalizedAddOnId = addOnId.trim()
        val firestore = Firebase.firestore
        val document = firestore.collection("addOns").document(userId)
        // Matching is exact after trimming the id, and every duplicate is removed.
        val updatedAddonUrls = AddonRegistry.getAddonUrls(document.get().await())
            .filterNot { it == normalizedAddOnId }
        document.set(mapOf("addOns" to updatedAddonUrls)).await()

        // The remote list is already overwritten here, so a fetch failure leaves local storage
        // stale.
        val manifests = fetchParallel(updatedAddonUrls)
        AddonRegistry.storeAddonUrls(updatedAddonUrls, manifests)
    }
}
