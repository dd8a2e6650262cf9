package app.playback2

/**
 * A season and episode number, e.g. the next episode to play after the current one.
 */
data class EpisodeRef(val season: Int, val episode: Int)
