/*
 * Holds the attributes of a text span style, keeping color, brush and alpha together in one
 * SpanBrush foreground. Two secondary constructors accept a plain Color, turning it into a
 * ColorSpanBrush or the UnspecifiedSpanBrush. They fill omitted fields with unspecified or null
 * values. Equality is split in two: equalsStyle covers the font, spacing, shift, transform,
 * locale, background and platform fields, and equalsDecorationFields covers the rest; equals
 * requires both. merge passes this style together with the other style's fields to fromParts,
 * which builds the combined result.
 */
package app.text.style

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.text.PlatformSpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit

/**
 * Every field is read-only. Equality reads foreground as a whole, while hashCode and toString read
 * its value, brush and alpha one by one.
 */
class SpanStyleHolder(
    val foreground: SpanBrush,
    val fontSize: TextUnit,
    val fontWeight: FontWeight?,
    val fontStyle: FontStyle?,
    val fontSynthesis: FontSynthesis?,
    val fontFamily: FontFamily?,
    val fontFeatureSettings: String?,
    val letterSpacing: TextUnit,
    val baselineShift: BaselineShift?,
    val textGeometricTransform: TextGeometricTransform?,
    val localeList: LocaleList?,
    val background: Color,
    val textDecoration: TextDecoration?,
    val shadow: Shadow?,
    val platformStyle: PlatformSpanStyle?,
    val drawStyle: DrawStyle?
) {
    /**
     * A specified color is wrapped in ColorSpanBrush and Color.Unspecified maps to the shared
     * UnspecifiedSpanBrush. drawStyle is always null when built this way.
     */
    constructor(
        color: Color,
        fontSize: TextUnit,
        fontWeight: FontWeight?,
        fontStyle: FontStyle?,
        fontSynthesis: FontSynthesis?,
        fontFamily: FontFamily?,
        fontFeatureSettings: String?,
        letterSpacing: TextUnit,
        baselineShift: BaselineShift?,
        textGeometricTransform: TextGeometricTransform?,
        localeList: LocaleList?,
        background: Color,
        textDecoration: TextDecoration?,
        shadow: Shadow?,
        platformStyle: PlatformSpanStyle?
    ) : this(
        if (color != Color.Unspecified) ColorSpanBrush(color) else UnspecifiedSpanBrush,
        fontSize,
        fontWeight,
        fontStyle,
        fontSynthesis,
        fontFamily,
        fontFeatureSettings,
        letterSpacing,
        baselineShift,
        textGeometricTransform,
        localeList,
        background,
        textDecoration,
        shadow,
        platformStyle,
        null
    )

    /**
     * Every omitted argument stays unspecified or null and platformStyle is passed as null, so
     * SpanStyleHolder() sets no attribute at all.
     */
    constructor(
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        fontStyle: FontStyle? = null,
        fontSynthesis: FontSynthesis? = null,
        fontFamily: FontFamily? = null,
        fontFeatureSettings: String? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        baselineShift: BaselineShift? = null,
        textGeometricTransform: TextGeometricTransform? = null,
        localeList: LocaleList? = null,
        background: Color = Color.Unspecified,
        textDecoration: TextDecoration? = null,
        shadow: Shadow? = null
    ) : this(
        color,
        fontSize,
        fontWeight,
        fontStyle,
        fontSynthesis,
        fontFamily,
        fontFeatureSettings,
        letterSpacing,
        baselineShift,
        textGeometricTransform,
        localeList,
        background,
        textDecoration,
        shadow,
        null
    )

    /**
     * Compares every field except foreground, textDecoration, shadow and drawStyle, returning at
     * the first mismatch. Two styles that differ only in color or shadow therefore pass this
     * check.
     */
    fun equalsStyle(other: SpanStyleHolder): Boolean {
        if (this === other) return true
        // TextUnit equality includes the unit type, so 12.sp and 12.em are unequal even though
        // both hold 12.
        if (!fontSize.equals(other.fontSize)) return false

        if (fontWeight != other.fontWeight) return false
        if (fontStyle != other.fontStyle) return false
        if (fontSynthesis != other.fontSynthesis) return false
        if (fontFamily != other.fontFamily) return false
        if (fontFeatureSettings != other.fontFeatureSettings) return false

        if (!letterSpacing.equals(other.letterSpacing)) return false

        if (baselineShift != other.baselineShift) return false

        if (textGeometricTransform != other.textGeometricTransform) return false
        if (localeList != other.localeList) return false
        if (!background.equals(other.background)) return false

        if (platformStyle != other.platformStyle) return false

        return true
    }

    /**
     * Checks exactly the four fields equalsStyle skips, so the two checks together cover all
     * sixteen fields.
     */
    fun equalsDecorationFields(other: SpanStyleHolder): Boolean {
        if (foreground != other.foreground) return false
        if (textDecoration != other.textDecoration) return false
        if (shadow != other.shadow) return false

        if (drawStyle != other.drawStyle) return false

        return true
    }

    // Combines this style with the attributes of [other]; a null [other] leaves this style as it is.
    fun merge(other: SpanStyleHolder?): SpanStyleHolder {
        // Returns the same instance without allocating when there is nothing to merge.
        if (other == null) return this
        // Color, brush and alpha of other are passed separately. How unspecified values in other
        // fall back to this style's values is decided inside fromParts.
        val otherForeground = other.foreground
        return fromParts(
            spanStyleHolder = this,
            color = otherForeground.value,
            brush = otherForeground.brush,
            alpha = otherForeground.alpha,
            fontSize = other.fontSize,
            fontWeight = other.fontWeight,
            fontStyle = other.fontStyle,
            fontSynthesis = other.fontSynthesis,
            fontFamily = other.fontFamily,
            fontFeatureSettings = other.fontFeatureSettings,
            letterSpacing = other.letterSpacing,
            baselineShift = other.baselineShift,
            textGeometricTransform = other.textGeometricTransform,
            localeList = other.localeList,
            background = other.background,
            textDecoration = other.textDecoration,
            shadow = other.shadow,
            platformStyle = other.platformStyle,
            drawStyle = other.drawStyle
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpanStyleHolder) return false
        // Both halves must hold; identity and type are settled first, so equalsStyle never sees a
        // foreign type.
        return equalsStyle(other) && equalsDecorationFields(other)
    }

    override fun hashCode(): Int {
        // Equality compares foreground as a whole, so equal SpanBrush values must also agree on
        // value, brush and alpha for equals and hashCode to stay consistent.
        var result = foreground.value.hashCode()
        result = 31 * result + (foreground.brush?.hashCode() ?: 0)
        result = 31 * result + foreground.alpha.hashCode()
        result = 31 * result + fontSize.hashCode()
        // Nullable fields called without ?. use Kotlin's Any?.hashCode, which gives 0 for null,
        // the same as the explicit ?: 0 lines.
        result = 31 * result + fontWeight.hashCode()
        result = 31 * result + (fontStyle?.hashCode() ?: 0)
        result = 31 * result + (fontSynthesis?.hashCode() ?: 0)
        result = 31 * result + fontFamily.hashCode()
        result = 31 * result + fontFeatureSettings.hashCode()
        result = 31 * result + letterSpacing.hashCode()
        result = 31 * result + baselineShift.hashCode()
        result = 31 * result + textGeometricTransform.hashCode()

        result = 31 * result + localeList.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + textDecoration.hashCode()
        result = 31 * result + shadow.hashCode()
        result = 31 * result + platformStyle.hashCode()
        result = 31 * result + drawStyle.hashCode()
        return result
    }

    override fun toString(): String {
        // Labels the output SpanStyle and spreads foreground into color, brush and alpha, listing
        // the fields in declaration order.
        return "SpanStyle(" +
                "color=${foreground.value}, " +
                "brush=${foreground.brush}, " +
                "alpha=${foreground.alpha}, " +
                "fontSize=$fontSize, " +
                "fontWeight=${fontWeight}, " +
                "fontStyle=${fontStyle}, " +
                "fontSynthesis=${fontSynthesis}, " +
                "fontFamily=${fontFamily}, " +
                "fontFeatureSettings=$fontFeatureSettings, " +
                "letterSpacing=$letterSpacing, " +
                "baselineShift=$baselineShift, " +
                "textGeometricTransform=$textGeometricTransform, " +

                "localeList=$localeList, " +
                "background=$background, " +
                "textDecoration=$textDecoration, " +
                "shadow=$shadow, " +
                "platformStyle=$platformStyle, " +
                "drawStyle=$drawStyle" +
                ")"
    }
}
