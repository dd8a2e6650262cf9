/*
 * Performs one progress save while holding PlaybackProgressRecorder's mutex. It builds the key and
 * skips the save when that key matches the last saved key within five seconds. Otherwise it calls
 * syncPlaybackProgress on the IO dispatcher. Only when that call returns without throwing does it
 * store the key and the time. Holding the mutex across the sync means no two saves overlap.
 */
package app.playback2

import android.content.Context
import android.os.SystemClock
import app.home.OpenSubtitlesPlaybackContext
import app.playback2.PlaybackProgressRecorder.buildProgressKey
import app.playback2.PlaybackProgressRecorder.lastKey
import app.playback2.PlaybackProgressRecorder.lastRecordedAt
import app.playback2.PlaybackProgressRecorder.mutex
import com.ralvonia.tv.PlayerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class ProgressSaveJob(
    private val meta: PlaybackProgressMeta,
    private val positionMs: Long,
    private val durationMs: Long,
    private val context: OpenSubtitlesPlaybackContext?,
    private val appContext: Context,
    private val playerModel: PlayerViewModel,
    private val trigger: String
) {
    /**
     * Called as job(). recordProgress creates a new instance for each report.
     */
    suspend operator fun invoke() {
        mutex.withLock {
            // elapsedRealtime is monotonic, so wall-clock changes do not affect the window. The
            // range check also treats a negative difference as not a duplicate.
            val now = SystemClock.elapsedRealtime()

            val key = buildProgressKey(
                meta = meta,
                positionMs = positionMs,
                durationMs = durationMs,
                context = context
            )

            // The same key saved less than five seconds ago is skipped.
            val isDuplicate =
                key == lastKey &&
                        (now - lastRecordedAt) in 0L until 5000L

            if (isDuplicate) return@withLock

            try {
                // Read before switching dispatchers, then passed on as syncStarted.
                val progressHistoryMarked =
                    playerModel.progressHistoryMarked

                withContext(Dispatchers.IO) {
                    // Positions become seconds with the fraction kept, so 90,500 ms becomes 90.5.
                    // Outside TV contexts, season, episode and playbackIndex are null, whereas the
                    // key uses 1, 1 and 0.
                    syncPlaybackProgress(
                        item = meta,
                        watchedSeconds = positionMs / 1000.0,
                        totalSeconds = durationMs / 1000.0,
                        seasonValue = context?.takeIf { it.isTv }?.season,
                        episodeValue = context?.takeIf { it.isTv }?.episode,
                        context = appContext,
                        playerViewModel = playerModel,
                        syncEnabled = true,
                        syncStarted = progressHistoryMarked,
                        playbackIndex = context
                            ?.takeIf { it.isTv }
                            ?.episodeTmdbId
                    )
                }

                // The time is taken again after the sync, so the five-second window starts when
                // the save finishes, not when the job begins.
                lastKey = key
                lastRecordedAt = SystemClock.elapsedRealtime()
            } catch (e: Exception) {
                // A failed save leaves the last recorded key unchanged.
            }
        }
    }
}
