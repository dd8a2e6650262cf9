package app.player

import androidx.compose.runtime.MutableState
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay

internal suspend fun focusScrollEffect(
    items: List<n0.x_2>,
    targetIndex: Int,
    listState: D.J_2,
    hasFocus: MutableState<Boolean>
) {
    // Does nothing unless focus is held and the list has items.
    if (hasFocus.value && items.isNotEmpty()) {
        // An out-of-range index falls back to the first item instead of failing.
        val safeIndex = if (targetIndex in items.indices) targetIndex else 0
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            D.J_2.k(listState, safeIndex, continuation)
        }
        delay(40)
        n0.x_2.a(items[safeIndex])
    }
}
