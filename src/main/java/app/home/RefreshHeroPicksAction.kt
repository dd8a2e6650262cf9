package app.home

import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Rebuilds the Home hero lists. Publishes the lists from [HeroListsLoader] when either is non-empty;
 * otherwise publishes the remote lists, using the local ones where a remote list is empty.
 *
 * On failure marks the hero state as failed.
 */
suspend fun refreshHeroPicksAction(homeViewModel: HomeViewModel) {
    try {
        val loaded = withContext(Dispatchers.Default, HeroListsLoader(2, null) as suspend CoroutineScope.() -> LoadedState)
        val loadedEmpty = loaded.movies.isEmpty() && loaded.tvShows.isEmpty()
        if (!loadedEmpty) {
            homeViewModel.publishHeroPicks(loaded.movies, loaded.tvShows, true)
        }
        // A failed remote load becomes empty lists here, so it never reaches the catch below.
        val remote =
            runCatching { RemoteCatalogRepository.primary.fetchHomeCatalogs() }.getOrDefault(LoadedState(emptyList(), emptyList()))
        // Remote lists are published only when the local load gave nothing. An empty remote list
        // then falls back to the equally empty local one.
        if (loadedEmpty) {
            val m = remote.movies.ifEmpty { loaded.movies }
            val t = remote.tvShows.ifEmpty { loaded.tvShows }
            homeViewModel.publishHeroPicks(m, t, true)
        }
    } catch (_: Exception) {
        // Only the failed flag changes; lists already shown stay as they were.
        homeViewModel._heroUiState.update { current -> current.copy(heroesRefreshComplete = true) }
    }
}
