/*
 * Runs one streaming-link search for an IMDb id and content type and publishes its progress as a
 * StateFlow. ensureStarted cancels any earlier search, resets the state and starts a
 * BellebexResolver search. Each batch of links it reports is merged into the shown list and
 * filtered again with the current settings. A run id counter, checked under a shared lock, makes
 * callbacks of a replaced or cleared search do nothing.
 */
package com.ralvonia.tv

import androidx.lifecycle.ViewModel
import app.home.AppStateHolder
import app.home.LinkMerger
import app.home.ScraperResultsUiState
import app.home.ServiceRequestFactory
import app.home.ThirdPartySources
import app.links.FilterOptions
import app.links.processLinks
import app.model.BellebexResolver
import app.model.HttpClient
import app.model.LookupOptions
import app.network.HttpClientConfig.addPostDataInterceptor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ScraperResultsViewModel : ViewModel() {
    /**
     * Every start or clear increments this. A callback acts only while its captured id still
     * matches, so once run 1 is replaced (counter 2) its late batches are dropped.
     */
    private val activeRunId = AtomicInteger(0)
    /**
     * Guards every write to _uiState, so a run id check and the update after it happen together.
     */
    private val vmStateLock = Any()
    private val _uiState = MutableStateFlow(ScraperResultsUiState())
    val uiState: StateFlow<ScraperResultsUiState> = _uiState

    private var currentCancel: (() -> Unit)? = null

    /**
     * Bumping the run id first means any callback of the old search that still arrives is ignored.
     */
    fun clear() {
        activeRunId.incrementAndGet()
        currentCancel?.invoke()
        currentCancel = null
        synchronized(vmStateLock) {
            _uiState.value = ScraperResultsUiState()
        }
    }

    /**
     * Inputs are trimmed and the type lowercased, so " TV " and "tv" are the same request. A blank
     * id or type starts nothing.
     */
    fun ensureStarted(imdbId: String, type: String) {
        val cleanImdb = imdbId.trim()
        val cleanType = type.trim().lowercase()
        if (cleanImdb.isEmpty() || cleanType.isEmpty()) return

        val current = _uiState.value
        // A repeat call for the same id and type returns while that search is loading or once it
        // has links or a count, so it does not restart the search.
        if (current.imdbId == cleanImdb && current.type == cleanType && (current.isLoading || current.links.isNotEmpty() || current.totalCount > 0)) {
            return
        }

        val runId = activeRunId.incrementAndGet()
        currentCancel?.invoke()
        currentCancel = null

        synchronized(vmStateLock) {
            _uiState.value = ScraperResultsUiState(
                imdbId = cleanImdb,
                type = cleanType,
                isLoading = true,
                totalCount = 0,
                links = emptyList(),
            )
        }

        // Enabled scraper names are read once per run and passed both as scrapers and, filtered,
        // as third-party addons.
        val scrapers = AppStateHolder.uiState.value.bellebexService.enabledNames()
        // Series searches ask for season 1, episode 1. The returned function cancels this search.
        currentCancel = BellebexResolver.searchStreams(
            imdbId = cleanImdb,
            contentType = cleanType,
            options = LookupOptions(
                type = cleanType,
                seasonNo = if (cleanType == "tv") 1 else null,
                episodeNo = if (cleanType == "tv") 1 else null,
                strictFilterTitle = null,
                contentTitle = null,
                imdbId = cleanImdb,
                isLikelyAnime = false,
            ),
            scrapers = scrapers,
            thirdPartyAddons = ThirdPartySources.filterThirdParty(scrapers),
            onProgressiveLinks = { _, _, _, links ->
                if (links.isNotEmpty() && runId == activeRunId.get()) {
                    // Settings are read for each batch, so a filter change applies from the next
                    // batch to everything merged so far. Either DTS flag sets the DTS filter,
                    // and auto link select (auto play) also shows 3D sources.
                    val settings = AppStateHolder.uiState.value
                    val l = settings.linkFiltering
                    val snapshot = FilterOptions(
                        is4kRemoved = l.is4kRemoved,
                        isFHDRemoved = l.isFHDRemoved,
                        isRemuxRemoved = l.isRemuxRemoved,
                        isHevcRemoved = l.isHEVCRemoved,
                        isAtmosRemoved = l.isAtmosRemoved,
                        isTrueHDRemoved = l.isTrueHDRemoved,
                        isHDRRemoved = l.isHDRRemoved,
                        isAiUpscaleRemoved = l.isAiUpscaleRemoved,
                        isDVP5Removed = l.isDVP5Removed,
                        isDVP7Removed = l.isDVP7Removed,
                        isDVRemoved = l.isDVRemoved,
                        isDTSRemoved = l.isDTSHDRemoved || l.isDTSRemoved,
                        isAV1Removed = l.isAV1Removed,
                        is3DSourcesShown = l.is3DSourcesShown || settings.autoLinkSelect.autoPlay,
                        isCAMRemoved = l.isCAMRemoved,
                        isSampleRemoved = l.isSampleRemoved,
                        maxBitrateMbps = l.maxBitrateMbps,
                        runtime = null,
                        seasonNo = if (cleanType == "tv") 1 else null,
                        contentTitle = null,
                    )
                    // Checked again inside the lock because clear or a new start may have bumped
                    // the id since the outer check.
                    synchronized(vmStateLock) {
                        if (runId == activeRunId.get()) {
                            val existing = _uiState.value
                            // The whole merged list is refiltered, so totalCount counts links left
                            // after filtering, not links received.
                            val merged = LinkMerger.mergeLinks(existing.links, links)
                            val filtered = processLinks(merged, snapshot)
                            _uiState.value = existing.copy(totalCount = filtered.size, links = filtered)
                        }
                    }
                }
            },
            onFinished = runId@{
                // Only the current run clears isLoading, so a stale run never touches a newer
                // run's state.
                synchronized(vmStateLock) {
                    if (runId != activeRunId.get()) return@runId
                    _uiState.value = _uiState.value.copy(isLoading = false)
                }
            },
            httpClient = httpClient,
        )
    }

    override fun onCleared() {
        currentCancel?.invoke()
        currentCancel = null
        super.onCleared()
    }

    /**
     * Uses 15 s connect and write timeouts and a 20 s read timeout, and keeps up to 32 idle
     * connections for 5 minutes.
     */
    @JvmField
    val okHttpClient: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(32, 5, TimeUnit.MINUTES))
            .apply { addPostDataInterceptor() }
            .build()

    /**
     * Declared after okHttpClient, so that property is already set when this ViewModel is passed
     * in during construction.
     */
    val httpClient: HttpClient = ServiceRequestFactory(this, 1)
}
