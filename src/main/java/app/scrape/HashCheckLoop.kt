/*
 * Applies each message from the session's event channel to state held on the CheckSession owner.
 * For an addon page, http_url addons turn their rows straight into queued links. Other addons
 * register hashes in hostsByName, merge duplicates across addons, check the link cache per account
 * and launch uncached hashes as HashBatch jobs. Progress and result messages update the addon
 * traces and the CheckTrace list in pending. After most messages a snapshot is published, and the
 * session finishes once no batch is outstanding and every addon trace is finished.
 */
package app.scrape

import app.common.HashRowParser
import app.media.match.TitleMatcher
import app.model.CachedLinkResult
import app.model.BellebexResolver
import app.settings.batchLimits
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlinx.coroutines.launch

class HashCheckLoop(private val owner: CheckSession) {
    /**
     * Runs until the channel closes or the coroutine is cancelled, and handles each message fully
     * before receiving the next.
     */
    suspend fun run() {
        for (msg in owner.events) {
            // Events that arrive after the session stopped running are ignored.
            if (owner.state != ReadElementContinuation.RUNNING) {
                // Skipping here also skips the snapshot publication and the finish check at the
                // bottom of the loop.
                continue
            }
            when (msg) {
                is DoviConversionMode -> {
                    // Batch traces are looked up by id, not position; a message whose id matches
                    // no trace has no effect.
                    val idx = owner.pending.indexOfFirst { it.id == msg.traceId }
                    if (idx >= 0) {
                        val existing = owner.pending[idx]
                        val status =
                            if (msg.retrying) TraceStatus.RETRYING else TraceStatus.RUNNING
                        owner.pending[idx] = existing.copy(
                            status = status,
                            startedAtMs = existing.startedAtMs.takeIf { it >= 0L } ?: owner.now(),
                            attempts = msg.attempts,
                        )
                    }
                }
                is PageResult -> {
                    val idx = msg.index
                    val page = msg.page

                    val addon = owner.request.addons[idx]
                    // Both counts stay 0 when the page has no items or the parser returns null.
                    var rawCount = 0
                    var evaluated = 0

                    if (!page.items.isNullOrEmpty()) {
                        // http_url rows already carry links, so they are queued directly, without
                        // the cache lookup or batch checks of the other branch.
                        if (addon.itemType == "http_url") {
                            val state = owner.limits.parse(owner.mediaType, addon.name, page.items)
                            if (state != null) {
                                owner.providerStates[idx] = state
                                rawCount = state.rows.size
                                // Items the parser dropped count as filtered: 10 items parsed into
                                // 7 rows add 3, and max keeps the count from dropping if rows
                                // outnumber items.
                                owner.filteredCount += max(0, page.items.size - rawCount)
                                // A missing or blank provider leaves normalizedProvider null, so
                                // this addon emits no links, though its state and row count are
                                // still recorded.
                                val normalizedProvider = addon.bellebexProvider
                                    ?.takeUnless { it.isBlank() }
                                    ?.let(BellebexResolver::normalizeProvider)
                                // A null enabledProviders list allows every provider; otherwise
                                // both sides are normalized the same way before comparing.
                                val allowedHashes = owner.request.enabledProviders?.map(BellebexResolver::normalizeProvider)
                                val shouldEmit = normalizedProvider != null &&
                                    (allowedHashes == null || normalizedProvider in allowedHashes)
                                if (shouldEmit) {
                                    for ((_, res) in state.rows) {
                                        // The link is directUrl if it starts with http in any
                                        // case, else the hash field under the same test; a row
                                        // with neither is skipped without counting as rejected.
                                        val link = res.directUrl?.takeIf {
                                            it.startsWith("http", ignoreCase = true)
                                        } ?: res.hash.takeIf {
                                            it.startsWith("http", ignoreCase = true)
                                        } ?: continue
                                        if (!owner.filter.shouldUseProvider(
                                                res,
                                                normalizedProvider,
                                                owner.filter.evaluateRequest(res),
                                            )
                                        ) {
                                            owner.rejectedCount += 1
                                            continue
                                        }
                                        val fileName = TitleMatcher.firstNonBlank(res.itemName, res.originalTitle, res.fileName)
                                        // The link goes into the hash field and the provider
                                        // doubles as link type; missing sizes become 0, a missing
                                        // file index becomes -1, and a null fileName makes
                                        // originalTitle fall back to the row's own.
                                        owner.queue(
                                            idx,
                                            normalizedProvider,
                                            CachedLinkResult(
                                                hash = link,
                                                linkType = normalizedProvider,
                                                filename = fileName,
                                                fileNameFromAddons = fileName,
                                                filesize = res.videoSize ?: 0L,
                                                torrentSize = res.torrentSize ?: 0L,
                                                torrentFileIndex = res.fileIndex ?: -1,
                                                originalTitle = fileName ?: res.originalTitle,
                                                scraperName = state.source,
                                            )
                                        )
                                    }
                                }
                                // Every parsed row counts as evaluated, including rows skipped or
                                // rejected above.
                                evaluated = rawCount
                            }
                        } else {
                            val state = HashRowParser(23).parse(owner.mediaType, addon.name, page.items)
                            if (state != null) {
                                owner.providerStates[idx] = state
                                // Hashes first seen in this page, in row order; only these get
                                // addIfMatch calls and cache lookups below.
                                val collectedNames = java.util.ArrayList<String>(state.rows.size)
                                // Created from the current map on the first kept title and
                                // published once after the loop, so titleMapRef never holds a
                                // partly filled map from this page.
                                var titleMapCopy: MutableMap<String, String>? = null
                                val retainTitles = owner.request.options.keepTitles && owner.isTv

                                for ((hash, res) in state.rows) {
                                    val entry = owner.hostsByName[hash]
                                    if (entry != null) {
                                        // The same hash was already reported by another addon: merge the rows.
                                        owner.filteredCount += 1
                                        // Entry rows are (addon index, row) pairs; every sighting
                                        // is kept and the list is re-sorted on each merge.
                                        entry.rows.add(idx to res)
                                        if (entry.rows.size > 1) {
                                            // Largest videoSize first, with null as 0, then lower
                                            // addon index: (2, 700), (0, null), (1, 700) sort to
                                            // (1, 700), (2, 700), (0, null).
                                            entry.rows.sortWith { left, right ->
                                                val leftSize = left.second.videoSize ?: 0L
                                                val rightSize = right.second.videoSize ?: 0L
                                                val bySize = rightSize.compareTo(leftSize)
                                                if (bySize != 0) bySize else left.first.compareTo(right.first)
                                            }
                                        }
                                        // The best row is the first in that order with a
                                        // meaningful itemName, else the first row.
                                        val best = entry.rows.firstOrNull { TitleMatcher.isMeaningful(it.second.itemName) } ?: entry.rows.first()
                                        // The merge takes the smallest positive videoSize, the
                                        // largest positive torrentSize and the largest file index
                                        // over all rows: video sizes 800, 0 and 650 give 650; each
                                        // is null when no row qualifies.
                                        val room = entry.rows
                                            .mapNotNull { (_, value) -> value.videoSize?.takeIf { it > 0L } }
                                            .minOrNull()
                                        val torrent = entry.rows
                                            .mapNotNull { (_, value) -> value.torrentSize?.takeIf { it > 0L } }
                                            .maxOrNull()
                                        val fileIndex = entry.rows
                                            .mapNotNull { (_, value) -> value.fileIndex }
                                            .maxOrNull()
                                        val merged = best.second.copy(
                                            videoSize = room,
                                            torrentSize = torrent,
                                            fileIndex = fileIndex,
                                        )
                                        var changed = merged != entry.bestRow || best.first != entry.bestAddon
                                        entry.bestRow = merged
                                        entry.bestAddon = best.first
                                        // Acceptance only moves from false to true here, driven by
                                        // the newly arrived row; a null value is left alone.
                                        if (entry.accepted == false && owner.filter.evaluateRequest(res) == true) {
                                            entry.accepted = true
                                            changed = true
                                        }
                                        if (changed) {
                                            // Keys already emitted are emitted again with a
                                            // rebuilt link; the rest get another addIfMatch call,
                                            // since the new best row or acceptance may now match.
                                            for (provider in owner.providers) {
                                                val hashProviderKey = "$provider|$hash"
                                                if (hashProviderKey in owner.emittedKeys) {
                                                    owner.emit(hashProviderKey, entry.bestAddon, provider, owner.buildLink(provider, hash, entry))
                                                } else {
                                                    owner.addIfMatch(provider, hash)
                                                }
                                            }
                                            // Per account, an already resolved link is re-emitted
                                            // enriched with the merged entry, and a link parked in
                                            // pendingLinks is removed and added for that provider.
                                            for (assignment in owner.accounts) {
                                                val provider = assignment.first
                                                val hashProviderKey = "$provider|$hash"
                                                val resolvedLink = owner.resolvedLinks[hashProviderKey]
                                                if (resolvedLink != null) {
                                                    owner.emit(hashProviderKey, entry.bestAddon, provider, owner.enrich(resolvedLink, entry))
                                                    continue
                                                }
                                                val pendingLink = owner.pendingLinks.remove(hashProviderKey)
                                                if (pendingLink != null) {
                                                    owner.addLink(pendingLink, provider)
                                                }
                                            }
                                        }
                                        // Duplicates never reach collectedNames, so a hash known
                                        // from an earlier addon gets no new cache lookup or batch.
                                        continue
                                    }

                                    collectedNames.add(hash)
                                    owner.hostsByName[hash] = SelectionState(
                                        idx,
                                        res,
                                        owner.filter.evaluateRequest(res),
                                    )

                                    if (retainTitles) {
                                        val name = res.itemName
                                        if (name != null) {
                                            val normalized = name.trim()
                                            if (normalized.isNotEmpty()) {
                                                if (titleMapCopy == null) {
                                                    titleMapCopy = HashMap(owner.titleMapRef.get())
                                                }
                                                titleMapCopy[hash] = normalized
                                            }
                                        }
                                    }
                                }

                                if (titleMapCopy != null) {
                                    owner.titleMapRef.set(titleMapCopy)
                                }

                                for (provider in owner.providers) {
                                    for (hash in collectedNames) {
                                        owner.addIfMatch(provider, hash)
                                    }
                                }

                                // Accounts are (provider, host) pairs; each gets its own cache
                                // pass and batches for this page's new hashes.
                                for (assignment in owner.accounts) {
                                    val provider = assignment.first
                                    val host = assignment.second
                                    val miss = java.util.ArrayList<String>()

                                    for (hash in collectedNames) {
                                        // The cache key includes owner.variant, unlike the
                                        // provider|hash keys used for emitted and resolved links.
                                        val cacheKey = "$provider|${owner.variant}|$hash"
                                        val cache = owner.linkCache
                                        // Read, expiry check and removal happen under cache.lock
                                        // as one step.
                                        val lookup = synchronized(cache.lock) {
                                            val cached = cache.entries[cacheKey]
                                            if (cached == null) {
                                                Miss
                                            } else {
                                                // Entries without a link expire sooner than resolved ones.
                                                val ttl = if (cached.value == null) 180000L else 900000L
                                                if (cache.clock() - cached.storedAt > ttl) {
                                                    cache.entries.remove(cacheKey)
                                                    Miss
                                                } else {
                                                    // A stored null is a ResolvedMatch: it counts as a
                                                    // cache hit but adds no link and starts no batch.
                                                    val cachedLink = cached.value as CachedLinkResult?
                                                    if (cachedLink != null) Hit(cachedLink) else ResolvedMatch
                                                }
                                            }
                                        }

                                        if (lookup is Hit) {
                                            owner.cacheHits += 1
                                            owner.addLink(lookup.link, provider)
                                            continue
                                        }

                                        if (lookup is ResolvedMatch) {
                                            owner.cacheHits += 1
                                            continue
                                        }

                                        miss += hash
                                    }

                                    // 250 misses with a chunk size of 100 give batches of 100, 100
                                    // and 50; chunked throws if the size is not positive.
                                    val capacity = batchLimits(provider).chunkSize

                                    for (chunk in miss.chunked(capacity)) {
                                        // Ids come from the current size of pending and the trace
                                        // is appended right after, so ids match positions while
                                        // pending only grows.
                                        val traceId = owner.pending.size
                                        val batch = HashBatch(
                                            hashes = chunk,
                                            index = traceId,
                                            provider = provider,
                                            token = host,
                                        )
                                        // The batch is registered in inFlight and pending before
                                        // launch, so an ItemResult for this id finds both.
                                        owner.inFlight[traceId] = batch
                                        owner.pending += CheckTrace(
                                            id = traceId,
                                            provider = provider,
                                            addon = owner.request.addons[idx].name,
                                            status = TraceStatus.QUEUED,
                                            hashes = chunk.size,
                                            startedAtMs = -1L,
                                            finishedAtMs = -1L,
                                            attempts = 0,
                                            hits = 0,
                                            httpCode = null,
                                            error = null,
                                            hedged = false,
                                            hedgeWon = false,
                                        )
                                        // Counts launched batches not yet answered; ItemResult
                                        // decrements it and the finish check waits for 0.
                                        owner.unusedCounter += 1
                                        // The batch runs concurrently on the session scope; its
                                        // outcome is applied through an ItemResult carrying this
                                        // trace id.
                                        owner.scope.launch {
                                            HashBatchRun(owner, batch).run()
                                        }
                                    }
                                }

                                owner.scheduleFlush()
                                evaluated = collectedNames.size
                            }
                        }
                    }

                    // The addon trace is closed for every page, even one with no items or a failed
                    // parse; rawCount here is the page's item count, not the parsed row count.
                    owner.addonTraces[idx] = owner.addonTraces[idx].copy(
                        status = page.status,
                        finishedAtMs = owner.now(),
                        attempts = page.attempts,
                        httpCode = page.httpCode,
                        error = page.error,
                        rawCount = page.items?.size ?: 0,
                        evaluated = evaluated,
                        hedged = page.hedged,
                    )
                }
                is RetryEvent -> {
                    // Same start-time rule as for batch traces, applied to the addon trace.
                    val idx = msg.addonIndex
                    val batchStart = owner.addonTraces[idx]
                    val status = if (msg.retrying) TraceStatus.RETRYING else TraceStatus.RUNNING
                    owner.addonTraces[idx] = batchStart.copy(
                        status = status,
                        startedAtMs = batchStart.startedAtMs.takeIf { it >= 0L } ?: owner.now(),
                        attempts = msg.attempts,
                    )
                }
                is ItemResult -> {
                    val traceId = msg.index
                    val idx = owner.pending.indexOfFirst { it.id == traceId }
                    // Results for unknown traces or traces already in a finished status are
                    // ignored.
                    if (idx >= 0 && !owner.pending[idx].status.isFinished()) {
                        // Removing from inFlight makes each batch count once: a second result with
                        // the same id finds nothing and changes no counter.
                        val request = owner.inFlight.remove(traceId)
                        if (request != null) {
                            owner.unusedCounter -= 1
                            for (link in msg.payload.links) {
                                owner.addLink(link, request.provider)
                            }
                            val existing = owner.pending[idx]
                            owner.pending[idx] = existing.copy(
                                status = msg.payload.status,
                                finishedAtMs = owner.now(),
                                attempts = msg.payload.attempts,
                                hits = msg.payload.links.size,
                                httpCode = msg.payload.httpCode,
                                error = msg.payload.error,
                                hedged = msg.payload.hedged,
                                hedgeWon = msg.payload.hedgeWon,
                            )
                            owner.scheduleFlush()
                        }
                    }
                }
                is TimeoutEvent -> {
                    // Every addon and batch trace still unfinished is marked timed out with the
                    // same error text and current time.
                    owner.addonTraces.indices.forEach { i ->
                        if (!owner.addonTraces[i].status.isFinished()) {
                            owner.addonTraces[i] = owner.addonTraces[i].copy(
                                status = TraceStatus.TIMED_OUT,
                                finishedAtMs = owner.now(),
                                error = "session deadline",
                            )
                        }
                    }
                    owner.pending.indices.forEach { i ->
                        if (!owner.pending[i].status.isFinished()) {
                            owner.pending[i] = owner.pending[i].copy(
                                status = TraceStatus.TIMED_OUT,
                                finishedAtMs = owner.now(),
                                error = "session deadline",
                            )
                        }
                    }
                    owner.unusedCounter = 0
                    owner.finish()
                    // The deadline path finishes the session without publishing a snapshot.
                    continue
                }
                is ImageUrls -> {
                    owner.flushScheduled = false
                    owner.flushPending()
                }
            }
            // A snapshot is stored after every handled message except the deadline or one skipped
            // because the session stopped.
            val snapshot = owner.snapshot()
            owner.snapshotRef.set(snapshot)
            // A failing listener must not break the event loop.
            try {
                owner.listener.onSnapshot?.invoke(snapshot)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so cancelling the loop still stops it; any other
                // listener exception is swallowed.
                throw e
            } catch (e: Exception) {
            }
            // With every addon finished but one batch unanswered, the session keeps running until
            // that batch's ItemResult brings unusedCounter to 0.
            if (
                owner.state == ReadElementContinuation.RUNNING &&
                owner.unusedCounter <= 0 &&
                owner.addonTraces.all { it.status.isFinished() }
            ) {
                owner.finish()
            }
        }
    }
}
