/*
 * Revokes the token through SyncRepository on the IO dispatcher, ignoring any failure. It then
 * resets the profile, migrates the user and calls onDone on the main thread. onDone runs exactly
 * once, either on success or after a non-cancellation exception.
 */
package app.home

import android.content.Context
import app.ixrivo.SyncRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun startupBootstrapJob(
    context: Context,
    apiKey: String,
    onDone: (() -> Unit)?,
) {
    try {
        runCatching {
            val syncRepository = SyncRepository(context, apiKey)
            withContext(Dispatchers.IO) {
                syncRepository.revokeToken()
            }
        }
        SessionController.resetProfile(context)
        SessionController.migrateFirebaseUser(context)
        withContext(Dispatchers.Main) {
            onDone?.invoke()
        }
        return
    }
    catch (e: CancellationException) {
        // Rethrown so a cancelled job never calls onDone.
        throw e
    }
    catch (_: Exception) {
    }

    withContext(Dispatchers.Main) {
        onDone?.invoke()
    }
}
