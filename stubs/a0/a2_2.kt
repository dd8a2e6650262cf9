// Adapter for the R8 name a0.a2_2: androidx.compose.material3.SwitchColors, whose constructor takes Color
// values and so has a JVM form Java cannot call.
package a0

import androidx.compose.material3.SwitchColors
import androidx.compose.ui.graphics.Color

object a2_2 {
    /** SwitchColors(...) from the sixteen packed colours, in the constructor's order. */
    @JvmStatic fun create(
        checkedThumbColor: Long, checkedTrackColor: Long, checkedBorderColor: Long, checkedIconColor: Long,
        uncheckedThumbColor: Long, uncheckedTrackColor: Long, uncheckedBorderColor: Long, uncheckedIconColor: Long,
        disabledCheckedThumbColor: Long, disabledCheckedTrackColor: Long, disabledCheckedBorderColor: Long,
        disabledCheckedIconColor: Long, disabledUncheckedThumbColor: Long, disabledUncheckedTrackColor: Long,
        disabledUncheckedBorderColor: Long, disabledUncheckedIconColor: Long
    ): SwitchColors = SwitchColors(
        c(checkedThumbColor), c(checkedTrackColor), c(checkedBorderColor), c(checkedIconColor),
        c(uncheckedThumbColor), c(uncheckedTrackColor), c(uncheckedBorderColor), c(uncheckedIconColor),
        c(disabledCheckedThumbColor), c(disabledCheckedTrackColor), c(disabledCheckedBorderColor),
        c(disabledCheckedIconColor), c(disabledUncheckedThumbColor), c(disabledUncheckedTrackColor),
        c(disabledUncheckedBorderColor), c(disabledUncheckedIconColor)
    )

    private fun c(packed: Long): Color = Color(packed.toULong())
}
