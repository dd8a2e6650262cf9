package app.playback2

import app.util.NextEpisodeState

/** The episode to continue with after a finished one. */
data class NextEpisode(val season: Int, val episode: Int) : NextEpisodeState

/** The finished episode was the series' last one. */
object NoNextEpisode : NextEpisodeState

/** The item carries no episode counts, so what comes next is unknown. */
object EpisodeListUnavailable : NextEpisodeState
