package app.screens

/**
 * How a TV settings background theme is painted: Harbor is a vertical fade from harborTopColor to
 * the end colour, Linear a gradient through the theme's linearColors.
 */
enum class ThemeStyle {
    Harbor,
    Linear
}
