/*
 * After a 2.5 second wait, clears a pending index that is still set and raises the ready flag.
 */
package app.player

import androidx.compose.runtime.MutableState

suspend fun SeekResetEffect(
    pendingIndex: MutableState<Int?>,
    ready: MutableState<Boolean>,
) {
    if (pendingIndex.value == null) return
    kotlinx.coroutines.delay(2500)
    // Checks again after the wait, since the index may have been cleared in the meantime.
    if (pendingIndex.value != null) {
        ready.value = true
        pendingIndex.value = null
    }
}
