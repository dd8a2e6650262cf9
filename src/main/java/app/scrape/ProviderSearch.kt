package app.scrape

import app.addons.ParsedItem
import app.addons.ScraperAddon
import app.addons.buildStream
import app.model.BellebexResolver
import app.model.CachedLinkResult
import app.model.HttpClient
import app.model.HttpRequest
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * One scrape session, started by BellebexResolver.searchStreams. Each add-on of the request is
 * queried with its %searchPattern filled in ([searchAddon]: 15 s per add-on, one retry of a
 * transient failure after 400 ms) and its items parsed. The info hashes found go to
 * [checkCachedHashes], which checks them with every debrid provider that can report cached
 * torrents (torbox, privivik, premiumize: BellebexResolver.resolveFromProvider, in the provider's
 * batches, through [linkCache]); for the other enabled providers the hashes become links as they
 * are, to be resolved by magnet later. Direct http_url items become links of their add-on's
 * provider. [refreshResults] hands the links found to [listener] every 120 ms and stops the session
 * at its 30 s deadline. The session finishes once every add-on and every check is done; then
 * [onFinished] runs once. The timings are the ones ScrapeConfig names.
 *
 * The listener receives the provider of the links, the index of the add-on they came from, the
 * number of links emitted so far in this session (these included) and the links.
 */
