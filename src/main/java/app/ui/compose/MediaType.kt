package app.ui.compose

/** Whether a TMDB id names a film or a series. */
enum class MediaType {
    Movie,
    Show,
}
