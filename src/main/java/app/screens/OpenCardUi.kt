package app.screens

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared motion values and small state steps of the TV home rows: the transition specs, the
 * offsets the list takes for the hero, and the animated scroll to a row.
 */
object OpenCardUi {
    /** Fades and offsets of the home list (hero in and out, the list's top offset). */
    @JvmField
    val shortTransitionSpec: AnimationSpec<Float> = tween(durationMillis = 220, easing = FastOutSlowInEasing)

    /** Quick fades (a card's artwork swap). */
    @JvmField
    val fastTransitionSpec: AnimationSpec<Float> = tween(durationMillis = 120, easing = FastOutSlowInEasing)

    /** Scrolls that bring a focused card or row into view. */
    @JvmField
    val scrollAnimationSpec: AnimationSpec<Float> = tween(durationMillis = 300, easing = FastOutSlowInEasing)

    /** Width of a home card, in dp. */
    @JvmField
    val cardWidth: Float = 150f

    /** Space between the cards of a row, in dp. */
    @JvmField
    val defaultSpacing: Float = 14f

    /** Top offset of the list while the hero is shown above the rows. */
    val heroRowSpacing: Dp = 24.dp

    /** Top offset of the list when the tab bar alone is above the rows. */
    val focusScale: Dp = 48.dp

    /** Top offset of the list once a row below the first has the focus. */
    val focusScaleFactor: Dp = 96.dp

    /**
     * Scrolls the list to the item at index with an animation; animation, when given, follows it
     * from 0 to 1.
     */
    @JvmStatic
    suspend fun scrollToItem(listState: LazyListState, index: Int, animation: ScrollAnimationState?) {
        animation?.progress = 0f
        try {
            listState.animateScrollToItem(index)
        } finally {
            animation?.progress = 1f
        }
    }

    /** Forgets both remembered focus positions. */
    @JvmStatic
    fun clearFocusedIndices(lastFocused: MutableState<Int?>, focused: MutableState<Int?>) {
        lastFocused.value = null
        focused.value = null
    }

    @JvmStatic
    fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
        flag.value = value
    }

    /** Drops both pending focus flags of the home rows (the key handler's focus state and request). */
    @JvmStatic
    fun cancelPendingLoad(first: MutableState<Boolean>, second: MutableState<Boolean>) {
        first.value = false
        second.value = false
    }

    /** Drops both focus flags of the row being left (its row and item flags). */
    @JvmStatic
    fun clearPendingLoad(first: MutableState<Boolean>, second: MutableState<Boolean>) {
        first.value = false
        second.value = false
    }
}
