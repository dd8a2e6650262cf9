/*
 * Fetches the home screen's movies, TV shows, test row cards and optional kids rows concurrently,
 * then awaits all four and combines them into one LoadedContent. Because they run inside
 * coroutineScope, a failure in any request cancels the others and propagates to the caller.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun CoroutineScope.loadHomeData(): LoadedContent = coroutineScope {
    val moviesRequest = async { getRawHomeMovies() }
    val tvShowsRequest = async { getRawHomeTvShows() }
    val testCards = async { loadTestHomeCards(HOME_ROWS_TEST_SUBDIRECTORY) }
    val kidsRows = async {
        // Kids rows are built only when the cached profile key matches the kid profile key; any
        // other profile gets an empty list.
        if (getCachedProfileKey() == HomeProfileConstants.KID_PROFILE_KEY) {
            buildHomeRowsFromCards(
                id = KIDS_HOME_SUBDIRECTORY,
                cards = loadTestHomeCards(KIDS_HOME_SUBDIRECTORY),
            )
        } else {
            emptyList()
        }
    }

    val rawMovies = moviesRequest.await()
    val rawTvShows = tvShowsRequest.await()
    val testRows = testCards.await()
    val kidsProfileRows = kidsRows.await()

    LoadedContent(
        homeRows = testRows
            .filterNot { it is ContinueWatchingRow },
        movies = rawMovies,
        tvShows = rawTvShows,
        kidsHomeRows = kidsProfileRows,
    )
}
