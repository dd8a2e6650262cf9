/*
 * Holds a prefetched up-next stream URL with optional identifiers.
 */
package app.playback2

internal data class PrefetchedUpNextPlayback(
    val url: String,
    val hash: String?,
    val bellebexProvider: String?,
    val imdbId: String?,
)
