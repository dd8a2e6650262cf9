/*
 * One watch provider by id and name; its logo URL is nullable.
 */
package app.tmdb

data class TmdbWatchProvider(
    val providerId: Int,
    val providerName: String,
    val logoUrl: String?,
)
