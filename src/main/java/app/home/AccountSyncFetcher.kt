/*
 * Reads the user's account-sync document from Firestore and passes the map stored under key to
 * WatchlistBuilder, then to continueWatchingLoader2, both on the IO dispatcher, wrapping the
 * outcome in a Result.
 */
package app.home

import android.content.Context
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun syncAccount(user: FirebaseUser, key: String, context: Context): Result<Unit> {
    return try {
        val doc = Firebase.firestore.collection("accountSync").document(user.uid).get().await()
        val root = doc.data
        // A missing document, an absent key or a value that is not a map falls back to an empty
        // map, so both steps still run.
        val map = (root?.get(key) as? Map<String, Any?>) ?: emptyMap()
        withContext(Dispatchers.IO) { WatchlistBuilder(map, key).build() }
        withContext(Dispatchers.IO) { continueWatchingLoader2(map, key) }
        Result.success(Unit)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        // Other failures are handed back to the caller
        Result.failure(error)
    }
}
