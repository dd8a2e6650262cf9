/*
 * Describes one settings background theme by index, name, style, gradient colors and two extra
 * colors.
 */
package app.screens

import androidx.compose.ui.graphics.Color

data class TvSettingsBgTheme(
    val index: Int,
    val name: String,
    val kind: ThemeStyle,
    val linearColors: List<Color>,
    val harborEndColor: Color,
    val harborTopColor: Color,
) {
    /**
     * Shorthand for Linear themes that leaves harborTopColor Unspecified.
     */
    constructor(
        index: Int,
        name: String,
        linearColors: List<Color>,
        harborEndColor: Color,
    ) : this(index, name, ThemeStyle.Linear, linearColors, harborEndColor, Color.Unspecified)
}
