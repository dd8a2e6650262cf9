/*
 * When the source's usesTrakt() is true, turns the grid's scroll state into a snapshot flow, drops
 * repeated values and passes each change to a collector chain that wraps the view model.
 * Collecting suspends until the scope is cancelled.
 */
package app.ui.compose

import androidx.compose.runtime.snapshotFlow
import app.screens.ListSource
import com.ralvonia.tv.screens.CatalogBrowseViewModel
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.distinctUntilChanged

internal class CatalogScrollObserver(private val source: ListSource, private val scrollState: LazyGridState, private val viewModel: CatalogBrowseViewModel) {
    suspend fun observe(scope: CoroutineScope): Unit = scope.run { if (source.usesTrakt()) snapshotFlow(ScrollNearEndCheck(scrollState, 0)).distinctUntilChanged().collect(SwitchingCollector(LoadMoreCollector(viewModel, 0), 0)) }
}
