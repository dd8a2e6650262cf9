package app.ui.palette

import androidx.compose.ui.graphics.Color

/**
 * Backdrop tint of the phone's watchlist tab, which has no hero to take a colour from: a deep
 * blue, the hue of the app's progress strips, dark enough for white text.
 */
val WatchlistGradientColor = Color(0xFF0B3A66)
