package app.util

import androidx.compose.ui.graphics.vector.ImageVector

/** Shared Compose values built once by their first user. */
object ComposeUtils {
    /** The where-to-watch Buy section's cart icon (WatchProviderItem builds it). */
    @JvmStatic
    var buyIcon: ImageVector? = null
}
