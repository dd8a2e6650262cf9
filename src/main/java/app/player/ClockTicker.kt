/*
 * Writes the current local time into timeState, then sleeps to the next minute boundary, until the
 * coroutine is cancelled.
 */
package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.time.LocalDateTime

internal suspend fun CoroutineScope.clockTicker(timeState: MutableState<LocalDateTime?>) {
    while (isActive) {
        val now = LocalDateTime.now()
        timeState.value = now
        // At second 45.300 this gives 14700 ms.
        val millisToNextMinute = (60 - now.second) * 1000L - now.nano / 1_000_000L
        delay(millisToNextMinute.coerceAtLeast(250L))
    }
}
