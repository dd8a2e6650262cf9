/*
 * Removes a movie from remote history and, only when the request succeeds, pushes playback
 * progress for it with both history flags off.
 */
package app.ixrivo

suspend fun removeMovieHistory(movieId: Int, repository: SyncRepository): Boolean {
    // Non-positive ids return false before any request.
    if (movieId <= 0) return false
    val item = SyncRepository.buildIdsObjectWithDefaults(
        movieId,
        "movie",
        null
    )
    val items = repository.wrapItemsByType("movie", item)
    val removedToDo = repository.submitHistory("/sync/history/remove", items, attachProfile = false, refreshCaches = true)
    if (removedToDo) {
        // The outcome of this push does not change the returned value.
        repository.pushPlaybackProgress(
            isMovie = true,
            moveSeriesId = movieId,
            season = null,
            episode = null,
            shouldUpHistory = false,
            remUpHistory = false
        )
    }
    return removedToDo
}
