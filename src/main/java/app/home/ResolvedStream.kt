package app.home

import app.playback2.PlaybackProgressMeta

/**
 * A locally known stream resolved for a card (resolveStream): what the player is prepared with,
 * the resume position, and the IMDb id and anime flag of its tracking session.
 */
data class ResolvedStream(
    val streamUrl: String,
    val linkHash: String?,
    val bellebexProvider: String?,
    val metadata: PlaybackProgressMeta,
    val target: OpenSubtitlesPlaybackContext,
    val resumePositionMs: Long?,
    val imdbId: String?,
    val isAnime: Boolean,
)
