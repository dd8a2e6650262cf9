/*
 * Sends one playback scrobble for a movie or an episode and, for accepted pause or stop events,
 * updates the locally cached playback state. Input is checked and normalised first, then the JSON
 * body is posted. Only after a successful non-start post is SyncRepository.applyPlaybackUpdate run
 * under the shared pushMutex.
 */
package app.ixrivo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class ScrobbleCall(
    private val mediaId: Int,
    private val progress: Int,
    private val action: String,
    private val percent: Double,
    private val isMovie: Boolean,
    private val repository: SyncRepository,
    private val titleInput: String?,
    private val slugInput: String?,
    private val tmdbIdInput: Int?,
    private val seasonInput: Int?,
    private val episodeInput: Int?,
    private val imdbIdInput: String?,
    private val tvdbIdInput: String?,
    private val idsInput: JSONObject?,
    private val runtimeInput: Int?,
    private val watchedInput: Int?,
    private val forceSyncInput: Boolean
) {
    suspend operator fun invoke(): Boolean = withContext(Dispatchers.IO) {
        // A non-positive id yields false without any network call.
        if (mediaId <= 0) {
            return@withContext false
        }
        // Out-of-range progress is clamped, so 130 becomes 100 and -5 becomes 0.
        val clampedProgress = progress.coerceIn(0, 100)
        if (action != "start" && action != "pause" && action != "stop") {
            return@withContext false
        }
        // A stop below 90% progress is sent as a pause.
        val scrobbleAction = when (action) {
            "start", "pause", "stop" ->
                if (action == "stop" && clampedProgress.coerceIn(0, 100) < 90) "pause" else action
            else -> null
        } ?: return@withContext false
        // Pause and stop are only sent once percent has reached 60.
        if (scrobbleAction != "start" && !(percent >= 60.0)) {
            // Example: a pause with percent 45.0 returns false before posting; a NaN percent also
            // fails the check. Percent is separate from the clamped progress.
            return@withContext false
        }

        val body = JSONObject().put("progress", clampedProgress)
        if (isMovie) {
            body.put(
                "movie",
                SyncRepository.buildMediaJson(mediaId, "movie", titleInput, slugInput, tmdbIdInput, false)
            )
        } else {
            // A missing or non-positive season or episode is sent as 1.
            val seasonNumber = seasonInput?.takeIf { it > 0 } ?: 1
            val episodeNumber = episodeInput?.takeIf { it > 0 } ?: 1
            body.put(
                "show",
                SyncRepository.buildMediaJson(mediaId, "tv", titleInput, slugInput, tmdbIdInput, true)
            )
            body.put("episode", JSONObject().put("season", seasonNumber).put("number", episodeNumber))
        }

        val posted = repository.postJson("/scrobble/" + scrobbleAction, body, true, false)
        // A failed post, or any start, returns here, so a start never changes local playback
        // state.
        if (!posted || scrobbleAction == "start") {
            return@withContext posted
        }

        // pushMutex is the same lock SyncStatusCall holds during a full sync, so a playback update
        // cannot interleave with one.
        SyncRepository.pushMutex.withLock {
            SyncRepository.applyPlaybackUpdate(
                repository,
                scrobbleAction,
                isMovie,
                mediaId,
                seasonInput,
                episodeInput,
                clampedProgress,
                titleInput,
                slugInput,
                tmdbIdInput,
                imdbIdInput,
                tvdbIdInput,
                idsInput,
                runtimeInput,
                watchedInput,
                forceSyncInput,
                percent
            )
        }
        // The result reflects only the post; applyPlaybackUpdate's outcome is not returned.
        posted
    }
}
