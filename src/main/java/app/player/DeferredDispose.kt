/*
 * Waits 40 ms, then disposes the first callback when items is non-empty.
 */
package app.player

import cache.CacheEntry

private suspend fun disposeDeferred(
    items: List<*>,
    callbacks: List<CacheEntry>
) {
    if (items.isNotEmpty()) {
        kotlinx.coroutines.delay(40L)
        callbacks[0].dispose()
    }
}
