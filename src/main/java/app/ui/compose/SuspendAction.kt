package app.ui.compose

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import app.screens.ListSource
import com.ralvonia.tv.screens.CatalogBrowseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The paging effect of the phone catalog grid (mobileViewMoreScreen's LaunchedEffect body): while
 * it runs, another page of [source] is asked for whenever the last visible poster comes within
 * 12 posters of the end of the loaded items, as on the TV grid (a new [source] rebuilds the effect).
 * The browse model itself skips the request when the source does not page, has no more pages or
 * is already loading.
 */
internal class SuspendAction(
    private val source: ListSource,
    private val gridState: LazyGridState,
    private val browseModel: CatalogBrowseViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect { lastVisible ->
                val state = browseModel.uiState.value
                if (state.hasMore && !state.loadingMore && !state.loading && lastVisible >= state.items.size - 12) {
                    browseModel.loadMore()
                }
            }
    }
}
