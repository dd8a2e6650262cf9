package app.util

import androidx.compose.ui.graphics.Color

/**
 * Tint of a TMDB rating (0..10) shown with its star: green from 7, amber from 5, red below.
 * For example 7.35 gives green and 4.9 red.
 */
fun ratingColor(rating: Double): Color = when {
    rating >= 7.0 -> Color(0xFF4CAF50)
    rating >= 5.0 -> Color(0xFFFFC107)
    else -> Color(0xFFF44336)
}
