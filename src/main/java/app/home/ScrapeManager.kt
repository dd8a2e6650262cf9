/*
 * Holds the one current link scrape and drives it. requestScrape normalises a request and ignores
 * a repeat that is loading or has results. startScrape takes a new request id, cancels the old
 * search, resets the merge maps and the state under lock, and hands the search to BellebexResolver
 * with callbacks that carry that id. The runtime comes from the TmdbClient cache or from a
 * background lookup in logScrapeStats. refreshCatalogIfStale uses lastRunMillis as its throttle,
 * and toFilterState turns the link filter settings into FilterOptions.
 */
package app.home

import android.os.SystemClock
import android.util.Log
import app.autoplay.DsPlayLog
import app.links.FilterOptions
import app.model.BellebexResolver
import app.model.HttpClient
import app.model.LookupOptions
import app.scrape.TmdbClient
import app.scraper.ScrapeDoneAction
import app.scrape.ScrapeSnapshot
import app.model.OkHttpRequestClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

object ScrapeManager {
    val state: MutableStateFlow<ScraperResultsState> = MutableStateFlow(ScraperResultsState())
    /**
     * Read-only view of state for observers. Every write shown here goes through state, and a
     * write that replaces the links is made under lock.
     */
    val resultsState: StateFlow<ScraperResultsState> = state
    /**
     * Guards state writes and the LinkMerger key maps, so a clear or reset cannot interleave with
     * a link merge.
     */
    val lock = Any()
    /**
     * Id of the latest scrape. startScrape and clearScrape each increment it, and logScrapeStats
     * writes only while its id still equals the current value.
     */
    val requestCounter = AtomicInteger(0)
    /**
     * elapsedRealtime of the last scrape start or warm-up launch. While it is 0, now minus 0 is
     * the whole uptime, so the first refresh normally runs.
     */
    @Volatile var lastRunMillis = 0L

    /**
     * SupervisorJob keeps a failing warm-up or runtime lookup from cancelling the other jobs in
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Created on first use. The same client serves the runtime cache and searchStreams.
     */
    val sourceRepository: HttpClient by lazy { OkHttpRequestClient() }
    /**
     * Runtime cache keyed by buildCacheKey, with its own lock and pending lookups.
     */
    internal val scrapeCache by lazy { TmdbClient(sourceRepository) }

    // Read and cleared by NavigationAction case 12 when the links screen is left.
    var cancelCallback: (() -> Unit)? = null

    /**
     * Reads the current UI state on every access, so a changed setting applies at the next call.
     */
    private val settingsState get() = AppStateHolder.uiState.value

    /**
     * Drops the current scrape: a newer request counter (late work of the old one is stale), the
     * running collection told to stop, and an empty state, set under the lock the link merges take
     * so that a merge in flight cannot write the old links back. NavigationAction 12 (leaving the
     * details) and a change of the enabled debrid services (AppStateHolder.updateAndNotify: the
     * links were checked with the other services) run it.
     */
    fun clearScrape() {
        requestCounter.incrementAndGet()
        cancelCallback?.invoke()
        cancelCallback = null
        synchronized(lock) { state.value = ScraperResultsState() }
    }

    /** Start a scrape unless the same request is already loading or already has results. */
    fun requestScrape(
        imdbId: String,
        type: String,
        seasonNo: Int?,
        episodeNo: Int?,
        isLikelyAnime: Boolean,
        strictFilterTitle: String?,
    ) {
        // A blank id or type after trimming starts nothing.
        val safeImdbId = imdbId.trim()
        val safeType = type.trim().lowercase()
        if (safeImdbId.isEmpty() || safeType.isEmpty()) return

        // For tv, a missing or non-positive season or episode becomes 1 (for example, null or 0
        // gives 1). Other types drop both, so a stray episode on a movie makes no new request.
        val safeSeason = if (safeType == "tv") (seasonNo ?: 1).coerceAtLeast(1) else null
        val safeEpisode = if (safeType == "tv") (episodeNo ?: 1).coerceAtLeast(1) else null
        val safeFilterTitle = strictFilterTitle?.trim()?.takeIf { it.isNotEmpty() }
        val kidsProfile = StartupProfilePrefs.selectedProfile.value == "kids"
        // The strict title filter applies only in an English locale and only for the kids profile
        // or when incorrect titles are not allowed. For example, "en-GB", not kids, with incorrect
        // titles allowed, gives null.
        val safeStrictFilterTitle =
            safeFilterTitle.takeIf {
                isEnglishLocale() && (kidsProfile || !settingsState.linkFiltering.allowIncorrectTitlesEnabled)
            }

        val current = state.value
        val sameRequest = current.imdbId == safeImdbId &&
            current.type == safeType &&
            current.seasonNo == safeSeason &&
            current.episodeNo == safeEpisode &&
            current.isLikelyAnime == isLikelyAnime &&
            current.strictFilterTitle == safeStrictFilterTitle
        // A finished scrape with no links and a total count of 0 counts as empty, so the same
        // request runs again.
        val hasContent = current.links.isNotEmpty() || current.totalCount > 0

        if (sameRequest && (current.isLoading || hasContent)) return
        // Passes the plain filter title, because startScrape works out the strict title again and
        // also keeps the plain one as catalogueTitle.
        startScrape(
            safeImdbId,
            safeType,
            safeSeason,
            safeEpisode,
            isLikelyAnime,
            safeFilterTitle,
        )
    }

