/*
 * Loads one home row according to its type, fetches its items from the repository, and passes them
 * to updateKidsSections under the row's id and title. Before each update, the id is added to
 * loadedKidsMain while holding sectionLoadMutex, the lock that also guards loadingKidsMain. The
 * finally block always removes the row's routeId from loadingKidsMain, whether the load returns or
 * throws.
 */
package app.home

import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withLock

internal suspend fun HomeViewModel.loadSection(item: HomeRow) {
        try {
            // Returning early for BecauseYouWatchedItem still runs the finally block, so its
            // routeId is cleared from loadingKidsMain.
            when (item) {
                is BecauseYouWatchedItem -> return

                is TraktCategory -> {
                    val items = repository.fetchPagedDefault(item.path, item.sortOrder,
                        filterRatingMinPercent = item.filterRatingMinPercent, filterMinYear = item.filterMinYear)
                    sectionLoadMutex.withLock { loadedKidsMain.add(item.id) }
                    updateKidsSections(sectionId = item.id, title = item.title, items = items)
                }

                is TmdbTvDiscoverCategory -> {
                    val items = repository.fetchListDefault2(item.discoverUrl)
                    sectionLoadMutex.withLock { loadedKidsMain.add(item.id) }
                    updateKidsSections(sectionId = item.id, title = item.title, items = items)
                }

                is TmdbMovieDiscover -> {
                    val items = repository.fetchListDefault(item.discoverUrl)
                    sectionLoadMutex.withLock { loadedKidsMain.add(item.id) }
                    updateKidsSections(sectionId = item.id, title = item.title, items = items)
                }

                is GitHubRaw -> {
                    val refreshMs = item.refreshAfterMs
                    if (refreshMs != null) {
                        // collect suspends for as long as the flow keeps emitting, so every
                        // emission marks the id again and updates the section, and the finally
                        // cleanup waits until the flow ends.
                        repository.fetchJsonFlow(item.jsonUrl, item.sortOrder, true,
                            filterRatingMinPercent = item.filterRatingMinPercent, filterMinYear = item.filterMinYear,
                            refreshAfterMs = refreshMs,
                        ).collect { items ->
                            sectionLoadMutex.withLock { loadedKidsMain.add(item.id) }
                            updateKidsSections(sectionId = item.id, title = item.title, items = items)
                        }
                    } else {
                        val items = repository.fetchJson(item.jsonUrl, item.sortOrder, true,
                            filterRatingMinPercent = item.filterRatingMinPercent, filterMinYear = item.filterMinYear)
                        sectionLoadMutex.withLock { loadedKidsMain.add(item.id) }
                        updateKidsSections(sectionId = item.id, title = item.title, items = items)
                    }
                }

                is ContinueWatchingRow -> {
                    // Uses the fixed id continue_watching rather than item.id, both for the loaded
                    // set and for the section.
                    val snapshot = continueWatchingSnapshotFromStore()
                    sectionLoadMutex.withLock { loadedKidsMain.add("continue_watching") }
                    updateKidsSections(sectionId = "continue_watching", title = snapshot.title, items = snapshot.items)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it reaches the caller instead of being swallowed by the
            // Exception catch below.
            throw e
        } catch (e: Exception) {
            // A section that fails to load is left out.
        } finally {
            sectionLoadMutex.withLock { loadingKidsMain.remove(item.routeId()) }
        }
    }
