/*
 * Holds four lists of home rows and prints them under a Loaded(...) label instead of the class
 * name.
 */
package app.home

data class LoadedContent(
    val main: List<HomeRow>,
    val movies: List<HomeRow>,
    val tvShows: List<HomeRow>,
    val kidsMain: List<HomeRow>,
) {
    override fun toString(): String =
        "Loaded(main=$main, movies=$movies, tvShows=$tvShows, kidsMain=$kidsMain)"
}
