package app.home

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** What is being played: the title a playback session was started for. */
data class NowPlaying(
    val imdbId: String? = null,
    val mediaType: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val isAnime: Boolean = false,
    val title: String? = null,
)

/**
 * The current playback session (PlaybackTracker in the play-from-card path): startSession records
 * the title just before the player is prepared; progress sync reads its IMDb id.
 */
object NowPlayingStore {
    private val mutableState = MutableStateFlow(NowPlaying())
    val state: StateFlow<NowPlaying> = mutableState.asStateFlow()

    /** Replaces the session; season and episode are null for a movie. */
    fun startSession(imdbId: String, mediaType: String, season: Int?, episode: Int?, isAnime: Boolean, title: String) {
        mutableState.value = NowPlaying(imdbId, mediaType, season, episode, isAnime, title)
    }
}
