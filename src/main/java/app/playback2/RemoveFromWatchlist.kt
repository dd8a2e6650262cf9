/*
 * Removes an id from one profile's watchlist in the account's accountSync document, and suspends
 * until the Firestore transaction finishes.
 */
package app.playback2

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import kotlinx.coroutines.tasks.await

suspend fun removeFromWatchlist(accountId: String, profileKey: String, id: String): Transaction {
	val firestore = FirebaseFirestore.getInstance()
	val docRef = firestore.collection("accountSync").document(accountId)
	// Any operation other than 0, here 1, takes the remove branch.
	return firestore.runTransaction(WatchlistTransaction(docRef, profileKey, id, 1)).await()
}
