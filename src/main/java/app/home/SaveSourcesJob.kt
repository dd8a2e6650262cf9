package app.home

import app.playback2.AccountSyncJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveSources(sourceId: String, sourceName: String, sourceUrl: String) {
    // Failures are swallowed, so the caller cannot tell whether the save happened.
    runCatching {
        withContext(Dispatchers.IO, AccountSyncJob(sourceId, sourceName, sourceUrl, null, null, null))
    }
}
