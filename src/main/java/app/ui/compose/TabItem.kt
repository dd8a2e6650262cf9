package app.ui.compose

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

/** One entry of the phone tab bar: its tab, label and icon, and the icon's vertical nudge. */
data class TabItem(
    val tab: MobileTab,
    val label: String,
    val icon: ImageVector,
    val iconOffsetY: Dp,
)
