/*
 * Loads one seed meta on the IO dispatcher and pairs it with its id. Callers running many lookups
 * in parallel can then match each result to its id.
 */
package app.home

import app.catalog2.MovieBridgeMeta
import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MetaFetchAction(
    private val metaId: Int,
    private val viewModel: HomeViewModel
) {
    suspend fun invoke(): Pair<Int, MovieBridgeMeta?> {
        // A failed lookup yields a null meta instead of an exception
        val meta: MovieBridgeMeta? = runCatching {
            withContext(Dispatchers.IO) {
                viewModel.repository.loadSeedMeta(metaId)
            }
        }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }.getOrNull()
        return Pair(metaId, meta)
    }
}
