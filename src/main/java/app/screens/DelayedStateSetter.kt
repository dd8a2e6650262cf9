package app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Unless the checked flag is already set, waits 7 seconds and then sets the target flag.
 */
class DelayedStateSetter(
    private val checkedState: MutableState<Boolean>,
    private val targetState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Checked once before waiting; setting it during the 7-second delay won't stop the update.
        if (checkedState.value) return
        delay(7000L)
        targetState.value = true
    }
}
