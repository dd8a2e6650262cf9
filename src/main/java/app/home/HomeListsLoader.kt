package app.home

import app.catalog2.MovieBridgeMeta
import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref

class HomeListsLoader(
    private val metaIds: List<Int>,
    private val viewModel: HomeViewModel,
    private val resultHolder: Ref.ObjectRef<Pair<Int, MovieBridgeMeta>?>
) {
    suspend fun CoroutineScope.load() {
        // All ids are fetched at once; awaitAll keeps the order of metaIds.
        val deferred = metaIds.map { id ->
            async(Dispatchers.IO) { MetaFetchAction(id, viewModel).invoke() }
        }
        val results = deferred.awaitAll()
        for (pair in results) {
            val id = pair.first
            val meta = pair.second
            // A missing year counts as 0, so that meta is skipped. Only years after 1990 qualify.
            if (meta != null && (meta.releaseYear ?: 0) > 1990) {
                // If the holder is empty, the first qualifying meta in list order fills it and the
                // rest go to spares.
                if (resultHolder.element == null) {
                    resultHolder.element = Pair(id, meta)
                } else {
                    // A repeated id keeps its first spare entry.
                    viewModel.becauseYouWatchedSpareMetas.putIfAbsent(id, meta)
                }
            }
        }
    }

    companion object {
        /**
         * The remote home catalog configs the view model lays out: main rows (Continue Watching is
         * dropped, the view model places its own), movie rows, TV rows and the kids rows. The four
         * files load at once; an unreadable file gives an empty list for its tab.
         */
        suspend fun load(): LoadedContent = coroutineScope {
            // Each fetcher reads its file through the remote map (the last good copy when the
            // download fails) and parses the catalog configs.
            val main = async(Dispatchers.IO) { TestHomeFetcher().fetch() as List<HomeRow> }
            val movies = async(Dispatchers.IO) { MovieFetcher().fetch() as List<HomeRow> }
            val tvShows = async(Dispatchers.IO) { TvJsonFetcher().fetch() as List<HomeRow> }
            val kids = async(Dispatchers.IO) { KidsHomeFetcher().fetch() as List<HomeRow> }
            LoadedContent(
                main.await().filterNot { it is ContinueWatchingRow },
                movies.await(),
                tvShows.await(),
                kids.await(),
            )
        }
    }
}
