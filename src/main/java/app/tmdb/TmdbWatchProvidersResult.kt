/*
 * Groups watch providers into three lists: flat-rate, rent and buy.
 */
package app.tmdb

data class TmdbWatchProvidersResult(
    val flatrate: List<TmdbWatchProvider>,
    val rent: List<TmdbWatchProvider>,
    val buy: List<TmdbWatchProvider>,
)
