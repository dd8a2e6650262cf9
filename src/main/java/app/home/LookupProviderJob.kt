/*
 * Saves a profile using the key at providerIndex in ProfileIconTable.keys, on the IO dispatcher.
 */
package app.home

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun lookupProvider(sourceId: String, sourceName: String, providerIndex: Int) {
    runCatching {
        // An out-of-range index throws inside runCatching, so nothing is saved.
        val providerKey = ProfileIconTable.keys[providerIndex]
        withContext(Dispatchers.IO) { AccountRepository.saveProfile(sourceId, sourceName, null, providerKey, null) }
    }.onFailure { if (it is CancellationException) throw it }
}
