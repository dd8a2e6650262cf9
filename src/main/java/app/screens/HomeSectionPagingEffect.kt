/*
 * Handles a new selected section index. It reports the section for artwork and clears the stored
 * focus indices. It then maps the index to a list position and scrolls there, animating only when
 * no reset is pending and the add-section card visibility is unchanged.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ralvonia.tv.HomeSection

suspend fun HomeSectionPagingEffect(
    onUpdateArtwork: (Int, String?) -> Unit,
    sections: List<HomeSection>,
    showAddSectionCard: Boolean,
    reverseLayout: Boolean,
    listState: LazyListState,
    scrollAnimation: ScrollAnimationState,
    selectedIndex: MutableIntState,
    lastFocusedIndex: MutableState<Int?>,
    focusedIndex: MutableState<Int?>,
    scrollResetPending: MutableState<Boolean>,
    lastShowAddSectionCard: MutableState<Boolean>
) {
    val sectionOffset = if (showAddSectionCard) 1 else 0
    if (selectedIndex.intValue >= 0) {
        val section = sections.getOrNull(selectedIndex.intValue)
        onUpdateArtwork(selectedIndex.intValue, section?.id)
    }
    OpenCardUi.clearFocusedIndices(lastFocusedIndex, focusedIndex)
    // -2 maps to sectionOffset and -1 to 0. Other indices add up: index 3 with the card shown and
    // reverseLayout gives 1 + 1 + 3 = 5.
    val targetIndex = when (val index = selectedIndex.intValue) {
        -2 -> sectionOffset
        -1 -> 0
        else -> sectionOffset + (if (reverseLayout) 1 else 0) + index
    }
    // An out-of-range target skips scrolling, but the reset flag and card visibility below are
    // still updated.
    if (targetIndex in 0 until listState.layoutInfo.totalItemsCount) {
        val reset = scrollResetPending.value
        if (!reset && lastShowAddSectionCard.value == showAddSectionCard) {
            OpenCardUi.scrollToItem(listState, targetIndex, scrollAnimation)
        } else {
            scrollAnimation.progress = 0f
            listState.scrollToItem(targetIndex)
        }
    }
    OpenCardUi.setFlag(scrollResetPending, false)
    lastShowAddSectionCard.value = showAddSectionCard
}
