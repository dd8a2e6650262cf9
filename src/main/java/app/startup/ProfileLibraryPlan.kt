/*
 * Holds a profile's library settings. Its plan property maps the two remote flags to a
 * StatusPoller mode.
 */
package app.startup

import app.sync.SyncProvider

data class ProfileLibraryPlan(
	val profileKey: String,
	val provider: SyncProvider,
	val useRemoteWatchlist: Boolean,
	val useRemoteContinueWatching: Boolean,
) {
	/**
	 * The watchlist flag wins. For example, watchlist=false with continueWatching=true gives
	 * AppLibraryOnly.
	 */
	val plan: StatusPoller
		get() = when {
			!useRemoteWatchlist -> StatusPoller.AppLibraryOnly
			!useRemoteContinueWatching -> StatusPoller.RemoteWatchlist
			else -> StatusPoller.RemoteWatchlistAndContinueWatching
		}
}
