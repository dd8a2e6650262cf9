/*
 * Restarts a tertiary session sync tagged "wetrakr_watchlist_hydrate" only when the settings state
 * is both enabled and authenticated and the watchlist JSON array is empty; in every other case the
 * coroutine returns at once.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.State
import org.json.JSONArray
import app.home.SessionController
import app.trakt2.UiState
import kotlinx.coroutines.CoroutineScope

class WatchlistHydrateCoroutine(
    val context: Context,
    val settingsState: State<UiState>,
    val watchlistJsonState: State<JSONArray>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only hydrate when the service is enabled and signed in and nothing is loaded yet
        if (settingsState.value.enabled && settingsState.value.authenticated && watchlistJsonState.value.length() <= 0) {
            // The sync gets the application context, not the context held by this object.
            val applicationContext: Context = context.applicationContext
            SessionController.restartTertiarySync(applicationContext, "wetrakr_watchlist_hydrate")
        }
    }
}
