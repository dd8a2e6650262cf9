package app.ui.compose

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps a downstream collector; mode says what goes through. Modes 0 and 7 sit behind a
 * "scrolled near the end" check and hand on only true values, so the downstream loader runs once
 * each time the list comes near its end, not when it moves away again. Every other mode hands
 * each value on unchanged.
 */
class SwitchingCollector<T>(
    private val downstream: FlowCollector<T>,
    private val mode: Int,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (mode) {
            0, 7 -> if (value == true) downstream.emit(value)
            else -> downstream.emit(value)
        }
    }
}
