// Adapter for the R8 name T0.O_2 = androidx.compose.ui.text.TextStyle (compose-ui-text): the copy overload
// that Java callers cannot reach by its mangled name.
package T0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

object O_2 {
    /**
     * a = TextStyle.copy-p1EtxEg$default as R8 trimmed it: 11 of the 24 parameters stay, and [mask] keeps
     * the original 24 bit positions. The kept parameters handed on here are color (bit 0), fontSize (1),
     * fontWeight (2), fontFamily (5), letterSpacing (7) and lineHeight (17); every caller passes the other
     * five kept slots as defaults, and a set bit keeps the receiver's own value.
     */
    @JvmStatic
    @JvmName("a")
    fun a(
        style: TextStyle,
        color: Color,
        fontSize: TextUnit,
        fontWeight: FontWeight?,
        unused3: Any?,
        fontFamily: FontFamily?,
        letterSpacing: TextUnit,
        unused7: Any?,
        unused8: Any?,
        lineHeight: TextUnit,
        unused10: Any?,
        unused11: Any?,
        mask: Int,
    ): TextStyle {
        val handedOn = (1 shl 0) or (1 shl 1) or (1 shl 2) or (1 shl 5) or (1 shl 7) or (1 shl 17)
        require(mask or handedOn == 0xFFFFFF) { "TextStyle.copy: a trimmed parameter outside those handed on is set" }
        fun isDefault(bit: Int) = mask and (1 shl bit) != 0
        return style.copy(
            color = if (isDefault(0)) style.color else color,
            fontSize = if (isDefault(1)) style.fontSize else fontSize,
            fontWeight = if (isDefault(2)) style.fontWeight else fontWeight,
            fontFamily = if (isDefault(5)) style.fontFamily else fontFamily,
            letterSpacing = if (isDefault(7)) style.letterSpacing else letterSpacing,
            lineHeight = if (isDefault(17)) style.lineHeight else lineHeight,
        )
    }
}
