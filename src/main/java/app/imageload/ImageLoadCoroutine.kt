/*
 * Runs one request for u at 16 pixels with the memory cache disabled, so it is neither read nor
 * written.
 */
package app.imageload

import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest

suspend fun imageLoadCoroutine(
    imageLoader: ImageLoader,
    context: android.content.Context,
    u: String
) {
    imageLoader.execute(
        ImageRequest.Builder(context)
            .data(u)
            .size(16)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .build()
    )
}
