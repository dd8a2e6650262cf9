package app.screens

import androidx.compose.ui.graphics.Color

/**
 * Colours of the search route's recent-search chips, used by the row's "Clear search history"
 * item (app.autoplay.clearSearchHistoryItem): the chips' fill and the unfocused outline of the
 * route's fields.
 */
val ChipBackgroundColor: Color = Color.White.copy(alpha = 0.12f)
val ChipBorderColor: Color = Color.White.copy(alpha = 0.4f)
