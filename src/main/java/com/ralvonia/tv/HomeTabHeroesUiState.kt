/*
 * Immutable home-screen hero state for the main, movies and TV-shows tabs: each tab's featured
 * item and gradient colour, plus a refresh-complete flag.
 */
package com.ralvonia.tv

import androidx.compose.ui.graphics.Color
import com.ralvonia.tv.data.home.HomeMetaItem
import app.imageload.ImageDefaults

data class HomeTabHeroesUiState(
    val main: HomeMetaItem? = null,
    val movies: HomeMetaItem? = null,
    val tvShows: HomeMetaItem? = null,
    val mainGradientColor: Color = ImageDefaults.placeholderColor,
    val moviesGradientColor: Color = ImageDefaults.placeholderColor,
    val tvShowsGradientColor: Color = ImageDefaults.placeholderColor,
    val heroesRefreshComplete: Boolean = false,
)
