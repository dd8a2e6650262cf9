/*
 * Saves playback progress for a movie or an episode. It works out a duration in seconds from TMDB
 * runtimes, fetching the season's episodes for shows, and turns the percentage into seconds
 * played. It rejects saves under 60 seconds and otherwise runs syncPlaybackProgress on the IO
 * dispatcher. savingState is set back to false on every exit, and each outcome is reported through
 * a ToastManager toast.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import app.playback2.buildProgressMeta
import app.playback2.syncPlaybackProgress
import app.tmdb.TmdbAdditionalMeta
import app.tmdb.TmdbClient
import app.toast.ToastManager
import app.toast.ToastType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Computes duration and watched position from TMDB runtimes, syncs the progress off the main thread,
 * then clears the saving flag.
 */
internal suspend fun saveProgressCoroutine(
    meta: TmdbAdditionalMeta,
    repository: TmdbClient,
    season: Int,
    progressPercent: Int,
    context: Context,
    episode: Int,
    mediaType: MutableState<MediaType>,
    tmdbId: MutableState<Int>,
    savingState: MutableState<Boolean>,
) {
    val runTimeMinutes = meta.runtimeMinutes
    var failed = false
    try {
        // Any type other than Movie is sent as "tv".
        val typeName = if (mediaType.value == MediaType.Movie) "movie" else "tv"
        val progressMeta = buildProgressMeta(tmdbId.value, typeName, meta)
        val traktEpisodeBigId: Int?
        val duration: Double
        if (mediaType.value == MediaType.Movie) {
            // For example, a runtime of 120 minutes gives 7200.0 seconds.
            val runTimeSec = runTimeMinutes * 60.0
            // Runtimes of a minute or less fall back to 100 minutes
            duration = if (runTimeSec > 60.0) runTimeSec else 6000.0
            traktEpisodeBigId = null
        } else {
            // This fetch runs on the caller's dispatcher, not inside the IO block below.
            val allEpisodes = repository.fetchFullMeta(tmdbId.value, season, false, null, "en")
            val currentEpisodeData = allEpisodes.firstOrNull { it.episodeNumber == episode }
            // A missing or non-positive episode id becomes null.
            traktEpisodeBigId = currentEpisodeData?.id?.takeIf { it > 0 }
            var episodeRuntimeMin = currentEpisodeData?.runTimeMinutes?.takeIf { it > 0 } ?: 0
            // The episode runtime falls back to the show's runtime, then to 0, and 0 leads to the
            // 6000-second default. For example, no episode runtime with a show runtime of 45 gives
            // 2700 seconds.
            if (episodeRuntimeMin <= 0) {
                episodeRuntimeMin = if (runTimeMinutes > 0) runTimeMinutes else 0
            }
            val epDur = episodeRuntimeMin * 60.0
            duration = if (epDur > 60.0) epDur else 6000.0
        }
        // For example, 1% of 6000 gives 60.0 and passes, while 1% of 2700 gives 27.0 and is
        // rejected.
        val played = (progressPercent * duration) / 100.0
        if (progressPercent <= 0 || played < 60.0) {
            ToastManager.showResolveError(
                message = "Use at least 1% (requires ≥60s watched)",
                type = ToastType.Warning,
                durationSeconds = 2,
            )
            // Returning here also runs the finally block and skips the info toast at the end.
            savingState.value = false
            return
        }
        val syncContext = context.applicationContext
        // Season and episode are sent only for Show; any other type gets null for both.
        val seasonArg = if (mediaType.value == MediaType.Show) season else null
        val episodeArg = if (mediaType.value == MediaType.Show) episode else null
        // This function never sets the flag.
        val cancelled = AtomicBoolean(false)
        withContext(Dispatchers.IO) {
            syncPlaybackProgress(
                progressMeta,
                played,
                duration,
                seasonArg,
                episodeArg,
                syncContext,
                null,
                true,
                cancelled,
                traktEpisodeBigId,
            )
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it propagates instead of appearing as a save error; the
        // finally block still clears the flag.
        throw e
    } catch (e: Exception) {
        ToastManager.showResolveError(
            message = e.message ?: ("Save error: " + e.javaClass.simpleName),
            type = ToastType.Error,
            durationSeconds = 2,
        )
        // Marks the failure so the success toast after the finally block is skipped.
        failed = true
    } finally {
        savingState.value = false
    }
    if (!failed) {
        // Shown only when the sync returned without throwing.
        ToastManager.showResolveError(
            message = "Player path finished (${progressPercent}%) — check Continue Watching / Trakt logs",
            type = ToastType.Info,
            durationSeconds = 2,
        )
    }
}
