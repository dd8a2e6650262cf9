/*
 * Runs a network check on the IO dispatcher and always clears the loading flag. When the check
 * returns true, it restarts the app by launching its launcher activity in a fresh task, finishing
 * the task affinity and exiting the process.
 */
package app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import app.network.checkNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun restartAppEffect(
    context: Context,
    loadingState: MutableState<Boolean>,
) {
    val result = try {
        withContext(Dispatchers.IO) {
            checkNetwork()
        }
    }
    finally {
        // Runs even if the check throws or is cancelled. The exception still propagates and the
        // restart is skipped.
        loadingState.value = false
    }
    if (result) {
        (context as? Activity)?.let { activity ->
            activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.component?.let { component ->
                activity.startActivity(Intent.makeRestartActivityTask(component))
                activity.finishAffinity()
                Runtime.getRuntime().exit(0)
            }
        }
    }
}
