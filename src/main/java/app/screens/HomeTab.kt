package app.screens

/**
 * The tabs of the home screen, in the order they are shown: the main feed, movies, TV shows and
 * the watchlist. The watchlist tab has no catalog rows and no hero of its own.
 */
enum class HomeTab {
    Main,
    Movies,
    TvShows,
    Watchlist,
}
