package app.scrape

import app.addons.ParsedItem
import app.addons.ScraperAddon
import app.addons.buildStream
import app.model.BellebexResolver
import app.model.CachedLinkResult
import app.model.HttpClient
import app.model.HttpRequest
import app.autoplay.DsPlayLog
import app.common.HashRowParser
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * One scrape session, started by BellebexResolver.searchStreams. Each add-on of the request is
 * queried with its %searchPattern filled in ([searchAddon]: 15 s per add-on, one retry of a
 * transient failure after 400 ms); its page goes to the session's event loop, HashCheckLoop
 * ([checkCachedHashes]), which parses the rows, checks each new info hash once through the link
 * cache and, on a miss, in batches (HashBatchRun) with every debrid provider that reports cached
 * torrents (torbox, privivik, premiumize); for the other enabled providers the hashes become links
 * as they are, to be resolved by magnet later. Direct http_url items become links of their
 * add-on's provider. The links found reach [onLinks] 120 ms after they were found; ResetDelay
 * ([refreshResults]) ends the session at its 30 s deadline. The session finishes once every add-on
 * and every batch is done; then [onFinished] runs once. The timings are the ones ScrapeConfig names.
 *
 * onLinks receives the provider of the links, the index of the add-on they came from, the number
 * of links emitted so far in this session (these included) and the links.
 */
