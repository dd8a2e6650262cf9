package app.home

import app.playback2.AccountSyncJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchStreams(sourceId: String, sourceName: String) {
    runCatching {
        // Any failure is swallowed, so the caller cannot tell whether the fetch ran.
        withContext(Dispatchers.IO, AccountSyncJob(sourceId, sourceName, null, null, "", null))
    }
}
