package app.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchStreams(sourceId: String, sourceName: String) {
    runCatching {
        // Any failure other than cancellation is swallowed, so the caller cannot tell whether the fetch ran.
        withContext(Dispatchers.IO) { AccountRepository.saveProfile(sourceId, sourceName, null, null, "") }
    }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
}
