/*
 * Handles key events for a screen. Only a key-down of the left D-pad key is consumed: it launches
 * ScrollToEpisodeLambda in the given scope with both focus requesters, the list state and the lock
 * flag.
 */
package app.screens

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
class KeyHandler(
    private val scope: CoroutineScope,
    private val first: FocusRequester,
    private val second: FocusRequester,
    private val focusManager: LazyListState,
    private val isLocked: State<Boolean>
) : Function1<KeyEvent, Boolean> {
    override operator fun invoke(keyEvent: KeyEvent): Boolean {
        val event = keyEvent.nativeKeyEvent
        // Returning false for other actions and other keys leaves the event unconsumed, so other
        // handlers can still receive it.
        if (event.action != android.view.KeyEvent.ACTION_DOWN) return false
        // 21 is KEYCODE_DPAD_LEFT
        if (event.keyCode != 21) return false
        val scrollJob = ScrollToEpisodeLambda(first, second, focusManager, isLocked)
        scope.launch { scrollJob.invoke(this) }
        return true
    }
}
