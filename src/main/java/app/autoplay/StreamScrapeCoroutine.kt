/*
 * Loads watch-provider data for a title on the IO dispatcher and writes progress into a Compose
 * MutableState. The state is set to loading first, then to a Loaded wrapper around the result or
 * to the unavailable state.
 */
package app.autoplay

import androidx.compose.runtime.MutableState
import app.tmdb.TmdbClient
import app.tmdb.WatchProvidersLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StreamScrapeCoroutine(
    private val attemptLimit: Int,
    private val mediaType: String,
    private val resultState: MutableState<Any>,
    private val streamRequest: TmdbClient,
    private val title: String,
) {
    suspend operator fun invoke() {
        // A non-positive attemptLimit, or a mediaType other than "movie" or "tv", skips loading.
        if (attemptLimit <= 0 || mediaType !in listOf("movie", "tv")) {
            resultState.value = ScrapeStates.unavailable
            return
        }
        resultState.value = LoadingScrapeState
        resultState.value = try {
            Loaded(withContext(Dispatchers.IO) {
                WatchProvidersLoader(mediaType, streamRequest, attemptLimit, title).load()
            })
        } catch (e: Exception) {
            // Any exception from the load becomes unavailable, so the state is not left at
            // loading.
            ScrapeStates.unavailable
        }
    }
}
