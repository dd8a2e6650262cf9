/*
 * Produce-state body that loads a profile's SVG bytes on the IO dispatcher through
 * LoadProfileSvgEffect. It turns the result into an avatar image request and stores it as the
 * state's value. When the load returns null, the bundled unknown-item PNG asset path is used
 * instead. The cache key is built from the "profile-fallback:" prefix and profileId, so each
 * profile gets its own entry.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.compose.helpers.ComposeHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProfileImageProducer(
    private val context: Context,
    private val profileId: String,
    private val dataLoader: AvatarRasterConfig
) {
    suspend fun ProduceStateScope<Any?>.produce() {
        value = buildAvatarImageRequest(
            context = context,
            data = withContext(
                Dispatchers.IO,
                LoadProfileSvgEffect(
                    null,
                    context,
                    profileId
                ) as suspend CoroutineScope.() -> ByteArray?
            ) ?: "file:///android_asset/app_images/items_unknown.png",
            cacheKey = ComposeHelpers.concatStrings(
                "profile-fallback:",
                profileId
            ),
            dataLoader = dataLoader
        )
    }
}
