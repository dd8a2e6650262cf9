/*
 * Prepares a user's profile for the home screen and reports the result as Ready or Failed.
 * activateProfile reloads the profile on the IO dispatcher to get a plan. For pro users it fetches
 * remote profile data. It then loads the payload and builds the remote watchlist loader from the
 * plan and that data. Every stage is timed through StartupLog. Cancellation is always rethrown.
 * Any other error becomes a Failed result instead of an exception.
 */
package app.startup

import android.content.Context
import android.os.SystemClock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.home.AccountRepository
import app.home.StartupUser

object ProfileActivator {
    suspend fun activateProfile(
        context: Context,
        user: StartupUser,
        rawProfile: String,
        actions: (String) -> Unit,
    ): PlaybackItem {
        val appContext = context.applicationContext
        // A blank or whitespace-only name falls back to "main"; "  kids " becomes "kids".
        val profile = rawProfile.trim().ifBlank { "main" }
        // Start of the whole activation, used by the profile.ready log.
        val totalStart = SystemClock.elapsedRealtime()
        StartupTracker.setStage(StartupStage.EnteringProfile, "profile=${profile} pro=${user.isProUser}")
        return try {
            val stepStart = SystemClock.elapsedRealtime()
            // Timed step: logs its duration, or how long it ran before cancellation or failure
            val plan = try {
                val result = withContext(Dispatchers.IO) {
                    ProfileReloader(appContext, profile).reload()
                }
                StartupLog.logStep("profile.activate", "${SystemClock.elapsedRealtime() - stepStart}ms")
                result
            } catch (error: CancellationException) {
                StartupLog.logStep(
                    "profile.activate",
                    "cancelled after ${SystemClock.elapsedRealtime() - stepStart}ms",
                )
                throw error
            } catch (error: Throwable) {
                StartupLog.logFailure(
                    "profile.activate",
                    "${SystemClock.elapsedRealtime() - stepStart}ms",
                    error,
                )
                // Rethrown after logging the step, so the outer catch turns it into Failed.
                throw error
            }
            StartupLog.logStep("profile.plan", "provider=${plan.provider} phase=${plan.plan}")
            // Non-pro users keep this empty map as the loader's content options.
            var remoteData: Map<String, Any?> = emptyMap()
            if (user.isProUser) {
                // The actions callback receives plain status text for display or logging.
                actions("Syncing Firebase profile data")
                remoteData = AccountRepository.fetchProfileData(user.uid, profile)
            }
            withContext(Dispatchers.IO) {
                PayloadLoader(appContext, plan).load()
            }
            // coroutineScope returns only after every coroutine started in this scope has
            // finished.
            coroutineScope {
                RemoteWatchlistLoader(
                    plan = plan,
                    onStatus = actions,
                    context = appContext,
                    contentOptions = remoteData,
                )
            }
            StartupLog.logStep(
                "profile.ready",
                "profile=${profile} in ${SystemClock.elapsedRealtime() - totalStart}ms",
            )
            Ready
        } catch (error: CancellationException) {
            StartupLog.logStep("profile.cancelled", "profile=${profile}")
            throw error
        } catch (error: Throwable) {
            StartupLog.logFailure("profile.enter", "profile=${profile}", error)
            // A null exception message falls back to the generic text.
            Failed(error.message ?: "Failed to prepare home")
        }
    }
}
