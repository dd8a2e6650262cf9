// Adapter for the R8 lambda group a0.x1_2 (item contents of the shrunk build, one kind each). Only kind 1 is
// called: the TV home's collection categories item (HomeLazyContent), which draws the collections row.
package a0

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.home.HomeCollectionCategory
import app.screens.CollectionsRow

class x1_2(private val kind: Int, private val categories: List<HomeCollectionCategory>, private val wide: Boolean, private val state: LazyListState) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        CollectionsRow(categories, state)
    }
}
