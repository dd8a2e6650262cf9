package app.home

import android.content.Context
import app.trakt.TraktClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// Clears user data and migrates the signed-in user, then runs the action on the main thread
internal suspend fun startupInitializer(context: Context, action: () -> Unit) {
    try {
        // The Trakt token goes first: clearAllUserData drops it with the rest.
        TraktClient(context).revokeToken()
        SessionController.clearAllUserData(context)
        SessionController.migrateFirebaseUser(context)
        withContext(Dispatchers.Main) {
            action()
        }
        // Returning here means action runs only once when everything succeeds.
        return
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
    }

    // Reached after any non-cancellation failure so action still runs; if action itself threw, it
    // runs again.
    withContext(Dispatchers.Main) {
        action()
    }
}
