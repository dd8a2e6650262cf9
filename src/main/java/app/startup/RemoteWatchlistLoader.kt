/*
 * Starts loading a profile's library. It launches the prefetch and the local watchlist step on the
 * IO dispatcher, then replaces one of SessionController's sync jobs according to the plan kind.
 * For remote-watchlist plans it also restarts the watchlist fetch and waits for it: fully when
 * nothing is cached, at most 2.5 seconds otherwise.
 */
package app.startup

import android.content.Context
import android.os.SystemClock
import app.home.StartupProfilePrefs
import app.home.CatalogStore
import app.home.ContinueWatchingLoader
import app.home.ProfileEntryRecorder
import app.home.SessionController
import app.home.WatchlistFetcher
import app.json.SyncUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

suspend fun CoroutineScope.RemoteWatchlistLoader(
    plan: ProfileLibraryPlan,
    onStatus: (String) -> Unit,
    context: Context,
    contentOptions: Map<String, Any?>
) {
    val profileKey = plan.profileKey
    onStatus("Loading continue watching\u2026")
    // Both children run alongside the rest of this function and are cancelled with the receiver
    // scope.
    launch(Dispatchers.IO) { ProfilePrefetcher(profileKey, context, contentOptions, plan).run() }
    launch(Dispatchers.IO) { AppWatchlistLoader(plan, profileKey, context, contentOptions) }

    val appContext = context.applicationContext
    when (plan.plan) {
        StatusPoller.AppLibraryOnly -> {
            val ready = StartupProfilePrefs.getLastSelectedProfile(appContext)
            // A missing last-selected profile is checked as "main".
            if (SessionController.canAccessProfile(appContext, ready ?: "main")) {
                // These jobs live in SessionController.scope, so cancelling this call does not
                // stop them; the old one is cancelled before the field is overwritten.
                SessionController.tertiarySyncJob?.cancel()
                SessionController.tertiarySyncJob = SessionController.scope.launch { ProfileEntryRecorder(appContext).record() }
            }
        }
        StatusPoller.RemoteWatchlist -> {
            SessionController.primarySyncJob?.cancel()
            SessionController.primarySyncJob = SessionController.scope.launch { ContinueWatchingLoader(appContext).load() }
        }
        StatusPoller.RemoteWatchlistAndContinueWatching -> Unit
    }

    if (!plan.useRemoteWatchlist) return
    onStatus("Loading ${SyncUtils.providerLabel(profileKey)} watchlist\u2026")
    // The key is trimmed and a blank key reads "main", so " main " and "" both hit the "main"
    // entry.
    val cached = CatalogStore.watchlistCache.value[profileKey.trim().ifBlank { "main" }]
        ?: CatalogStore.emptyJson
    val hasCache = cached.length() > 0

    SessionController.secondarySyncJob?.cancel()
    // Cancelling or timing out the wait below leaves this job running.
    val secondary = SessionController.scope.launch { WatchlistFetcher(appContext, profileKey).run() }
    SessionController.secondarySyncJob = secondary

    val tag = "profile.remoteWatchlist"
    val start = SystemClock.elapsedRealtime()
    try {
        if (!hasCache) {
            secondary.join()
        } else {
            // With cached data shown, wait only briefly and let the fetch finish in the background
            val completedInTime = withTimeoutOrNull(2500L) { JobJoiner(secondary) } != null
            // On timeout the result is null, so a fetch done at 1.8 s counts as in time, and one
            // still running at 2.5 s is logged as slow.
            if (!completedInTime) StartupLog.logStep("profile.remoteWatchlist", "slow \u2014 finishing in background")
        }
        StartupLog.logStep(tag, "${SystemClock.elapsedRealtime() - start}ms")
    } catch (e: CancellationException) {
        StartupLog.logStep(tag, "cancelled after ${SystemClock.elapsedRealtime() - start}ms")
        throw e
    } catch (e: Throwable) {
        StartupLog.logFailure(tag, "${SystemClock.elapsedRealtime() - start}ms", e)
        throw e
    }
}
