package app.ui.compose

import androidx.compose.runtime.snapshotFlow
import app.screens.CatalogSource
import com.ralvonia.tv.screens.CatalogBrowseViewModel
import kotlinx.coroutines.CoroutineScope

class CatalogScrollObserver(private val source: CatalogSource, private val scrollState: E.E_2, private val viewModel: CatalogBrowseViewModel) {
    /**
     * Only sources where usesTrakt() is true page on scroll. For any other source this returns
     * without collecting.
     */
    suspend fun observe(scope: CoroutineScope): Unit = scope.run { if (source.usesTrakt()) k5.l.k(snapshotFlow(ScrollNearEndCheck(scrollState, 0))).collect(SwitchingCollector(LoadMoreCollector(viewModel, 0), 0)) }
}
