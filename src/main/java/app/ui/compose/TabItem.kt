package app.ui.compose

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

/**
 * One slot of the phone's bottom bar: the tab it selects, its label and icon, and how far the icon
 * is moved down (negative moves it up) to line it up with the others.
 */
data class TabItem(
    val entry: MobileTab,
    val label: String,
    val icon: ImageVector,
    val iconOffsetY: Dp,
)
