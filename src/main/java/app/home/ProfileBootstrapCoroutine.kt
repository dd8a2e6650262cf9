/*
 * Builds the startup bootstrap result for a signed-in user. It starts the scrape-session,
 * timed-catalog and profile loads at once as children of the caller's scope, then waits for each.
 * A profile load that gives null is logged as a failure but does not stop the result from being
 * built.
 */
package app.home

import app.startup.StartupLog
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class ProfileBootstrapCoroutine(
    private val repository: StartupUser,
    private val user: FirebaseUser
) {
    suspend fun CoroutineScope.run(): StartupBootstrapResult {
        val scrape = async { ScrapeSessionLoader(user) }
        val timed = async { TimedCatalogFetch(user) }
        val profilesDeferred = async { ProfilesLoader(user) }

        val profiles = profilesDeferred.await()
        if (profiles == null) {
            StartupLog.logFailure("bootstrap.profiles", "profile list unavailable after retries", null)
        }

        // A null profile list becomes an empty list with proUnavailable set to true, so callers
        // can tell a failed load from a user who has no profiles.
        val result = StartupBootstrapResult(
            user = repository,
            profiles = profiles ?: emptyList(),
            proUnavailable = profiles == null,
            scrapeEntry = scrape.await(),
            timedCatalogEntry = timed.await()
        )

        // The profile count is logged as -1 when the list was null.
        StartupLog.logStep("bootstrap.done", "pro=true profiles=${profiles?.size ?: -1}")
        return result
    }
}
