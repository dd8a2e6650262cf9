package app.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the where-to-watch list, each built once by its first user and kept here. */
object WatchIcons {
    /** The Rent section's credit-card icon (WatchProviderItem builds it). */
    @JvmStatic
    var rentIcon: ImageVector? = null
}
