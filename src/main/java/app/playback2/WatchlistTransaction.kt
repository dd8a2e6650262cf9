/*
 * Runs the read-modify-write step for watchlist add and remove: it reads the account document,
 * rebuilds one profile's watchlist, and merges it back in one transaction.
 */
package app.playback2

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Transaction

class WatchlistTransaction(
	val docRef: DocumentReference,
	val profileKey: String,
	val normalizedId: String,
	val operation: Int,
) : Transaction.Function<Transaction> {
	override fun apply(transaction: Transaction): Transaction? {
		val rootSnapshot = transaction.get(docRef)
		val rootData = rootSnapshot.data?.toMutableMap() ?: LinkedHashMap()
		val profileData: MutableMap<Any?, Any?> = (rootData[profileKey] as? Map<*, *>)?.toMutableMap() ?: LinkedHashMap()
		when (operation) {
			0 -> {
				// Items become trimmed strings with blanks and duplicates dropped, so every write
				// also cleans the list.
				val watchlist = (profileData["watchlist"] as? List<*>)
					?.mapNotNull { it?.toString()?.trim() }
					?.filter { it.isNotBlank() }
					?.distinct()
					?.toMutableList()
					?: mutableListOf()
				if (!watchlist.contains(normalizedId)) {
					// New ids go first: [b, a] plus c gives [c, b, a]. An id already present keeps
					// its place.
					watchlist.add(0, normalizedId)
				}
				profileData["watchlist"] = watchlist
				rootData[profileKey] = profileData
			}
			else -> {
				val watchlist = (profileData["watchlist"] as? List<*>)
					?.mapNotNull { it?.toString()?.trim() }
					?.filter { it.isNotBlank() && it != normalizedId }
					?.distinct()
					?.toMutableList()
					?: mutableListOf()
				profileData["watchlist"] = watchlist
				rootData[profileKey] = profileData
			}
		}
		return transaction.set(docRef, rootData, SetOptions.merge())
	}
}
