/*
 * Passes sourceUrl as the fifth saveProfile argument on the IO dispatcher; failures other than
 * cancellation are dropped, so callers cannot see them.
 */
package app.home

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reportSource(sourceId: String, sourceName: String, sourceUrl: String) {
    runCatching {
        withContext(Dispatchers.IO) { AccountRepository.saveProfile(sourceId, sourceName, null, null, sourceUrl) }
    }.onFailure { if (it is CancellationException) throw it }
}
