/*
 * Waits 32 ms, then focuses the controls if they are visible and requested. Otherwise it focuses
 * the fallback requester when PlaybackUtils.unwrapEnabled on hasFocus is false, or when hasFocus
 * is true and the controls are unlocked.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun controlsFocusCoroutine(
    showControls: Boolean,
    focusOnControls: FocusRequester,
    fallbackFocus: FocusRequester,
    controlsVisible: MutableState<Boolean>,
    hasFocus: MutableState<Boolean>,
    controlsLocked: State<Boolean>,
) {
    delay(32L)
    if (controlsVisible.value && showControls) {
        focusOnControls.requestFocus()
        return
    }
    if (!PlaybackUtils.unwrapEnabled(hasFocus) || (hasFocus.value && !controlsLocked.value)) {
        fallbackFocus.requestFocus()
    }
}
