/*
 * Clears the result first. Then, for a TV context with positive width and height, it loads a
 * TimeRange on the IO dispatcher and publishes it. A null or blank url, null options, a non-TV
 * context or a non-positive size leaves the state null.
 */
package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import metadata.loadTimeRange
import app.home.OpenSubtitlesPlaybackContext

private suspend fun loadMetadata(
    url: String?,
    options: OpenSubtitlesPlaybackContext?,
    width: Int,
    height: Int,
    resultState: MutableState<TimeRange?>
) {
    resultState.value = null
    val imageUrl = url ?: return
    val cacheKey = imageUrl.trim().ifEmpty { return }
    val openSubtitlesOptions = options ?: return
    if (openSubtitlesOptions.isTv) {
        if (width > 0 && height > 0) {
            val loader = withContext(Dispatchers.IO) { loadTimeRange(width, height, cacheKey) }
            resultState.value = loader
            return
        }
        return
    }
}
