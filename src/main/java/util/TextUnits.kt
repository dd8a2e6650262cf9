package util

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Compose's Int.sp.
 */
object TextUnits {
    @JvmStatic
    fun sp(value: Int): TextUnit = value.sp
}
