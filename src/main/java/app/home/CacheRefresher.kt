/*
 * Calls SessionController.applyLayoutSettingAsync and swallows every failure except cancellation,
 * which is rethrown so the calling coroutine can still be cancelled.
 */
package app.home

import android.content.Context

import java.util.concurrent.CancellationException

class CacheRefresher(
    private val context: Context,
    private val forceRefresh: Boolean
) {
    suspend fun refresh() {
        try {
            SessionController.applyLayoutSettingAsync(context, forceRefresh)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Other failures are ignored.
        }
    }
}
