package app.ui.compose

/** Whether a title picked by TMDB id is a movie or a show. */
enum class MediaType {
    Movie,
    Show,
}
