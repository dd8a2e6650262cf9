/*
 * Wraps a lazy-list content block whose inputs are kept in loosely typed fields and cast back on
 * each invoke. The constructor stores the items, spacing, list state, two focus requesters,
 * onSelect and callback, and invoke turns them into one ResultListItem per item.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

/**
 * Mode 0 fills a lazy list with result rows; mode 1 builds the animation scope
 * for one frame and stores it in the given holder. Mode 1 is a copy of Compose's animation frame
 * (doAnimationFrameWithScale), which nothing here constructs: it stands in
 * ResultListBuilderLeftOutKinds.kt, out of the build.
 */
internal class ResultListBuilder : Function1<Any?, Unit> {
    /**
     * Chooses which branch invoke runs; the constructor sets it to 0.
     */
    private val mode: Int
    private val itemsOrScopeRef: Any?
    private val spacingOrDurationScale: Float
    private val listStateOrInitialValue: Any?
    private val focusOrAnimation: Any?
    private val focusOrVelocity: Any?
    private val onSelectOrBlock: (Any?) -> Unit
    private val callbackOrState: Any?

    constructor(
        items: List<Any?>,
        spacing: Float,
        listState: LazyListState,
        firstFocusRequester: FocusRequester,
        secondFocusRequester: FocusRequester,
        onSelect: (Any?) -> Unit,
        callback: () -> Unit
    ) {
        mode = 0
        itemsOrScopeRef = items
        spacingOrDurationScale = spacing
        listStateOrInitialValue = listState
        focusOrAnimation = firstFocusRequester
        focusOrVelocity = secondFocusRequester
        onSelectOrBlock = onSelect
        callbackOrState = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // Only mode 0 has a branch here; for any other mode, invoke does nothing.
        when (mode) {
            0 -> {
                // p1 must be a LazyListScope, or this cast throws ClassCastException.
                val scope = p1 as LazyListScope
                val items = itemsOrScopeRef as List<Any?>
                val spacing = spacingOrDurationScale
                val listState = listStateOrInitialValue as LazyListState
                val firstFocusRequester = focusOrAnimation as FocusRequester
                val secondFocusRequester = focusOrVelocity as FocusRequester
                val onSelect = onSelectOrBlock
                // This function-type cast is unchecked because of erasure, which the @Suppress on
                // invoke covers; the constructor stores a () -> Unit here.
                val callback = callbackOrState as () -> Unit
                // Each row is keyed by ResultListKeys.keyFor(item), so two items that map to the
                // same key make the lazy list throw; the index is passed along so each row knows
                // its position.
                scope.items(
                    count = items.size,
                    key = { index ->
                        ResultListKeys.keyFor(items[index])
                    },
                    contentType = { null }
                ) { index ->
                    ResultListItem(
                        item = items[index],
                        spacing = spacing,
                        listState = listState,
                        firstFocusRequester = firstFocusRequester,
                        secondFocusRequester = secondFocusRequester,
                        onSelect = onSelect,
                        callback = callback,
                        index = index
                    )
                }
            }
        }
    }
}
