package app.util

/**
 * What follows a finished tv episode: the next episode, no next episode (series finished), or
 * unknown because the episode list is unavailable. Implemented by the playback sync's states.
 */
interface NextEpisodeState
