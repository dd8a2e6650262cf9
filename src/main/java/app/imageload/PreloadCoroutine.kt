package app.imageload

import coil.ImageLoader
import kotlinx.coroutines.coroutineScope

suspend fun preloadCoroutine(
    urls: ArrayList<String>,
    imageLoader: ImageLoader,
    context: android.content.Context
) {
    // coroutineScope returns only after every child the block launches has finished.
    coroutineScope(PosterPrefetchLambda(urls, imageLoader, context))
}
