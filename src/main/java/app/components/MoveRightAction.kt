package app.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.screens.KeyedCache
import app.screens.OpenCardUi
import app.screens.RowTile
import app.screens.rowTiles
import com.ralvonia.tv.HomeSection
import kotlinx.coroutines.CoroutineScope

/**
 * D-pad Right on the TV home (HomeKeyHandler), the mirror of the Left move (SectionFocusAction
 * kind 1). In the collection categories row (-2) the category index moves one on, unless the row
 * is empty, [categoryLocked] is set or the last category has it. In a section the focused tile
 * moves one on, stopping at the row's last tile (its "View all" when it has one); the old index is
 * kept in [previousItemIndex]. The hero (-1) has nothing to its right.
 */
class MoveRightAction(
    val scope: CoroutineScope,
    val sections: List<HomeSection>,
    val tiles: List<RowTile>,
    val focusedSection: MutableIntState,
    val categories: State<List<*>>,
    val categoryLocked: MutableState<Boolean>,
    val categoryIndex: MutableIntState,
    val focusState: MutableState<Boolean>,
    val listState: LazyListState,
    val isSectionWide: State<(HomeSection) -> Boolean>,
    val loadingState: MutableState<Boolean>,
    val pendingState: MutableState<Boolean>,
    val itemIndex: MutableIntState,
    val previousItemIndex: MutableIntState,
    val rowStates: KeyedCache,
) : () -> Unit {
    override fun invoke() {
        if (focusedSection.intValue == -2) {
            val lastIndex = categories.value.lastIndex
            if (lastIndex >= 0 && !categoryLocked.value && categoryIndex.intValue < lastIndex) {
                categoryIndex.intValue = categoryIndex.intValue + 1
            }
            return
        }
        val section = sections.getOrNull(focusedSection.intValue) ?: return
        OpenCardUi.clearPendingLoad(pendingState, loadingState)
        val limit = if (isSectionWide.value(section)) 19 else 30
        // With no prebuilt tiles, they are rebuilt from the section's items, as for Left.
        val rowTiles = tiles.ifEmpty { rowTiles(limit, section.items, section.id) }
        if (itemIndex.intValue < rowTiles.lastIndex) {
            previousItemIndex.intValue = itemIndex.intValue
            itemIndex.intValue = itemIndex.intValue + 1
        }
    }
}
