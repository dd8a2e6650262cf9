package app.screens

import androidx.compose.runtime.MutableState
import app.tmdb.TmdbClient
import app.tmdb.VideosLoader
import app.stream.VideoIdPatterns
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Debounced lookup of a video id; the result is published only when it matches
 * [VideoIdPatterns.VIDEO_ID_PATTERN].
 */
internal class DebouncedTitleLoader(
    private val resultState: MutableState<Any?>,
    private val enabled: Boolean,
    private val autoSearch: Boolean,
    private val query: String?,
    private val imdbId: String?,
    private val year: Int,
    private val skipLookup: Boolean,
    private val repository: TmdbClient
) {
    suspend operator fun invoke() {
        // Clear first, so any early return leaves null rather than an earlier result.
        resultState.value = null
        if (!enabled || !autoSearch) {
            return
        }
        if (query == null || query.isBlank() || imdbId == null || year <= 0) {
            return
        }
        // 1.2 s debounce. If the coroutine is cancelled during this wait, no lookup runs.
        delay(1200L)
        if (skipLookup) {
            return
        }
        // VideosLoader takes (tmdbId, mediaType): year carries the TMDB id, imdbId the media type.
        val s = withContext(Dispatchers.IO) { VideosLoader(year, imdbId, repository).load() } as String?
        // A null result or one that fails the pattern leaves the state null.
        if (!skipLookup && s != null && VideoIdPatterns.VIDEO_ID_PATTERN.matches(s)) {
            resultState.value = s
        }
    }
}
