package app.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import app.json.SyncUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * D-pad key handler for an item of a lazy list. If the item at [index] is not among the
 * visible items, a coroutine is launched that brings it into view and focuses it.
 * Mode 0 reacts to D-pad left, mode 1 to D-pad right.
 */
internal class KeyNavigationHandler : (KeyEvent) -> Boolean {
    /**
     * Set only by which constructor runs. Both take the same types, so the position of navigator
     * relative to the list state at the call site alone picks mode 0 or 1.
     */
    private val mode: Int
    private val keyFilter: Boolean
    private val queue: LazyListState?
    private val index: Int
    private val navigator: FocusRequester?
    private val scope: CoroutineScope

    // Mode 0: D-pad left
    constructor(keyFilter: Boolean, lr: LazyListState?, idx: Int, navigator: FocusRequester?, scope: CoroutineScope) {
        this.mode = 0
        this.keyFilter = keyFilter
        this.queue = lr
        this.index = idx
        this.navigator = navigator
        this.scope = scope
    }

    // Mode 1: D-pad right
    constructor(keyFilter: Boolean, navigator: FocusRequester?, lr: LazyListState?, idx: Int, scope: CoroutineScope) {
        this.mode = 1
        this.keyFilter = keyFilter
        this.navigator = navigator
        this.queue = lr
        this.index = idx
        this.scope = scope
    }

    /**
     * Only the key-down of this mode's key can start a scroll. A key-up, a negative index, or a
     * null list or requester returns false unless the navigation-key check consumed it first.
     */
    override fun invoke(event: KeyEvent): Boolean {
        val key = event.nativeKeyEvent

        when (mode) {
            0 -> {
                when {
                    // This check comes before the D-pad branch, so whenever it returns true the
                    // event is consumed, even a matching D-pad press.
                    SyncUtils.isNavigationKey(keyFilter, key) -> return true
                    // action 0 = ACTION_DOWN, key code 21 = DPAD_LEFT
                    queue != null && index >= 0 && navigator != null && key.action == 0 && key.keyCode == 21 -> {
                        val visible = queue.layoutInfo.visibleItemsInfo.any { it.index == index }
                        // An item already laid out is left to default focus search. Only an
                        // off-screen target is consumed here.
                        if (visible) return false
                        scope.launch(block = ScrollThenFocusCoroutine(queue, index, navigator))
                        // The event is consumed at once, while scrolling and focusing run later in
                        // the launched coroutine.
                        return true
                    }
                    else -> return false
                }
            }
            else -> {
                when {
                    SyncUtils.isNavigationKey(keyFilter, key) -> return true
                    // action 0 = ACTION_DOWN, key code 22 = DPAD_RIGHT
                    navigator != null && queue != null && index >= 0 && key.action == 0 && key.keyCode == 22 -> {
                        val visible = queue.layoutInfo.visibleItemsInfo.any { it.index == index }
                        if (visible) return false
                        scope.launch(block = RefreshAfterDelay(queue, index, navigator))
                        return true
                    }
                    else -> return false
                }
            }
        }
    }
}
