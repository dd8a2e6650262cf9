/*
 * Fetches the items for one home row and hands them to the shared view model. Depending on the row
 * type, it calls one of the repository's fetch methods. It then marks the row's id as loaded under
 * the view model's section mutex and pushes the items through updateSection. Continue-watching and
 * because-you-watched rows fetch nothing here. Whatever happens, the row's route id is removed
 * from the loading set afterwards, under the same mutex.
 */
package app.home

import com.ralvonia.tv.CollectionHubViewModel
import kotlinx.coroutines.sync.withLock

class CollectionSectionLoader(
    private val action: HomeRow,
    private val viewModel: CollectionHubViewModel
) {
    suspend fun load() {
        try {
            when (action) {
                is ContinueWatchingRow,
                is BecauseYouWatchedItem -> Unit
                is TraktCategory -> {
                    val items =
                        viewModel.repository.fetchPagedDefault(
                            path = action.path,
                            sortOrder = action.sortOrder,
                            filterRatingMinPercent = action.filterRatingMinPercent,
                            filterMinYear = action.filterMinYear
                        )
                    // The id is added to loaded only after a successful fetch, so a throwing fetch
                    // leaves the row out of loaded, and the add always comes before updateSection.
                    viewModel.sectionLoadMutex.withLock {
                        viewModel.loaded.add(action.id)
                    }
                    viewModel.updateSection(action.id, action.title, items)
                }
                is TmdbTvDiscoverCategory -> {
                    val items = viewModel.repository.fetchTvDiscoverList(action.discoverUrl)
                    viewModel.sectionLoadMutex.withLock {
                        viewModel.loaded.add(action.id)
                    }
                    viewModel.updateSection(action.id, action.title, items)
                }
                is TmdbMovieDiscover -> {
                    val items = viewModel.repository.fetchListDefault(action.discoverUrl)
                    viewModel.sectionLoadMutex.withLock {
                        viewModel.loaded.add(action.id)
                    }
                    viewModel.updateSection(action.id, action.title, items)
                }
                is GitHubRaw -> {
                    val items =
                        viewModel.repository.fetchJson(
                            jsonUrl = action.jsonUrl,
                            sortOrder = action.sortOrder,
                            inPlace = false,
                            filterRatingMinPercent = action.filterRatingMinPercent,
                            filterMinYear = action.filterMinYear
                        )
                    viewModel.sectionLoadMutex.withLock {
                        viewModel.loaded.add(action.id)
                    }
                    viewModel.updateSection(action.id, action.title, items)
                }
            }
        } catch (e: Exception) {
            // A failed section stays unloaded; the error is not propagated.
        } finally {
            // This runs after success, failure and the no-op row types alike, so the route id
            // never stays in loading. It removes routeId(), not id.
            viewModel.sectionLoadMutex.withLock {
                viewModel.loading.remove(action.routeId())
            }
        }
    }
}
