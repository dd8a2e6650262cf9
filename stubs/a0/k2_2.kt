// Adapter for the R8 name a0.k2_2 (also app.animation.k2_2): androidx.compose.material3.TextKt. R8 kept 15
// of Text's 18 parameters (autoSize, fontWeight and textDecoration are gone, always null); the $default
// mask keeps the original 18 bit positions.
package a0

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

object k2_2 {
    /**
     * Text(text, modifier, color, fontSize, fontStyle, fontFamily, letterSpacing, textAlign, lineHeight,
     * overflow, softWrap, maxLines, minLines, onTextLayout, style) run with an explicit composer.
     */
    @JvmStatic @JvmName("d") fun d(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontFamily: FontFamily?,
        letterSpacing: Long, textAlign: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, mask: Int
    ) {
        fun default(bit: Int) = mask and (1 shl bit) != 0
        (@Composable {
            Text(
                text = text,
                modifier = if (default(1) || modifier == null) Modifier else modifier,
                color = if (default(2)) Color.Unspecified else Color(color.toULong()),
                fontSize = if (default(4)) TextUnit.Unspecified else textUnit(fontSize),
                fontStyle = if (default(5)) null else fontStyle,
                fontWeight = null,
                fontFamily = if (default(7)) null else fontFamily,
                letterSpacing = if (default(8)) TextUnit.Unspecified else textUnit(letterSpacing),
                textDecoration = null,
                textAlign = if (default(10) || textAlign == null) TextAlign.Unspecified else textAlign,
                lineHeight = if (default(11)) TextUnit.Unspecified else textUnit(lineHeight),
                overflow = if (default(12)) TextOverflow.Clip else textOverflow(overflow),
                softWrap = if (default(13)) true else softWrap,
                maxLines = if (default(14)) Int.MAX_VALUE else maxLines,
                minLines = if (default(15)) 1 else minLines,
                onTextLayout = if (default(16)) null else onTextLayout,
                style = if (default(17) || style == null) LocalTextStyle.current else style
            )
        } as (Composer, Int) -> Unit)(composer, 1)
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

    /** The TextOverflow whose packed value Java passes (1 Clip, 2 Ellipsis, 3 Visible, 4 StartEllipsis, 5 MiddleEllipsis). */
    private fun textOverflow(value: Int): TextOverflow = when (value) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        4 -> TextOverflow.StartEllipsis
        5 -> TextOverflow.MiddleEllipsis
        else -> TextOverflow.Clip
    }
}
