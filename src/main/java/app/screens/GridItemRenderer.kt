/*
 * Renders one row of a lazy TV grid. invoke looks up the section at the given index and works out
 * its selection flag, result count and current query. It hands these to OpenCardUi.tvGridRow
 * together with the mutable focus and selection states. Those states are passed as objects rather
 * than values, so the row and the caller share the same instances.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem
import androidx.compose.foundation.layout.PaddingValues

/**
 * Renders one section of the TV grid screen by its index.
 */
class GridItemRenderer(
    private val sections: List<HomeSection>,
    private val gridIndex: MutableIntState,
    private val focusIndex: MutableIntState,
    private val rowIndex: MutableIntState,
    private val selectedSection: MutableState<HomeMetaItem?>,
    private val focusedState: State<*>,
    private val isSelected: (HomeSection) -> Boolean,
    private val countsById: HashMap<String, Int>,
    private val callbacks: KeyedCache,
    private val lazyState: PaddingValues,
    private val loadingState: State<*>,
    private val errorState: State<*>,
    private val emptyState: State<*>,
    private val showRating: Boolean,
    private val compactMode: Boolean,
    private val showProgress: Boolean,
    private val actions: PosterSizes,
    private val query: State<*>
) {
    @Composable
    operator fun invoke(gridItemScope: LazyItemScope, index: Int) {
        // index must lie within sections, or the list lookup throws.
        val section = sections[index]
        // The isSelected predicate runs again each time this item composes.
        val isSelectedFlag = isSelected(section)
        val key = section.id
        // A section id missing from countsById yields 0, so an unknown section shows a count of 0.
        val resultCount = countsById[key] ?: 0
        // Reading query.value inside this composable makes the item recompose whenever the query
        // state changes.
        val queryStr = query.value
        OpenCardUi.tvGridRow(
            section = section,
            index = index,
            gridIndex = gridIndex,
            focusIndex = focusIndex,
            rowIndex = rowIndex,
            selectedSection = selectedSection,
            focusedState = focusedState,
            isSelected = isSelectedFlag,
            resultCount = resultCount,
            callbacks = callbacks,
            lazyState = lazyState,
            loadingState = loadingState,
            errorState = errorState,
            emptyState = emptyState,
            showRating = showRating,
            query = queryStr,
            compactMode = compactMode,
            showProgress = showProgress,
            actions = actions
        )
    }
}
