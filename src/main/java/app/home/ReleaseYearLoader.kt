/*
 * Fetches one item per year at the same time on the IO dispatcher and waits for all of them. It
 * then stores items released after 1990 in the shared map, in the order of years.
 */
package app.home

import app.catalog2.MovieBridgeMeta
import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async

class ReleaseYearLoader(
    private val years: List<Int>,
    private val model: HomeViewModel,
    private val yearItems: LinkedHashMap<Int, MovieBridgeMeta>,
) {
    suspend fun load(scope: CoroutineScope) {
        years.map { year ->
            scope.async(Dispatchers.IO) { fetchReleaseYearItem(year, model) }
        }.awaitAll().forEach { (year, meta) ->
            if (meta?.releaseYear?.let { value -> value > 1990 } == true) {
                // putIfAbsent keeps any entry already present for that year. A null meta is
                // skipped, and so is a release year such as 1985.
                yearItems.putIfAbsent(year, meta)
            }
        }
    }
}
