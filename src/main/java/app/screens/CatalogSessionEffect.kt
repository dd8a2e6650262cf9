/*
 * Runs only for sources that use Trakt. It turns a check over the grid's scroll state into a
 * snapshot flow and feeds each change of that check to a collector built around the browse view
 * model.
 */
package app.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import app.ui.compose.LoadMoreCollector
import app.ui.compose.ScrollNearEndCheck
import app.ui.compose.SwitchingCollector
import com.ralvonia.tv.screens.CatalogBrowseViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun CatalogSessionEffect(
    traktSession: ListSource,
    gridState: LazyGridState,
    browseViewModel: CatalogBrowseViewModel,
) {
    if (!traktSession.usesTrakt()) return

    snapshotFlow(ScrollNearEndCheck(gridState, 1)).distinctUntilChanged().collect(
        SwitchingCollector(LoadMoreCollector(browseViewModel, 1), 7),
    )
}
