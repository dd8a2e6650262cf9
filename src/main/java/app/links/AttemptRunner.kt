package app.links

import app.model.CachedLinkResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.sync.Mutex

/**
 * Runs one attempt of the parallel resolve session (playback.PlaybackLinkTask kind 25): resolves
 * the attempt's link through [resolver] and reports to the session, [SlowAttempt] when the debrid
 * service queues the torrent and then [AttemptResult] with the outcome.
 */
class AttemptRunner(private val resolver: LinkResolver) {
    suspend fun run(
        link: CachedLinkResult,
        params: IndexSeekHeadContinuation,
        limiter: Mutex,
        outcomes: SendChannel<SessionEvent>,
        attempt: Attempt,
    ) {
        val outcome = try {
            resolver.resolve(link, params, limiter) { outcomes.trySend(SlowAttempt(attempt)) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failed(e.message ?: e.javaClass.simpleName)
        }
        outcomes.trySend(AttemptResult(attempt, outcome))
    }
}
