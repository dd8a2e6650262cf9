/*
 * Adapts DoviFormatConverter.refresh into a suspend (CoroutineScope) -> Unit value and ignores the
 * scope it is given.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs [DoviFormatConverter.refresh].
 */
class DeferredRefreshSuspend(
    private val source: DoviFormatConverter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.refresh()
    }
}