    /**
     * For example, with minIntervalMs 60000 and the last run 30 s ago, the call returns at once.
     */
    fun refreshCatalogIfStale(minIntervalMs: Long) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastRunMillis < minIntervalMs) return
        val enabled = settingsState.bellebexService.enabledNames()
        // A null enabled set means every bellebex key is included.
        val bellebexKeys = BellebexResolver.providers.filter { enabled == null || it in enabled }
        val thirdPartySources = ThirdPartySources.filterThirdParty(enabled)
        // When nothing is enabled it returns without stamping lastRunMillis, so the next call
        // checks again.
        if (thirdPartySources.isEmpty() && bellebexKeys.isEmpty()) return
        // The stamp is set before the launch, so a second call right after this one returns early.
        lastRunMillis = now
        scope.launch {
            warmUpSources(thirdPartySources, bellebexKeys)
        }
    }

    /**
     * Normalises again in the same way as requestScrape, so input that is already normalised comes
     * out unchanged.
     */
    private fun startScrape(
        imdbId: String,
        type: String,
        seasonNo: Int?,
        episodeNo: Int?,
        isLikelyAnime: Boolean,
        strictFilterTitle: String?,
    ) {
        val safeImdbId = imdbId.trim()
        if (safeImdbId.isEmpty()) return
        val safeType = type.trim().lowercase()
        if (safeType.isEmpty()) return
        val safeSeason = if (safeType == "tv") (seasonNo ?: 1).coerceAtLeast(1) else null
        val safeEpisode = if (safeType == "tv") (episodeNo ?: 1).coerceAtLeast(1) else null
        val safeFilterTitle = strictFilterTitle?.trim()?.takeIf { it.isNotEmpty() }
        val kidsProfile = StartupProfilePrefs.selectedProfile.value == "kids"
        val safeStrictFilterTitle =
            safeFilterTitle.takeIf {
                isEnglishLocale() && (kidsProfile || !settingsState.linkFiltering.allowIncorrectTitlesEnabled)
            }

        val current = state.value
        // Only an identical request that is still loading is skipped here. A finished one with
        // content was already skipped by requestScrape.
        if (current.isLoading && current.imdbId == safeImdbId && current.type == safeType &&
            current.seasonNo == safeSeason && current.episodeNo == safeEpisode &&
            current.isLikelyAnime == isLikelyAnime && current.strictFilterTitle == safeStrictFilterTitle
        ) return

        // The new id is taken before the old search is cancelled, so anything the old callbacks
        // deliver carries an older id.
        val requestId = requestCounter.incrementAndGet()
        lastRunMillis = SystemClock.elapsedRealtime()
        cancelCallback?.invoke()
        cancelCallback = null
        // The merge maps start empty for the new request. They are cleared under the same lock the
        // merges use.
        synchronized(lock) {
            LinkMerger.seenKeys.clear()
            LinkMerger.linksByKey.clear()
        }
        // Read under the cache's own lock with the same key logScrapeStats uses. A miss gives
        // null.
        val cachedRuntime = synchronized(scrapeCache.lock) {
            scrapeCache.cache[scrapeCache.buildCacheKey(safeImdbId, safeSeason, safeEpisode)]
        }
        // The whole state is replaced, which drops the previous links and counts. A cached runtime
        // is used immediately. The scrape is loading until ScrapeDoneAction marks it done. Under the
        // lock the link merges take, so a merge in flight finishes before and cannot write over it.
        synchronized(lock) {
            state.value = ScraperResultsState(
                imdbId = safeImdbId,
                type = safeType,
                seasonNo = safeSeason,
                episodeNo = safeEpisode,
                isLikelyAnime = isLikelyAnime,
                strictFilterTitle = safeStrictFilterTitle,
                catalogueTitle = safeFilterTitle,
                isLoading = true,
                scrapeStartedAtElapsedMs = SystemClock.elapsedRealtime(),
                runtime = cachedRuntime,
            )
        }

        // For example, " S1E3" for tv season 1 episode 3, and empty for a movie.
        val episodeLabel = if (safeType == "tv") " S${safeSeason}E${safeEpisode}" else ""
        val runtimeLabel = cachedRuntime?.let { "${it.runtimeMinutes} min (cached)" } ?: "looking up"
        val startMessage = "scrape start $safeImdbId $safeType$episodeLabel · runtime $runtimeLabel"
        // Logs the milliseconds since DsPlayLog.lastStartMs, or -1 when that has not been set.
        Log.i(
            "DsPlay",
            "+" + (if (DsPlayLog.lastStartMs > 0L) SystemClock.elapsedRealtime() - DsPlayLog.lastStartMs else -1L) +
                "ms " + startMessage,
        )
        // The lookup runs only on a cache miss. Its result reaches the state only if this request
        // is still the current one.
        if (cachedRuntime == null) {
            scope.launch { logScrapeStats(safeImdbId, safeSeason, safeEpisode, requestId) }
        }

        // The same enabled set picks the third-party sources and goes to searchStreams.
        val enabled = settingsState.bellebexService.enabledNames()
        val thirdPartySources = ThirdPartySources.filterThirdParty(enabled)
        // One Ref is shared by ScrapeDoneAction and the snapshot listener passed last: the session's
        // last snapshot reaches the end of the scrape through it.
        val finalDiagnostics = Ref.ObjectRef<ScrapeSnapshot?>()

        // searchStreams returns the cancel action, which clearScrape or the next startScrape
        // invokes.
        cancelCallback = BellebexResolver.searchStreams(
            safeImdbId,
            safeType,
            LookupOptions(
                type = safeType,
                seasonNo = safeSeason,
                episodeNo = safeEpisode,
                strictFilterTitle = safeStrictFilterTitle,
                contentTitle = safeFilterTitle,
                imdbId = safeImdbId,
                isLikelyAnime = isLikelyAnime,
            ),
            enabled,
            thirdPartySources,
            ScrapeFirstLinksCallback(requestId),
            ScrapeDoneAction(requestId, finalDiagnostics),
            sourceRepository,
            { snapshot -> finalDiagnostics.element = snapshot },
        )
    }

    /**
     * After trimming and lowercasing, "EN" and "en-us" match, while "eng" does not.
     */
    private fun isEnglishLocale(): Boolean {
        val lang = settingsState.settings.language.trim().lowercase()
        return lang == "en" || lang.startsWith("en-")
    }

    /**
     * DTS is removed when either the DTS or the DTS-HD flag is set. 3D sources are shown when that
     * setting or auto-play is on. Runtime, season and title come from the scrape state itself.
     */
    internal fun ScraperResultsState.toFilterState(): FilterOptions {
        val f = settingsState.linkFiltering
        val removeLossless = f.isDTSRemoved || f.isDTSHDRemoved
        val show3d = f.is3DSourcesShown || settingsState.autoLinkSelect.autoPlay
        return FilterOptions(
            is4kRemoved = f.is4kRemoved,
            isFHDRemoved = f.isFHDRemoved,
            isRemuxRemoved = f.isRemuxRemoved,
            isHevcRemoved = f.isHEVCRemoved,
            isAtmosRemoved = f.isAtmosRemoved,
            isTrueHDRemoved = f.isTrueHDRemoved,
            isHDRRemoved = f.isHDRRemoved,
            isAiUpscaleRemoved = f.isAiUpscaleRemoved,
            isDVP5Removed = f.isDVP5Removed,
            isDVP7Removed = f.isDVP7Removed,
            isDVRemoved = f.isDVRemoved,
            isDTSRemoved = removeLossless,
            isAV1Removed = f.isAV1Removed,
            is3DSourcesShown = show3d,
            isCAMRemoved = f.isCAMRemoved,
            isSampleRemoved = f.isSampleRemoved,
            maxBitrateMbps = f.maxBitrateMbps,
            runtime = this.runtime,
            seasonNo = this.seasonNo,
            contentTitle = this.catalogueTitle,
        )
    }
}
