/*
 * Passes sourceUrl as the third saveProfile argument on the IO dispatcher; non-cancellation errors
 * are swallowed, while cancellation still propagates.
 */
package app.home

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveSources(sourceId: String, sourceName: String, sourceUrl: String) {
    runCatching {
        withContext(Dispatchers.IO) { AccountRepository.saveProfile(sourceId, sourceName, sourceUrl, null, null) }
    }.onFailure { if (it is CancellationException) throw it }
}
