package app.ui.compose

import androidx.compose.foundation.lazy.grid.LazyGridState
import app.screens.ListSource
import com.ralvonia.tv.screens.CatalogBrowseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The paging effect of the phone catalog grid (mobileViewMoreScreen's LaunchedEffect body): it runs
 * the first commit's [CatalogScrollObserver], which asks the browse model for another page of
 * [source] each time the last visible poster comes within 8 posters of the end of the grid (only
 * for sources that page, usesTrakt; a new [source] rebuilds the effect). The browse model itself
 * skips the request when there are no more pages or one is already loading.
 */
internal class SuspendAction(
    private val source: ListSource,
    private val gridState: LazyGridState,
    private val browseModel: CatalogBrowseViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CatalogScrollObserver(source, gridState, browseModel).observe(scope)
    }
}
