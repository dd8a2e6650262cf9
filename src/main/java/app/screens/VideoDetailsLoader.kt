/*
 * Fetches extra metadata for one item and writes it into the view model's UI state, dropping
 * results from superseded requests. The generation argument is compared with requestGeneration
 * before the fetch, after it, and before an error is reported. A mismatch at any of these points
 * means a newer request owns the state, and this call writes nothing. A successful fetch sets
 * additionalMeta and clears the loading flag and the error.
 */
package app.screens

import app.tmdb.DetailsLoader
import app.util.isTvAndWanted
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.update

/**
 * Loads additional details for a given media item and publishes them to the view model's
 * UI state. Results of outdated requests (older generation) are ignored.
 */
suspend fun videoDetailsLoader(
    generation: Int,
    videoDetailsViewModel: VideoDetailsViewModel,
    item: HomeMetaItem,
    forceRefresh: Boolean,
    userLanguage: String
) {
    yield() // Cooperative cancellation

    if (generation != videoDetailsViewModel.requestGeneration.get()) {
        return
    }

    try {
        val metaRepository = videoDetailsViewModel.dsMetaRepository
        val tmdbId = item.tmdbId
        val mediaType = item.type

        val shouldFetchEpisodeGroups = item.isTvAndWanted(forceRefresh, emptyList())

        // DetailsLoader runs on Dispatchers.IO, and anything it throws lands in the catch below.
        val data = withContext(Dispatchers.IO) {
            DetailsLoader(
                mediaType = mediaType,
                tmdbId = tmdbId,
                metaRepository = metaRepository,
                language = userLanguage,
                fetchEpisodeGroups = shouldFetchEpisodeGroups
            )
        }

        if (generation != videoDetailsViewModel.requestGeneration.get()) {
            return
        }

        // update applies the copy atomically, so concurrent changes to other fields are not lost.
        videoDetailsViewModel._uiState.update {
            it.copy(
                additionalMeta = data,
                isLoadingDetails = false,
                detailsError = null
            )
        }
    } catch (e: Exception) {
        // For example, if request 3 fails after request 4 has started, requestGeneration is 4. The
        // failure is dropped and request 4's state stands.
        if (generation == videoDetailsViewModel.requestGeneration.get()) {
            videoDetailsViewModel._uiState.update {
                it.copy(
                    isLoadingDetails = false,
                    detailsError = e.message ?: "Failed to load details"
                )
            }
        }
    }
}
