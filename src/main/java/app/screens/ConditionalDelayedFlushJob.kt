package app.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ConditionalDelayedFlushJob(private val enabled: Boolean,
    private val cache: n0.x_2
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When disabled nothing runs. Otherwise it waits 40 ms, then passes cache on.
        if (enabled) {
            delay(40L)
            n0.x_2.a(cache)
        }
    }
}
