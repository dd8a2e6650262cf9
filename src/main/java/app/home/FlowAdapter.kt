/*
 * Wraps either a StateFlow or a suspend flow-builder block behind one Flow type; the public
 * constructor overload picks the mode, and collect casts the stored source back to match it.
 */
package app.home

import app.ui.compose.SwitchingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

// Mode 0 forwards a state flow through a wrapping collector, mode 1 runs a flow builder block.
class FlowAdapter<T> private constructor(
    private val mode: Int,
    private val source: Any
) : Flow<T> {

    constructor(source: StateFlow<T>) : this(0, source as Any)
    constructor(source: suspend FlowCollector<T>.() -> Unit) : this(1, source as Any)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        when (mode) {
            // A StateFlow never completes, so this collection ends only by cancellation or an
            // exception.
            0 -> (source as StateFlow<T>).collect(SwitchingCollector(collector, 2))
            else -> flow(source as suspend FlowCollector<T>.() -> Unit).collect(collector)
        }
    }
}
