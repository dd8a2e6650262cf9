// Adapter for the R8 name app.animation.k2_2 = androidx.compose.material3.TextKt (material3 1.4.0): the
// Text overload that Java callers reach with an explicit Composer.
package app.animation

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

object k2_2 {
    /**
     * d = Text(text: String, ...) (TextKt.Text-Nvy7gAk). R8 dropped the always-default autoSize, fontWeight
     * and textDecoration; [default] keeps the original 18 bit positions (text 0, modifier 1, color 2,
     * autoSize 3, fontSize 4, fontStyle 5, fontWeight 6, fontFamily 7, letterSpacing 8, textDecoration 9,
     * textAlign 10, lineHeight 11, overflow 12, softWrap 13, maxLines 14, minLines 15, onTextLayout 16,
     * style 17). A set bit takes Text's own default for that parameter.
     */
    @JvmStatic
    @JvmName("d")
    fun d(
        text: String,
        modifier: Modifier?,
        color: Color,
        fontSize: TextUnit,
        fontStyle: FontStyle?,
        fontFamily: FontFamily?,
        letterSpacing: TextUnit,
        textAlign: TextAlign?,
        lineHeight: TextUnit,
        overflow: TextOverflow,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) {
        fun isDefault(bit: Int) = default and (1 shl bit) != 0
        val content: @Composable () -> Unit = {
            Text(
                text = text,
                modifier = if (isDefault(1) || modifier == null) Modifier else modifier,
                color = if (isDefault(2)) Color.Unspecified else color,
                fontSize = if (isDefault(4)) TextUnit.Unspecified else fontSize,
                fontStyle = if (isDefault(5)) null else fontStyle,
                fontFamily = if (isDefault(7)) null else fontFamily,
                letterSpacing = if (isDefault(8)) TextUnit.Unspecified else letterSpacing,
                textAlign = if (isDefault(10)) null else textAlign,
                lineHeight = if (isDefault(11)) TextUnit.Unspecified else lineHeight,
                overflow = if (isDefault(12)) TextOverflow.Clip else overflow,
                softWrap = if (isDefault(13)) true else softWrap,
                maxLines = if (isDefault(14)) Int.MAX_VALUE else maxLines,
                minLines = if (isDefault(15)) 1 else minLines,
                onTextLayout = if (isDefault(16)) null else onTextLayout,
                style = if (isDefault(17) || style == null) LocalTextStyle.current else style,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 1)
    }
}
