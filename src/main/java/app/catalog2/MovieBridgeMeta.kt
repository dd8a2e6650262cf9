/*
 * Basic movie metadata: a title, with an optional IMDb id and release year.
 */
package app.catalog2

data class MovieBridgeMeta(
    val title: String,
    val imdbId: String?,
    val releaseYear: Int?,
)
