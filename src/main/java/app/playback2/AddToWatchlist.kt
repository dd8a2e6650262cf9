/*
 * Adds an id to one profile's watchlist in the account's accountSync document, and suspends until
 * the Firestore transaction finishes.
 */
package app.playback2

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import kotlinx.coroutines.tasks.await

suspend fun addToWatchlist(accountId: String, profileKey: String, id: String): Transaction {
	val firestore = FirebaseFirestore.getInstance()
	val docRef = firestore.collection("accountSync").document(accountId)
	// Operation 0 selects the add branch.
	return firestore.runTransaction(WatchlistTransaction(docRef, profileKey, id, 0)).await()
}
