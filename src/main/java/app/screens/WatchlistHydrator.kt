package app.screens

import android.content.Context
import androidx.compose.runtime.State
import app.trakt2.UiState
import app.home.CatalogStore
import app.home.SessionController

internal class WatchlistHydrator(
    private val context: Context,
    private val watchlistState: State<UiState>,
) {
    /**
     * Repeated calls only restart the sync while the cached watchlist is empty; once it has
     * entries, this does nothing.
     */
    suspend fun run() {
        // Only hydrate when both flags are set and the cached watchlist is still empty.
        if (watchlistState.value.enabled &&
            watchlistState.value.authenticated &&
            CatalogStore.watchlistFlow.value.length() <= 0
        ) {
            SessionController.restartTertiarySync(context, "wetrakr_watchlist_hydrate")
        }
    }
}
