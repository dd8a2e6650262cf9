/*
 * Starts backdrop prefetching in a child coroutine; warmUp returns only after it completes.
 */
package app.home

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun CollectionRepository.warmUp() {
    coroutineScope {
        launch {
            prefetchCollectionBackdrops()
        }
    }
}
