package app.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedFlushJob(private val state: n0.x_2) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 50 ms before passing state on. Cancelling the scope during the wait skips the
        // call.
        delay(50L)
        n0.x_2.a(state)
    }
}
