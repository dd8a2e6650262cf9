package app.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Hides after a delay unless the counter changed in the meantime
suspend fun hideAfterDelayCoroutine(counter: MutableIntState, visibleState: MutableState<Boolean>) {
    val token = counter.intValue
    // A counter of 0 returns immediately and leaves visibility unchanged.
    if (token == 0) return
    delay(2500L)
    if (counter.intValue != token) return
    visibleState.value = false
}
