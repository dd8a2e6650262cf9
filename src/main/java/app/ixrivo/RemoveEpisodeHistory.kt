/*
 * Sends a history-remove request for one series item and, only when it succeeds, pushes playback
 * progress for that series with remUpHistory set.
 */
package app.ixrivo

suspend fun removeEpisodeHistory(
    showId: Int,
    episode: Int,
    repository: SyncRepository
): Boolean {
    // Zero or negative ids return false without any request.
    if (showId <= 0 || episode <= 0) return false
    val show = repository.buildSeasonItem(showId, episode)
    val items = repository.wrapItemsByType("tv", show)
    val removedToDo = repository.submitHistory("/sync/history/remove", items, attachProfile = false, refreshCaches = true)
    if (removedToDo) {
        repository.pushPlaybackProgress(
            isMovie = false,
            moveSeriesId = showId,
            season = episode,
            episode = null,
            shouldUpHistory = false,
            remUpHistory = true
        )
    }
    return removedToDo
}
