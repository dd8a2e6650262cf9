/*
 * Debounces saving the TMDB details cache to tmdb_row_details.json, so bursts of calls cause one
 * write after a 500 ms pause.
 */
package app.playback2

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object TmdbRowDetailsWriter {
    private val persistScheduled = AtomicBoolean(false)

    fun scheduleWrite() {
        // While a write is pending, further calls do nothing.
        if (persistScheduled.compareAndSet(false, true)) {
            TmdbDetailsCache.scope.launch { write() }
        }
    }

    private suspend fun write() {
        delay(500)
        // The flag is cleared before the snapshot, so calls made after this point schedule a new
        // write that captures later changes.
        persistScheduled.set(false)
        val context = TmdbDetailsCache.appContext ?: return
        val json = synchronized(TmdbDetailsCache.lock) {
            val object_ = TmdbDetailsCache.loadMemoryCache()
            TmdbDetailsCache.evictOldest(object_)
            object_.toString()
        }
        runCatching {
            File(context.filesDir, "tmdb_row_details.json").writeText(json, Charsets.UTF_8)
        }
    }
}
