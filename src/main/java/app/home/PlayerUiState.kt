/*
 * Immutable player screen state whose defaults describe a fresh screen: empty url, no error, no
 * subtitle or link selection.
 */
package app.home

import app.playback2.PlaybackProgressMeta

/**
 * isPlaying defaults to true, so a new state starts out as playing rather than paused.
 */
data class PlayerUiState(
    val url: String = "",
    val currentLinkHash: String? = null,
    val currentBellebexProviderKey: String? = null,
    val isPlaying: Boolean = true,
    val isBuffering: Boolean = false,
    val errorMessage: String? = null,
    val openSubtitlesContext: OpenSubtitlesPlaybackContext? = null,
    val playbackTitleOverride: String? = null,
    val progressMeta: PlaybackProgressMeta? = null,
    val externalSubtitleUrl: String? = null,
    val externalOpenSubtitlesFileId: String? = null,
    val pendingOpenLinksPanelForManualPick: Boolean = false,
    val initialSeekPositionMs: Long? = null
)
