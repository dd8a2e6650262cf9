package app.screens

import androidx.compose.ui.graphics.Color

internal data class TvSettingsBgTheme(
    val id: Int,
    val displayLabel: String,
    val kind: ThemeStyle,
    val linearColors: List<Color>,
    val focusEndColor: Color,
    val harborTopColor: Color,
) {
    /**
     * Shorthand for linear themes: kind is always ThemeStyle.Linear and harborTopColor stays
     * Color.Unspecified.
     */
    constructor(
        id: Int,
        displayLabel: String,
        linearColors: List<Color>,
        focusEndColor: Color,
    ) : this(id, displayLabel, ThemeStyle.Linear, linearColors, focusEndColor, Color.Unspecified)
}
