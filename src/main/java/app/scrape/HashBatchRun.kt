package app.scrape

import app.layout.ItemPayload
import app.model.BellebexResolver
import app.model.CachedLinkResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Checks one hash batch with its provider for HashCheckLoop (the loop's two-argument RunLambda;
 * app/scrape/RunLambda.kt is the older search's): posts DoviConversionMode before each try, stores
 * each hash's verdict in the link cache and posts the links found as ItemResult. A transient
 * failure is tried again once, after 400 ms.
 */
class HashBatchRun(private val owner: CheckSession, private val batch: HashBatch) {
    suspend fun run() {
        var attempts = 0
        while (true) {
            attempts += 1
            owner.events.trySend(DoviConversionMode(batch.index, attempts > 1, attempts))
            val client = ErrorTrackingHttpClient(owner.http)
            val hints = batch.hashes.associateWith { owner.hostsByName[it]?.bestRow?.fileName }
            val links = try {
                withTimeoutOrNull(ProviderSearch.CHECK_TIMEOUT_MS) {
                    BellebexResolver.resolveFromProvider(batch.hashes, batch.provider, batch.token, owner.request.options, hints, client)
                        .filterIsInstance<CachedLinkResult>()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                client.recordError(e)
                null
            }
            // A provider that answered with an error gives no links and no verdicts.
            val failed = links == null || (links.isEmpty() && client.lastError != null)
            if (failed && client.transientError && attempts <= ProviderSearch.MAX_RETRIES) {
                delay(ProviderSearch.RETRY_DELAY_MS)
                continue
            }
            val status = when {
                !failed -> TraceStatus.SUCCEEDED
                client.lastError == null -> TraceStatus.TIMED_OUT
                else -> TraceStatus.FAILED
            }
            if (!failed) {
                val cache = owner.linkCache
                val byHash = links.orEmpty().associateBy { it.hash.lowercase() }
                synchronized(cache.lock) {
                    for (hash in batch.hashes) {
                        cache.entries["${batch.provider}|${owner.variant}|$hash"] = CacheEntry(byHash[hash], cache.clock())
                    }
                }
            }
            val payload = ItemPayload(links.orEmpty(), status, attempts, client.lastStatusCode, client.lastError, false, false)
            owner.events.trySend(ItemResult(batch.index, payload))
            return
        }
    }
}
