/*
 * Saves playback progress for an account by building a compact map and passing it, with the item
 * id and type, to a Firestore transaction on the accountSync document.
 */
package app.playback2

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import kotlinx.coroutines.tasks.await

suspend fun saveProgress(
	accountId: String,
	positionMs: Int,
	durationMs: Int,
	isCompleted: Boolean,
	season: Int?,
	episode: Int?,
	itemId: String?,
	itemType: String?
): Transaction {
	val firestore = FirebaseFirestore.getInstance()
	val docRef = firestore.collection("accountSync")
		.document(accountId)

	val nowMillis = System.currentTimeMillis()

	// The "t" value is the write time in epoch milliseconds, and "u" is written only for completed
	// items.
	val progressData = buildMap<String, Any> {
		put("p", positionMs)
		put("d", durationMs)
		put("t", nowMillis)

		if (isCompleted) {
			put("u", true)
		}

		// Season and episode are written only as a pair.
		if (season != null && episode != null) {
			put("s", season)
			put("e", episode)
		}
	}

	return firestore.runTransaction(androidx.fragment.app.g_2(docRef, itemId, itemType, progressData)).await()
}
