package app.home

import android.content.Context
import app.sync.MediaSyncHelper
import java.util.concurrent.CancellationException

// Pushes Continue Watching progress when the last selected profile is authorized
internal suspend fun startupRedirect2(context: Context) {
    try {
        val profile = StartupProfilePrefs.getLastSelectedProfile(context)
        // A null stored profile is checked as "main".
        if (SessionController.isProfileAuthorized(context, profile ?: "main")) {
            MediaSyncHelper.pushContinueWatching(context)
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still propagates; any other failure just skips the
        // push.
        throw e
    } catch (_: Exception) {
    }
}