class ProviderSearch(
    val request: ScrapeRequest,
    client: HttpClient,
    val config: ScrapeConfig,
    val linkCache: LinkCache,
    private val listener: (String, Int, Int, List<CachedLinkResult>) -> Unit,
    private val onFinished: () -> Unit,
) {
    /** Add-on and provider requests go through this client; each call site wraps it to track errors. */
    val http: HttpClient = client

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Enabled providers with a key, in request order, each with its key. */
    val accounts: List<Pair<String, String>> = request.providers.mapNotNull { raw ->
        val provider = BellebexResolver.normalizeProvider(raw)
        val enabled = request.enabledProviders?.map { BellebexResolver.normalizeProvider(it) }
        val token = request.providerTokens[provider]?.trim()
        if ((enabled == null || provider in enabled) && !token.isNullOrEmpty()) provider to token else null
    }.distinctBy { it.first }

    /** The key of the first usable provider; null when no enabled provider has one. */
    val providerToken: String? = accounts.firstOrNull()?.second

    private val startedAt = System.currentTimeMillis()
    private val finished = AtomicBoolean(false)
    private val addonsLeft = AtomicInteger(request.addons.size)
    private val emittedCount = AtomicInteger(0)

    // Pages of parsed items per add-on index, closed when the last add-on is done.
    private val pages = Channel<Pair<Int, List<ParsedItem>>>(Channel.UNLIMITED)

    // Links waiting for the next flush, keyed "provider|hash" so each link is emitted once.
    private val lock = Any()
    private val pending = ArrayList<Triple<String, Int, CachedLinkResult>>()
    private val emittedKeys = HashSet<String>()

    /** Queries one add-on and queues its items for the cache checks. */
    suspend fun searchAddon(index: Int, addon: ScraperAddon) {
        try {
            val items = fetchAddon(addon)
            if (!items.isNullOrEmpty()) {
                val direct = items.filter { it.topLevelStreamUrl != null }
                if (direct.isNotEmpty()) queueDirect(index, addon, direct)
                pages.trySend(index to items.filter { it.topLevelStreamUrl == null && it.topLevelInfoHash != null })
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failing add-on gives no items; the others go on.
        } finally {
            if (addonsLeft.decrementAndGet() == 0) pages.close()
        }
    }

    /** The add-on's items, or null when it did not answer usable JSON in time. */
    private suspend fun fetchAddon(addon: ScraperAddon): List<ParsedItem>? {
        val url = request.searchPattern.fill(addon.url, request.type)
        val sizeRegex = addon.sizePattern?.let { runCatching { Regex(it) }.getOrNull() }
        var attempts = 0
        while (true) {
            attempts += 1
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
            if (items != null) return items
            // Only a transient failure is retried, and only MAX_RETRIES times.
            if (!probe.transientError || attempts > MAX_RETRIES) return null
            delay(RETRY_DELAY_MS)
        }
    }

    private fun queueDirect(index: Int, addon: ScraperAddon, items: List<ParsedItem>) {
        val provider = addon.bellebexProvider?.takeUnless { it.isBlank() }?.let(BellebexResolver::normalizeProvider)
            ?: return
        val enabled = request.enabledProviders?.map { BellebexResolver.normalizeProvider(it) }
        if (enabled != null && provider !in enabled) return
        for (item in items) {
            val link = item.topLevelStreamUrl ?: continue
            if (!link.startsWith("http", ignoreCase = true)) continue
            add(index, provider, linkFor(item, link, provider, addon).copy(isDirectHttp = true))
        }
    }

    /** Checks the queued hashes with each provider until every add-on is done and every check has returned. */
    suspend fun checkCachedHashes() {
        val seen = HashSet<String>()
        coroutineScope {
            for ((index, items) in pages) {
                val addon = request.addons[index]
                // Each hash is checked once per session, for the first add-on that reported it.
                val fresh = items.filter { seen.add(it.topLevelInfoHash!!.lowercase()) }
                if (fresh.isEmpty()) continue
                val byHash = fresh.associateBy { it.topLevelInfoHash!!.lowercase() }
                for ((provider, token) in accounts) {
                    if (provider !in BellebexResolver.directProviders) {
                        for ((hash, item) in byHash) add(index, provider, linkFor(item, hash, provider, addon))
                        continue
                    }
                    launch { checkProvider(index, provider, token, byHash) }
                }
            }
        }
        finish()
    }

    private suspend fun checkProvider(index: Int, provider: String, token: String, byHash: Map<String, ParsedItem>) {
        val hashes = byHash.keys.toList()
        val hints = byHash.mapValues { it.value.behaviorHints?.filename ?: it.value.fileName }
        val key = "$provider|${request.options.type}|${request.options.seasonNo}|${request.options.episodeNo}|${hashes.sorted().joinToString(",")}"
        val (links, _) = linkCache.fetchCached(key) {
            withTimeoutOrNull(CHECK_TIMEOUT_MS) {
                BellebexResolver.resolveFromProvider(hashes, provider, token, request.options, hints, ErrorTrackingHttpClient(http))
                    .filterIsInstance<CachedLinkResult>()
            }
        }
        val addon = request.addons[index]
        for (link in links.orEmpty()) {
            val item = byHash[link.hash.lowercase()]
            add(
                index,
                provider,
                link.copy(
                    fileNameFromAddons = link.fileNameFromAddons ?: item?.fileName,
                    originalTitle = link.originalTitle ?: item?.itemName,
                    scraperName = link.scraperName ?: addon.name,
                    torrentFileIndex = if (link.torrentFileIndex >= 0) link.torrentFileIndex else item?.behaviorHints?.fileIndex ?: -1,
                ),
            )
        }
    }

    private fun linkFor(item: ParsedItem, hash: String, provider: String, addon: ScraperAddon): CachedLinkResult {
        val hints = item.behaviorHints
        return CachedLinkResult(
            hash = hash,
            linkType = provider,
            filename = item.fileName,
            fileNameFromAddons = item.fileName,
            filesize = hints?.videoSize ?: 0L,
            torrentSize = hints?.torrentSize ?: 0L,
            torrentFileIndex = hints?.fileIndex ?: -1,
            isSizeEstimated = hints?.videoSize == null,
            originalTitle = item.itemName,
            scraperName = addon.name,
        )
    }

    private fun add(index: Int, provider: String, link: CachedLinkResult) {
        synchronized(lock) {
            if (emittedKeys.add("$provider|${link.hash}")) pending.add(Triple(provider, index, link))
        }
    }

    /** Hands the links found since the last flush to the listener, every 120 ms, until the deadline. */
    suspend fun refreshResults() {
        while (!finished.get()) {
            delay(EMIT_COALESCE_MS)
            flushPending()
            if (System.currentTimeMillis() - startedAt >= SESSION_TIMEOUT_MS) {
                finish()
                return
            }
        }
    }

    private fun flushPending() {
        val batch = synchronized(lock) {
            val copy = ArrayList(pending)
            pending.clear()
            copy
        }
        // One call per provider and add-on, in the order the links were found.
        for ((group, links) in batch.groupBy { it.first to it.second }) {
            val total = emittedCount.addAndGet(links.size)
            try {
                listener(group.first, group.second, total, links.map { it.third })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failing listener must not stop the session.
            }
        }
    }

    /** Emits what is left, reports completion once and stops the session's coroutines. */
    fun finish() {
        if (!finished.compareAndSet(false, true)) return
        flushPending()
        try {
            onFinished()
        } finally {
            pages.close()
            scope.cancel()
        }
    }

    /** Stops the session without reporting completion. */
    fun cancel() {
        finished.set(true)
        pages.close()
        scope.cancel()
    }

    companion object {
        // ScrapeConfig(addonTimeoutMs=15000, checkTimeoutMs=15000, sessionTimeoutMs=30000,
        // maxRetries=1, retryDelayMs=400, emitCoalesceMs=120)
        const val ADDON_TIMEOUT_MS = 15000L
        const val CHECK_TIMEOUT_MS = 15000L
        const val SESSION_TIMEOUT_MS = 30000L
        const val MAX_RETRIES = 1
        const val RETRY_DELAY_MS = 400L
        const val EMIT_COALESCE_MS = 120L
    }
}
