/*
 * Fetches episodes for one show and season and publishes them to MoreEpisodesViewModel's loading,
 * error and episode states. Before the fetch it clears the list and error and sets loading. A
 * result is applied only if requestGen still equals the view model's current value.
 */
package app.screens

import com.ralvonia.tv.screens.MoreEpisodesViewModel
import kotlinx.coroutines.CoroutineScope

internal class EpisodesLoadJob(
    private val viewModel: MoreEpisodesViewModel,
    private val showId: Int,
    private val season: Int,
    private val includeSpecials: Boolean,
    private val query: String?,
    private val sort: String,
    private val requestGen: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._isLoading.value = true
        viewModel._error.value = null
        viewModel._episodes.value = emptyList()

        // Results of a superseded request are dropped
        try {
            val list = viewModel.repository.fetchEpisodes(showId, season, includeSpecials, query, sort)
            if (requestGen == viewModel.requestGen) {
                viewModel._episodes.value = list
                viewModel._isLoading.value = false
            }
        } catch (e: Exception) {
            // A failure publishes the exception message, or a fixed fallback text when the message
            // is null, together with an empty list.
            if (requestGen == viewModel.requestGen) {
                viewModel._episodes.value = emptyList()
                viewModel._error.value = e.message ?: "Failed to load episodes"
                viewModel._isLoading.value = false
            }
        }
    }
}
