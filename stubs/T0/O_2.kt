// Adapter for the R8 name T0.O_2 (also written T0.TextStyle): androidx.compose.ui.text.TextStyle. Only copy
// in its $default form: R8 kept 11 of its 24 parameters; the mask keeps the original 24 bit positions.
// Kept, by position and mask bit: color (0), fontSize (1), fontWeight (2), fontStyle (3), fontFamily (5),
// letterSpacing (7), textGeometricTransform (9), localeList (10), background (11), textDecoration (12),
// shadow (13); the rest keep the style's own values.
package T0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

object O_2 {
    /** style.copy(...) with the parameters the mask does not mark as defaults. */
    @JvmStatic @JvmName("a") fun a(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: FontStyle?,
        fontFamily: FontFamily?, letterSpacing: Long, textGeometricTransform: TextGeometricTransform?,
        localeList: LocaleList?, background: Long, textDecoration: TextDecoration?, shadow: Shadow?, mask: Int
    ): TextStyle {
        fun given(bit: Int) = mask and (1 shl bit) == 0
        return style.copy(
            color = if (given(0)) Color(color.toULong()) else style.color,
            fontSize = if (given(1)) textUnit(fontSize) else style.fontSize,
            fontWeight = if (given(2)) fontWeight else style.fontWeight,
            fontStyle = if (given(3)) fontStyle else style.fontStyle,
            fontFamily = if (given(5)) fontFamily else style.fontFamily,
            letterSpacing = if (given(7)) textUnit(letterSpacing) else style.letterSpacing,
            textGeometricTransform = if (given(9)) textGeometricTransform else style.textGeometricTransform,
            localeList = if (given(10)) localeList else style.localeList,
            background = if (given(11)) Color(background.toULong()) else style.background,
            textDecoration = if (given(12)) textDecoration else style.textDecoration,
            shadow = if (given(13)) shadow else style.shadow
        )
    }

    /** The TextUnit whose packed value Java passes (unit type in the high 32 bits, the float's bits in the low 32). */
    private fun textUnit(packed: Long): TextUnit {
        val value = Float.fromBits(packed.toInt())
        return when (packed and 0xFF00000000L) {
            0x100000000L -> value.sp
            0x200000000L -> value.em
            else -> TextUnit.Unspecified
        }
    }
}
