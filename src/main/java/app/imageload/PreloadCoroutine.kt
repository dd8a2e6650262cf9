/*
 * Runs PosterPrefetchLambda over urls inside coroutineScope, so the call suspends until every
 * child coroutine has finished.
 */
package app.imageload

import coil.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun preloadCoroutine(
    urls: ArrayList<String>,
    imageLoader: ImageLoader,
    context: android.content.Context
) {
    @Suppress("UNCHECKED_CAST")
    coroutineScope(PosterPrefetchLambda(urls, imageLoader, context, null) as suspend CoroutineScope.() -> Unit)
}
