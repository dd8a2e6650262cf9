/*
 * Retries fetchFirst for one source and posts a SourceRetryEvent before every attempt, the first
 * included, whose flag is true from the second attempt on. The timeout and empty flags are OR-ed
 * across attempts, while the status refs hold only the last probe.
 */
package app.scrape

import app.addons.ParsedItem
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal class FetchRetryLoop(
    private val attempts: Ref.IntRef,
    private val repository: ProviderSearch,
    private val request: ProviderSource,
    private val timedOutRef: Ref.BooleanRef,
    private val emptyRef: Ref.BooleanRef,
    private val statusRef: Ref.ObjectRef<Any?>,
    private val statusCodeRef: Ref.ObjectRef<Any?>,
) {
    suspend fun run(): List<ParsedItem>? {
        attempts.element += 1
        repository.results.post(
            SourceRetryEvent(request.label, attempts.element, attempts.element > 1)
        )
        while (true) {
            val (probeResult, timedOut, isEmpty) = repository.fetchFirst(request)
            // These flags are sticky: one empty or timed-out attempt keeps the flag true even if
            // the retry then returns items.
            emptyRef.element = emptyRef.element || isEmpty
            timedOutRef.element = timedOutRef.element || timedOut

            val items = probeResult.items
            statusRef.element = probeResult.probe.lastStatusCode
            statusCodeRef.element = probeResult.probe.lastError
            // Items alone are not enough, because any recorded lastError makes the attempt a
            // failure.
            if (items != null && probeResult.probe.lastError == null) {
                return items
            }

            // Retry only transient failures, and only once.
            if (!probeResult.probe.transientError || attempts.element > 1) return null
            delay(400L)

            attempts.element += 1
            repository.results.post(
                SourceRetryEvent(request.label, attempts.element, attempts.element > 1)
            )
        }
    }
}
