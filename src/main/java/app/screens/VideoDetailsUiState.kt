package app.screens

import app.tmdb.TmdbAdditionalMeta
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * VideoDetailsUiState - Data class representing the UI state for video details screen.
 *
 * Contains the current video item being viewed, loaded additional metadata,
 * loading and error states, and overlay visibility flags.
 */
data class VideoDetailsUiState(
    // Current item being displayed on the details screen
    val item: HomeMetaItem? = null,
    // Additional metadata loaded for the item
    val additionalMeta: TmdbAdditionalMeta? = null,
    // True while details are being loaded
    val isLoadingDetails: Boolean = false,
    // Error message if details loading failed
    val detailsError: String? = null,
    // Flag indicating whether the full cast details overlay is visible
    val showCastDetailsOverlay: Boolean = false,
    // Token used to restore focus to the Play button
    val restorePlayFocusToken: Int = 0
)
