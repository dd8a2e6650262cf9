/*
 * Pairs an icon with the tint it is drawn in.
 */
package app.toast

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class TypeStyle(val icon: ImageVector, val iconTint: Color)
