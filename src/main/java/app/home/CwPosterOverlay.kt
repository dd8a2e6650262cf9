/*
 * Holds a progress fraction and an optional season-episode tag.
 */
package app.home

data class CwPosterOverlay(
    val progressFraction: Float,
    val seasonEpisodeTag: String?
)
