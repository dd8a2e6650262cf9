package app.player

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun selectionPulseEffect(
    index: Int,
    items: List<*>,
    scroller: LazyListState,
    firstAction: FocusRequester,
    secondaryActions: List<FocusRequester>,
    fallbackAction: FocusRequester,
    dismissAction: FocusRequester,
    visibleState: MutableState<Boolean>,
    selectedState: MutableState<MenuPage>,
    playingState: MutableState<Boolean>
) {
    // Overlay hidden: activate the dismiss target unless playback is running.
    if (!visibleState.value) {
        if (!playingState.value) dismissAction.requestFocus()
        return
    }
    // On the main page, scroll back to the selected row first.
    if (selectedState.value == MenuPage.MAIN && index in items.indices) {
        scroller.scrollToItem(index)
    }
    // Short pause before activating the target of the current page.
    delay(40)
    // Indexed by MenuPage ordinal. 0 picks secondaryActions[index], or fallbackAction when index
    // is out of range. 1 picks firstAction, and any other ordinal throws. Cancellation during the
    // delay activates nothing.
    val pulseOps = listOf(
        {
            when (val i = index) {
                in secondaryActions.indices -> i
                else -> null
            }?.let { secondaryActions[it] } ?: fallbackAction
        },
        { firstAction }
    )[selectedState.value.ordinal]
    pulseOps().requestFocus()
}
