package app.trakt

/**
 * The kinds of Trakt requests TraktClient throttles separately: history writes and syncs,
 * watchlist writes and syncs, and scrobbles.
 */
enum class SyncCategory {
    HISTORY,
    WATCHLIST,
    SCROBBLE,
}