class ProviderSearch(
    val request: ScrapeRequest,
    client: HttpClient,
    val config: ScrapeConfig,
    val linkCache: LinkCache,
    private val onLinks: (String, Int, Int, List<CachedLinkResult>) -> Unit,
    private val onFinished: () -> Unit,
) {
    /** Add-on and provider requests go through this client; each call site wraps it to track errors. */
    val http: HttpClient = client

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Enabled providers with a key, in request order, each with its key.
    private val usable: List<Pair<String, String>> = request.providers.mapNotNull { raw ->
        val provider = BellebexResolver.normalizeProvider(raw)
        val enabled = request.enabledProviders?.map { BellebexResolver.normalizeProvider(it) }
        val token = request.providerTokens[provider]?.trim()
        if ((enabled == null || provider in enabled) && !token.isNullOrEmpty()) provider to token else null
    }.distinctBy { it.first }

    /** The usable providers that report cached torrents, each with its key: their hashes are checked. */
    val accounts: List<Pair<String, String>> = usable.filter { it.first in BellebexResolver.directProviders }

    /** The other usable providers: their hashes become links as they are. */
    val providers: List<String> = usable.map { it.first }.filter { it !in BellebexResolver.directProviders }

    /** The key of the first usable provider; null when no enabled provider has one. */
    val providerToken: String? = usable.firstOrNull()?.second

    // The session's state, read and written by the event loop only (unless noted).
    val events = Channel<SessionEvent>(Channel.UNLIMITED)
    @Volatile
    var state = ReadElementContinuation.RUNNING
    val mediaType: String = request.type
    val isTv: Boolean = mediaType == "tv" || mediaType == "series"
    val variant = "${request.options.type}|${request.options.seasonNo}|${request.options.episodeNo}"
    val limits = HashRowParser(HashRowParser.DIRECT)
    val filter = RowFilter()
    val addonTraces = request.addons.mapTo(ArrayList()) {
        AddonTrace(it.name, TraceStatus.QUEUED, -1L, -1L, 0, null, null, 0, 0, false)
    }
    val pending = ArrayList<CheckTrace>()
    val inFlight = HashMap<Int, HashBatch>()
    val providerStates = HashMap<Int, HashRowParser.Rows>()
    // Also read by HashBatchRun for the file name hints.
    val hostsByName = ConcurrentHashMap<String, SelectionState>()
    val titleMapRef = AtomicReference<Map<String, String>>(emptyMap())
    val resolvedLinks = HashMap<String, CachedLinkResult>()
    val pendingLinks = HashMap<String, CachedLinkResult>()
    val emittedKeys = HashSet<String>()
    var filteredCount = 0
    var rejectedCount = 0
    var cacheHits = 0
    /** Batches launched and not yet reported. */
    var unusedCounter = 0
    var flushScheduled = false
    val snapshotRef = AtomicReference<ScrapeSnapshot?>()
    val listener = SnapshotListener()

    private val startedAt = now()
    private var firstLinkAt: Long? = null
    private var emittedCount = 0
    // Links waiting for the next flush, keyed "provider|hash": a link emitted again replaces its older copy.
    private val queued = LinkedHashMap<String, Triple<String, Int, CachedLinkResult>>()

    fun now(): Long = System.currentTimeMillis()

    /** Queries one add-on and posts its page (PageResult) to the event loop. */
    suspend fun searchAddon(index: Int, addon: ScraperAddon) {
        events.trySend(PageResult(index, fetchAddon(index, addon)))
    }

    /** The add-on's page; its items are null when it did not answer usable JSON in time. */
    private suspend fun fetchAddon(index: Int, addon: ScraperAddon): SearchPage {
        val url = request.searchPattern.fill(addon.url, request.type)
        val sizeRegex = addon.sizePattern?.let { runCatching { Regex(it) }.getOrNull() }
        var attempts = 0
        while (true) {
            attempts += 1
            events.trySend(RetryEvent(index, attempts > 1, attempts))
            val probe = ErrorTrackingHttpClient(http)
            val items = withTimeoutOrNull(ADDON_TIMEOUT_MS) {
                val response = try {
                    probe.execute(HttpRequest(url))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
                if (response == null || !response.isSuccessful) return@withTimeoutOrNull null
                val array = try {
                    JSONObject(response.body).optJSONArray(addon.jsonResultsKey)
                } catch (e: Exception) {
                    null
                } ?: return@withTimeoutOrNull null
                val parsed = ArrayList<ParsedItem>(array.length())
                for (i in 0 until array.length()) {
                    val json = array.optJSONObject(i) ?: continue
                    buildStream(json, addon, sizeRegex)?.let { parsed.add(it) }
                }
                parsed
            }
            if (items != null) return SearchPage(items, TraceStatus.SUCCEEDED, probe.lastStatusCode, null, attempts, false, false)
            // Only a transient failure is retried, and only MAX_RETRIES times.
            if (!probe.transientError || attempts > MAX_RETRIES) {
                val timedOut = probe.lastStatusCode == null && probe.lastError == null
                val status = if (timedOut) TraceStatus.TIMED_OUT else TraceStatus.FAILED
                return SearchPage(null, status, probe.lastStatusCode, probe.lastError, attempts, false, false)
            }
            delay(RETRY_DELAY_MS)
        }
    }

    /** Runs the session's event loop until the session finishes. */
    suspend fun checkCachedHashes() {
        HashCheckLoop(this).run()
    }

    /** Ends the session at its deadline. */
    suspend fun refreshResults() {
        ResetDelay(this).run()
    }

    /** The link that a provider without a cache check gets for [hash]: the hash itself. */
    fun buildLink(provider: String, hash: String, entry: SelectionState): CachedLinkResult {
        val row = entry.bestRow
        return CachedLinkResult(
            hash = hash,
            linkType = provider,
            filename = row.fileName,
            fileNameFromAddons = row.fileName,
            filesize = row.videoSize ?: 0L,
            torrentSize = row.torrentSize ?: 0L,
            torrentFileIndex = row.fileIndex ?: -1,
            isSizeEstimated = row.videoSize == null,
            originalTitle = row.itemName,
            scraperName = request.addons[entry.bestAddon].name,
        )
    }

    /** A provider's link for a hash, with what the provider left out taken from the add-on's row. */
    fun enrich(link: CachedLinkResult, entry: SelectionState): CachedLinkResult {
        val row = entry.bestRow
        return link.copy(
            fileNameFromAddons = link.fileNameFromAddons ?: row.fileName,
            originalTitle = link.originalTitle ?: row.itemName,
            scraperName = link.scraperName ?: request.addons[entry.bestAddon].name,
            torrentFileIndex = if (link.torrentFileIndex >= 0) link.torrentFileIndex else row.fileIndex ?: -1,
        )
    }

    /** Emits [hash] as a link of [provider] (one without a cache check) when the filter lets its row through. */
    fun addIfMatch(provider: String, hash: String) {
        val entry = hostsByName[hash] ?: return
        if (!filter.shouldUseProvider(entry.bestRow, provider, entry.accepted)) return
        emit("$provider|$hash", entry.bestAddon, provider, buildLink(provider, hash, entry))
    }

    /**
     * A cached link of [provider]: emitted with its row's data; held in pendingLinks while its row
     * is rejected by title, until a later row of the same hash is accepted.
     */
    fun addLink(link: CachedLinkResult, provider: String) {
        val hash = link.hash.lowercase()
        val key = "$provider|$hash"
        val entry = hostsByName[hash]
        if (entry == null) {
            resolvedLinks[key] = link
            emit(key, 0, provider, link)
            return
        }
        if (entry.accepted == false) {
            pendingLinks[key] = link
            return
        }
        if (!filter.shouldUseProvider(entry.bestRow, provider, entry.accepted)) return
        resolvedLinks[key] = link
        emit(key, entry.bestAddon, provider, enrich(link, entry))
    }

    /** A direct link of an http_url add-on, emitted once. */
    fun queue(index: Int, provider: String, link: CachedLinkResult) {
        val key = "$provider|${link.hash}"
        if (key !in emittedKeys) emit(key, index, provider, link.copy(isDirectHttp = true))
    }

    /** Queues [link] for the next flush; one emitted before under [key] is handed on again, updated. */
    fun emit(key: String, addonIndex: Int, provider: String, link: CachedLinkResult) {
        emittedKeys.add(key)
        if (firstLinkAt == null) firstLinkAt = now()
        queued.remove(key)
        queued[key] = Triple(provider, addonIndex, link)
        scheduleFlush()
    }

    /** Posts ImageUrls to the loop EMIT_COALESCE_MS from now, unless a flush is already due. */
    fun scheduleFlush() {
        if (flushScheduled || queued.isEmpty()) return
        flushScheduled = true
        scope.launch {
            delay(EMIT_COALESCE_MS)
            events.trySend(ImageUrls)
        }
    }

    /** Hands the queued links to onLinks: one call per provider and add-on, in the order they were found. */
    fun flushPending() {
        val batch = ArrayList(queued.values)
        queued.clear()
        for ((group, links) in batch.groupBy { it.first to it.second }) {
            emittedCount += links.size
            try {
                onLinks(group.first, group.second, emittedCount, links.map { it.third })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failing listener must not stop the session.
            }
        }
    }

    fun snapshot(): ScrapeSnapshot = ScrapeSnapshot(
        phase = state,
        elapsedMs = now() - startedAt,
        firstLinkAtMs = firstLinkAt?.let { it - startedAt },
        addons = addonTraces.map { "${it.name} ${it.status} ${it.rawCount} items, ${it.evaluated} new, ${it.attempts} tries" + (it.error?.let { e -> " ($e)" } ?: "") },
        checks = pending.map { "${it.provider} ${it.status} ${it.hashes} hashes, ${it.hits} cached" + (it.error?.let { e -> " ($e)" } ?: "") },
        emittedLinks = emittedCount + queued.size,
        uniqueHashes = hostsByName.size,
        duplicateHashes = filteredCount,
        verdictsFromCache = cacheHits,
        filteredOut = rejectedCount,
    )

    /** Emits what is left, reports completion once and stops the session's coroutines. */
    fun finish() {
        if (state != ReadElementContinuation.RUNNING) return
        state = ReadElementContinuation.FINISHED
        flushPending()
        val last = snapshot()
        snapshotRef.set(last)
        listener.onSnapshot?.invoke(last)
        DsPlayLog.log("scrape session: ${last.uniqueHashes} hashes, ${last.verdictsFromCache} from the link cache; add-ons: ${last.addons}; checks: ${last.checks}")
        try {
            onFinished()
        } finally {
            events.close()
            scope.cancel()
        }
    }

    /** Stops the session without reporting completion. */
    fun cancel() {
        state = ReadElementContinuation.FINISHED
        events.close()
        scope.cancel()
    }

    /** Watches the session's snapshots: after each event and at the end. */
    class SnapshotListener {
        @Volatile
        var onSnapshot: ((ScrapeSnapshot) -> Unit)? = null
    }

    companion object {
        // ScrapeConfig(addonTimeoutMs=15000, checkTimeoutMs=15000, sessionTimeoutMs=30000 (ResetDelay),
        // maxRetries=1, retryDelayMs=400, emitCoalesceMs=120)
        const val ADDON_TIMEOUT_MS = 15000L
        const val CHECK_TIMEOUT_MS = 15000L
        const val MAX_RETRIES = 1
        const val RETRY_DELAY_MS = 400L
        const val EMIT_COALESCE_MS = 120L
    }
}

/** The scrape session under the name its event loop gives it. */
typealias CheckSession = ProviderSearch
