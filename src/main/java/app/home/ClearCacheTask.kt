/*
 * Runs the catalog-setting call with the force flag and ignores every failure except coroutine
 * cancellation.
 */
package app.home

import android.content.Context
import kotlinx.coroutines.CancellationException

class ClearCacheTask(
    private val context: Context,
    private val force: Boolean,
) {
    suspend fun run() {
        try {
            SessionController.applyCatalogSettingAsync(context, force)
        } catch (e: CancellationException) {
            // The exception is rethrown so that cancellation still ends the calling coroutine.
            throw e
        } catch (_: Exception) {
        }
    }
}
