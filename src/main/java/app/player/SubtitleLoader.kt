/*
 * Loads subtitle results into Compose state: when the media is from TMDB, it first looks up an
 * episode id, then it fetches subtitles on the IO dispatcher. isLoading and error are kept in step
 * throughout the load.
 */
package app.player

import androidx.compose.runtime.MutableState
import app.subtitles.SubtitleClient
import app.tmdb.TmdbClient
import kotlinx.coroutines.withContext

suspend fun loadSubtitles(
    isTmdbMedia: Boolean,
    season: Int,
    episode: Int,
    imdb: String?,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    results: MutableState<List<Any>>,
    epNumber: Int,
) {
    // State is reset first so a previous list or error is not shown during the new load.
    isLoading.value = true; error.value = null; results.value = emptyList()
    try {
        // episodeId stays 0 when the media is not from TMDB or when no row matches epNumber.
        var episodeId = 0
        if (isTmdbMedia) {
            val tmdb = TmdbClient()
            val rows = tmdb.fetchFullMeta(season, episode, false, null, "en")
            for (r in rows) { if (r.episodeNumber == epNumber) { episodeId = r.id; break } }
        }
        results.value = withContext(kotlinx.coroutines.Dispatchers.IO) {
            SubtitleClient.fetchSubtitles(episodeId, season, imdb)
        }
    } catch (e: Exception) {
        // Failures keep results empty and store the exception message, or "Failed to load" if it
        // has none.
        error.value = e.message ?: "Failed to load"
    } finally { isLoading.value = false }
}
