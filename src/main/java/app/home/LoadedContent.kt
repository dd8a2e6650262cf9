package app.home

data class LoadedContent(
    val main: List<HomeMediaItem>,
    val movies: List<HomeMediaItem>,
    val tvShows: List<HomeMediaItem>,
    val kidsMain: List<HomeMediaItem>,
) {
    /**
     * Prints "Loaded(...)" instead of the default data-class name.
     */
    override fun toString(): String =
        "Loaded(main=$main, movies=$movies, tvShows=$tvShows, kidsMain=$kidsMain)"
}
