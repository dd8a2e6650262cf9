/*
 * Bundles a URL with optional hash, provider, seek milliseconds and IMDb id, plus progress
 * metadata, subtitle context and an anime flag.
 */
package app.home

import app.playback2.PlaybackProgressMeta

data class ContinueWatchingDirectPlayParams(
    val url: String,
    val hash: String?,
    val bellebexProvider: String?,
    val progressMeta: PlaybackProgressMeta,
    val osc: OpenSubtitlesPlaybackContext,
    val seekMs: Long?,
    val imdbId: String?,
    val isLikelyAnime: Boolean
)
