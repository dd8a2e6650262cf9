/*
 * Runs two timed startup steps for one profile in order: first filling continue-watching progress,
 * then prefetching posters. Each step logs its elapsed milliseconds to StartupLog. Cancellation is
 * logged and rethrown so the coroutine stops. Other errors that reach a step's outer catch are
 * logged and rethrown, and such a failure in the first step ends run before the poster step
 * starts.
 */
package app.startup

import android.content.Context
import android.os.SystemClock
import app.home.continueWatchingLoader2
import app.home.CatalogStore
import app.imageload.ImagePrefetcher
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProfilePrefetcher(
    private val profileId: String,
    private val context: Context,
    private val params: Map<String, Any?>,
    private val profile: ProfileLibraryPlan
) {

    suspend fun run() {
        val totalTag = "profile.appContinueWatching"
        val totalStart = SystemClock.elapsedRealtime()
        try {
            // With remote continue watching, the local progress list is cleared instead of loaded.
            if (profile.useRemoteContinueWatching) {
                CatalogStore.setProgress(profileId, emptyList())
            } else {
                try {
                    withContext(Dispatchers.IO) {
                        continueWatchingLoader2(params, profileId)
                    }
                } catch (t: Throwable) {
                    // Cancellation passes through. Any other loader error is logged with an empty
                    // time and swallowed, so the step still logs as finished.
                    if (t is kotlinx.coroutines.CancellationException) throw t
                    StartupLog.logFailure(totalTag, "", t)
                }
            }
            StartupLog.logStep(totalTag, "${SystemClock.elapsedRealtime() - totalStart}ms")
        } catch (c: kotlinx.coroutines.CancellationException) {
            StartupLog.logStep(totalTag, "cancelled after ${SystemClock.elapsedRealtime() - totalStart}ms")
            throw c
        } catch (t: Throwable) {
            StartupLog.logFailure(totalTag, "${SystemClock.elapsedRealtime() - totalStart}ms", t)
            throw t
        }
        val posterTag = "profile.posterPrefetch"
        val posterStart = SystemClock.elapsedRealtime()
        // prefetchPosters receives the raw continuation, so it can return a result directly or
        // suspend and resume later. Cancellation is taken back out of runCatching and rethrown,
        // while other failures are dropped.
        try {
            // Prefetch failures are ignored; only the elapsed time is logged.
            runCatching { suspendCoroutineUninterceptedOrReturn<Any?> { ImagePrefetcher.prefetchPosters(context, profileId, it) } }
                .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
            StartupLog.logStep(posterTag, "${SystemClock.elapsedRealtime() - posterStart}ms")
        } catch (c: kotlinx.coroutines.CancellationException) {
            StartupLog.logStep(posterTag, "cancelled after ${SystemClock.elapsedRealtime() - posterStart}ms")
            throw c
        } catch (t: Throwable) {
            StartupLog.logFailure(posterTag, "${SystemClock.elapsedRealtime() - posterStart}ms", t)
            throw t
        }
    }
}
