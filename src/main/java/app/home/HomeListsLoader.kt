package app.home

import app.catalog2.MovieBridgeMeta
import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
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
}
