/*
 * Reads one document from the addOns collection with the given Source and stores its URLs and the
 * fetchParallel results in AddonRegistry, returning true on success.
 */
package app.home

import com.google.firebase.firestore.Source
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await

internal class AddOnsLoadJob(
    private val addOnId: String,
    private val source: Source,
) {
    suspend operator fun invoke(): Boolean = try {
        val doc = Firebase.firestore.collection("addOns").document(addOnId)
            .get(source).await()
        if (!doc.exists()) {
            // A missing document stores two empty lists.
            AddonRegistry.storeAddonUrls(emptyList(), emptyList())
        } else {
            val urls = AddonRegistry.getAddonUrls(doc)
            val manifests = fetchParallel(urls)
            AddonRegistry.storeAddonUrls(urls, manifests)
        }
        true
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        false
    }
}
