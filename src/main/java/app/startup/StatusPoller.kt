package app.startup

/**
 * Which library sources a profile uses, from [ProfileLibraryPlan.plan]: only the app's own
 * library, the sync service's watchlist, or its watchlist and continue watching too.
 */
enum class StatusPoller {
    AppLibraryOnly,
    RemoteWatchlist,
    RemoteWatchlistAndContinueWatching,
}
