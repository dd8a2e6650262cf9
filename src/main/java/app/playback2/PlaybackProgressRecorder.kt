/*
 * Turns a progress report from the player into a background save. recordProgress reads the
 * player's current UI state and drops reports that have no metadata or a non-positive duration. It
 * then launches a ProgressSaveJob on an IO scope. That job locks mutex and compares the key from
 * buildProgressKey with lastKey and lastRecordedAt to skip repeats, so these three members are
 * state shared with it.
 */
package app.playback2

import android.content.Context
import app.home.OpenSubtitlesPlaybackContext
import com.ralvonia.tv.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

internal object PlaybackProgressRecorder {

    /**
     * Shared with ProgressSaveJob so that one save runs at a time, and so that the duplicate check
     * and the update of lastKey and lastRecordedAt happen together.
     */
    val mutex = Mutex()

    /**
     * SupervisorJob keeps one failed save from cancelling the scope and the saves after it.
     */
    private val scope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.IO
        )

    /**
     * Written by ProgressSaveJob only after a save succeeds, and read under the mutex for the
     * duplicate check.
     */
    @Volatile var lastKey: String? = null
    @Volatile var lastRecordedAt = 0L

    fun buildProgressKey(
        meta: PlaybackProgressMeta,
        positionMs: Long,
        durationMs: Long,
        context: OpenSubtitlesPlaybackContext?
    ): String {
        val type = meta.type.trim().lowercase().ifBlank { "movie" }

        // Season and episode come only from TV contexts and are floored at 1. Movies and a missing
        // context use 1, so every movie key carries 1|1|0 for season, episode and episode id.
        val season =
            context
                ?.takeIf { it.isTv }
                ?.season
                ?.coerceAtLeast(1) ?: 1

        val episode =
            context
                ?.takeIf { it.isTv }
                ?.episode
                ?.coerceAtLeast(1) ?: 1

        val episodeId =
            context
                ?.takeIf { it.isTv }
                ?.episodeTmdbId

        // durationMs must be positive, and recordProgress returns before launching when it is not.
        // For example, 45,000 of 3,600,000 ms gives 1.25 percent, which is bucket 1.
        val progressPercent =
            (positionMs.coerceAtLeast(0L).toDouble() /
                    durationMs.toDouble()) * 100.0

        val percentBucket =
            progressPercent
                .toInt()
                .coerceIn(0, 100)

        // For example, id 550 as a movie at 3,300,000 of 3,600,000 ms is 91.67 percent. That gives
        // "550|movie|1|1|0|91|true".
        val markWatched = progressPercent >= 90.0

        return listOf(
            meta.tmdbId,
            type,
            season,
            episode,
            episodeId ?: 0,
            percentBucket,
            markWatched
        ).joinToString("|")
    }

    fun recordProgress(
        context: Context,
        playerModel: PlayerViewModel,
        positionMs: Long,
        durationMs: Long,
        trigger: String
    ) {
        val appContext =
            context.applicationContext

        // The state is read once, here, so the job saves the metadata and playback context as they
        // were when this call was made.
        val state =
            playerModel.uiState.value

        val meta =
            state.progressMeta ?: return

        if (durationMs <= 0L) return

        scope.launch {
            ProgressSaveJob(
                meta = meta,
                positionMs = positionMs,
                durationMs = durationMs,
                context = state.openSubtitlesContext,
                appContext = appContext,
                playerModel = playerModel,
                trigger = trigger
            )()
        }
    }
}
