/*
 * Clears a user's add-ons by overwriting the "addOns" Firestore document with an empty list, then
 * resets the ThirdPartySources stores only after that write completes. A blank user or any failure
 * yields a failed Result.
 */
package app.home

import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

/** Removes all third-party add-ons for a signed-in user. */
internal class RemoveAddOnJob(
    private val userId: String,
) {
    suspend fun run(): Result<Unit> =
        runCatching {
            if (userId.isBlank()) throw IllegalArgumentException("Not signed in")
            Firebase.firestore.collection("addOns").document(userId)
                .set(mapOf("addOns" to emptyList<String>())).await()
            ThirdPartySources.resetStores()
        }
}
