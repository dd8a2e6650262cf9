package app.player

import app.home.PlayerUiState
import app.json.SyncUtils

/** The episode after the one [state] plays, by the show's season map; null for a film, the last episode or no map. */
internal fun nextEpisodeTarget(state: PlayerUiState): NextEpisodeTarget? {
    val tv = state.openSubtitlesContext?.takeIf { it.isTv } ?: return null
    val seasons = state.progressMeta?.seasonMap?.takeIf { it.isNotEmpty() } ?: return null
    val next = SyncUtils.findNextEpisode(tv.season, tv.episode, seasons) ?: return null
    return NextEpisodeTarget(next.season, next.episode)
}
