package app.autoplay

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.home.AccountRepository
import app.home.AuthStateCheck
import app.home.OpenSubtitlesPlaybackContext
import app.home.ScrapeManager
import app.home.ScraperResultsState
import app.home.SettingsState
import app.home.ThirdPartySources
import app.links.FilterOptions
import app.links.FirstDownloadLinkResult
import app.links.ScraperStore
import app.json.MediaUtils
import app.model.BellebexResolver
import app.model.CachedLinkResult
import app.model.HttpClient
import app.tmdb.TmdbAdditionalMeta
import app.toast.ToastType
import app.toast.ToastManager
import com.google.firebase.auth.FirebaseAuth
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import java.util.Locale
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient

private const val LOG = "DsPlay"

/**
 * Shared client created on first use; referenced by its full name where a local httpClient shadows
 * it.
 */
val httpClient: OkHttpClient by lazy { OkHttpClient() }

/** Milliseconds since the current play attempt started, or -1 when no attempt is running. */
private fun elapsedSincePlayStart(): Long =
    if (DsPlayLog.lastStartMs > 0L) SystemClock.elapsedRealtime() - DsPlayLog.lastStartMs else -1L

@Composable
fun rememberDetailsPlayLauncher(
    context: Context,
    item: HomeMetaItem,
    settingsState: SettingsState,
    rememberKey: Int,
    playerViewModel: PlayerViewModel,
    tmdbMeta: TmdbAdditionalMeta?,
    onPlayNavigate: () -> Unit,
    onShowWhereToWatch: () -> Unit,
    onPlayBusy: (Boolean) -> Unit,
    awaitImdbId: (suspend () -> String?)?,
    onPlayStarted: (() -> Unit)? = null,
): StreamLauncher {
    val scope = rememberCoroutineScope()
    val httpClient = remember { ScrapeManager.sourceRepository }
    // Auto link select preferences turned into link filter options.
    val autoLinkSelect = settingsState.autoLinkSelect
    val linkFiltering = settingsState.linkFiltering
    // Rebuilt only when the auto link select or link filter settings change, so the launcher is
    // not re-created on every recomposition.
    // The older filter shape had preferredQualities, maxFileSizeGb, blockedKeywords and cachedOnly;
    // today's FilterOptions holds the link filter settings instead: the qualities are the 4K/FHD
    // removal flags, blocked keywords are the CAM/sample removal flags, and the size cap is the
    // bitrate cap. cachedOnly has no counterpart (every debrid link is resolved as cached) and is
    // dropped. As in the scrape, auto play also shows 3D sources.
    val filter = remember(autoLinkSelect, linkFiltering) { linkFilterOptions(settingsState) }
    val holder = remember { LoaderState() }
    // The holder is remembered apart from the launcher, so a launcher rebuilt after any key change
    // can still cancel a job started by the previous one.
    return remember(
        context, item, settingsState, rememberKey, playerViewModel, tmdbMeta, filter, scope,
        onPlayNavigate, onShowWhereToWatch, onPlayBusy, awaitImdbId, onPlayStarted,
    ) {
        // awaitImdbId goes in its JVM form, a one-argument function that takes the continuation.
        // The launcher cancels the previous job on the holder before each launch, so only one
        // play attempt runs; cancel() also clears the busy flag at once rather than waiting for
        // the cancelled coroutine to reach its finally block.
        StreamLauncher(
            holder, scope, context, item, settingsState, filter, httpClient, playerViewModel, tmdbMeta,
            awaitImdbId as Function1<*, *>?, onShowWhereToWatch, onPlayBusy, onPlayStarted, onPlayNavigate,
        )
    }
}

/** The link filter options the settings give (auto play and the episode prefetch filter links by them). */
fun linkFilterOptions(settings: SettingsState): FilterOptions {
    val autoLinkSelect = settings.autoLinkSelect
    val linkFiltering = settings.linkFiltering
    return FilterOptions(
        is4kRemoved = linkFiltering.is4kRemoved,
        isFHDRemoved = linkFiltering.isFHDRemoved,
        isRemuxRemoved = linkFiltering.isRemuxRemoved,
        isHevcRemoved = linkFiltering.isHEVCRemoved,
        isAtmosRemoved = linkFiltering.isAtmosRemoved,
        isTrueHDRemoved = linkFiltering.isTrueHDRemoved,
        isHDRRemoved = linkFiltering.isHDRRemoved,
        isAiUpscaleRemoved = linkFiltering.isAiUpscaleRemoved,
        isDVP5Removed = linkFiltering.isDVP5Removed,
        isDVP7Removed = linkFiltering.isDVP7Removed,
        isDVRemoved = linkFiltering.isDVRemoved,
        isDTSRemoved = linkFiltering.isDTSRemoved || linkFiltering.isDTSHDRemoved,
        isAV1Removed = linkFiltering.isAV1Removed,
        is3DSourcesShown = linkFiltering.is3DSourcesShown || autoLinkSelect.autoPlay,
        isCAMRemoved = linkFiltering.isCAMRemoved,
        isSampleRemoved = linkFiltering.isSampleRemoved,
        maxBitrateMbps = linkFiltering.maxBitrateMbps,
        runtime = null,
        seasonNo = null,
        contentTitle = null,
        preferAtmos = autoLinkSelect.preferAtmos,
        preferDolbyVision = autoLinkSelect.preferDV,
        preferHdr = autoLinkSelect.preferHDR,
        prefer3D = autoLinkSelect.prefer3D,
    )
}

suspend fun prefetchTvEpisodeDownloadLink(
    key: ScrapeTargetKey,
    sessionId: String,
    filter: FilterOptions,
    httpClient: HttpClient,
    client: OkHttpClient,
    maxWaitMs: Long,
    pollMs: Long,
): FirstDownloadLinkResult? {
    // Throws IllegalArgumentException for any key that is not tv.
    require(key.type == "tv") { "prefetchTvEpisodeDownloadLink requires type tv" }
    // ScrapeManager keys a scrape by title, season, episode and anime flag; it keeps no session id.
    ScrapeManager.requestScrape(key.imdbId, "tv", key.seasonNo, key.episodeNo, key.isLikelyAnime, null)
    val links = waitForScrapeLinks(
        ScrapeLinksWaitConfig({ state: ScraperResultsState -> state.sameSessionKey(key) }, maxWaitMs, pollMs)
    )
    if (links.isEmpty()) return null
    val result = StreamResolver.resolveFromLinks(
        links, "tv", key.seasonNo, key.episodeNo, key.isLikelyAnime, links.size,
        BellebexResolver.providerTokens, filter, httpClient, client,
    )
    val url = result.url
    // A blank URL counts as no result.
    return if (url != null && !url.isBlank()) result else null
}

suspend fun resolveTvEpisodeFromScraperStore(
    key: ScrapeTargetKey,
    sessionId: String,
    filter: FilterOptions,
    httpClient: HttpClient,
    client: OkHttpClient,
    imdbIdOverride: String?,
    titleHint: String?,
    maxWaitMs: Long,
    waitOriginMs: Long,
    timeoutMs: Int,
): FirstDownloadLinkResult? {
    require(key.type == "tv") { "resolveTvEpisodeFromScraperStore requires type tv" }
    val store = createScrapeStore(key)
    val result = StreamResolver.resolveFromStore(
        store, "tv", key.seasonNo, key.episodeNo, key.isLikelyAnime, timeoutMs, waitOriginMs, maxWaitMs,
        BellebexResolver.providerTokens, filter, httpClient, client, imdbIdOverride, titleHint,
    )
    val url = result.url
    // Unlike the prefetch path, a deferred result counts as success here even with a blank URL.
    return if (url != null && !url.isBlank() || result.openLinksPanelForManualPick) result else null
}

/**
 * Common play pipeline: Pro → scrape session → IMDb id → one scrape → first playable link.
 */
suspend fun playDetailsItem(
    context: Context,
    item: HomeMetaItem,
    settingsState: SettingsState,
    filter: FilterOptions,
    httpClient: HttpClient,
    playerViewModel: PlayerViewModel,
    onPlayNavigate: () -> Unit,
    timeoutOverride: Long?,
    seasonNo: Int?,
    episodeNo: Int?,
    tmdbMeta: TmdbAdditionalMeta?,
    awaitImdbId: (suspend () -> String?)?,
    onShowWhereToWatch: () -> Unit,
    onPlayBusy: (Boolean) -> Unit,
    isCancelled: () -> Boolean,
) {
    val episodeLabel = if (item.type == "tv") " S${seasonNo ?: "?"}E${episodeNo ?: "?"}" else ""
    val what = "Play ${item.title}$episodeLabel"
    // Marks the start of this attempt, so every later log offset is relative to it.
    DsPlayLog.lastStartMs = SystemClock.elapsedRealtime()
    Log.i(LOG, "+0ms \u25b6 $what")

    if (!AuthStateCheck.isCurrentProfileUnlocked(context)) {
        Log.i(LOG, "+${elapsedSincePlayStart()}ms not Pro \u2192 where-to-watch")
        onShowWhereToWatch()
        return
    }
    Log.i(LOG, "+${elapsedSincePlayStart()}ms pro check done")

    // The scrape session: the signed-in user's debrid keys and add-ons, loaded again for this play.
    FirebaseAuth.getInstance().currentUser?.uid?.let { AccountRepository.startScrapeSession(it) }
    val sessionMessage = "scrape session ready (addons=${ThirdPartySources.thirdPartyFlow.value.size})"
    Log.i(LOG, "+${elapsedSincePlayStart()}ms $sessionMessage")

    // Playing needs at least one addon and an API key for every enabled bellebex service.
    val addonCount = ThirdPartySources.thirdPartyFlow.value.size
    if (addonCount <= 0) {
        onShowWhereToWatch()
        return
    }
    val services = settingsState.bellebexService.enabledNames()
    // An empty service list, or any enabled service without an API key, sends the user to
    // where-to-watch.
    if (services.isEmpty() || services.any { BellebexResolver.providerTokens[it].isNullOrBlank() }) {
        onShowWhereToWatch()
        return
    }

    val isLikelyAnime = MediaUtils.isLikelyAnime(item, tmdbMeta?.genres ?: emptyList())
    // Busy is set only after the Pro, addon and key gates, so those early returns never toggle it;
    // the finally block resets it on every exit, including cancellation.
    onPlayBusy(true)
    try {
        val knownImdbId = tmdbMeta?.imdbId?.trim()?.takeIf { !it.isBlank() }
        // Uses the TMDB IMDb id when present, else polls awaitImdbId for up to 5 seconds.
        val imdbId = awaitResolvedLink(knownImdbId, awaitImdbId, 5000L)
        DsPlayLog.log("imdb id: ${imdbId ?: "none"}")
        if (imdbId == null) {
            ToastManager.show(
                "IMDb ID not available",
                "Could not load IMDb metadata for this title. Try again in a moment.",
                ToastType.Warning,
                3500L,
            )
            return
        }
        if (isCancelled()) return

        // A blank type is treated as a movie.
        val type = item.type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
        val current = ScrapeManager.state.value
        // Season falls back from the argument to the current scrape state to 1, and is never below
        // 1; seasonNo = 0 becomes 1.
        val season = if (type == "tv") (seasonNo ?: current.seasonNo ?: 1).coerceAtLeast(1) else 1
        val episode = if (type == "tv") (episodeNo ?: current.episodeNo ?: 1).coerceAtLeast(1) else 1
        val key = if (type == "tv") {
            ScrapeTargetKey(imdbId.trim(), "tv", season, episode, isLikelyAnime)
        } else {
            ScrapeTargetKey(imdbId.trim(), "movie", null, null, isLikelyAnime)
        }
        val scrapeSeason = if (type == "tv") season else null
        val scrapeEpisode = if (type == "tv") episode else null
        ScrapeManager.requestScrape(imdbId, type, scrapeSeason, scrapeEpisode, isLikelyAnime, item.title)

        val scrape = ScrapeManager.state.value
        // -1 means the scrape has not started.
        val ageMs = if (scrape.scrapeStartedAtElapsedMs <= 0L) -1L else SystemClock.elapsedRealtime() - scrape.scrapeStartedAtElapsedMs
        DsPlayLog.log(
            "scrape ${if (scrape.isLoading) "running" else "finished"}, age ${ageMs}ms, ${scrape.links.size} links so far"
        )
        if (isCancelled()) return

        // The store reads live scrape state for this key, so the empty link list is never used;
        // the wait for links is capped at 120000 ms, two minutes.
        val error = resolveCachedLink(
            item, tmdbMeta, emptyList(), filter, httpClient, playerViewModel, onPlayNavigate,
            timeoutOverride, scrapeSeason, scrapeEpisode, createScrapeStore(key), 120000L,
            { onPlayBusy(false) }, isCancelled,
        )
        val message = if (error == null) "handed to player" else "no playable link: $error"
        Log.i(LOG, "+${elapsedSincePlayStart()}ms $message")
        if (!isCancelled() && error != null) {
            val state = ScrapeManager.state.value
            // A finished scrape for this exact key with zero links gets a distinct toast; any
            // other failure shows the resolver's error text.
            if (state.sameSessionKey(key) && !state.isLoading && state.links.isEmpty()) {
                ToastManager.show(
                    "No sources found",
                    "Addons did not find any sources for this title.",
                    ToastType.Warning,
                    3500L,
                )
            } else {
                ToastManager.show("Download link", error, ToastType.Error, 3500L)
            }
        }
    } finally {
        onPlayBusy(false)
    }
}

private fun openSubtitlesContext(
    item: HomeMetaItem,
    tmdbMeta: TmdbAdditionalMeta?,
    isTv: Boolean,
    season: Int?,
    episode: Int?,
): OpenSubtitlesPlaybackContext? {
    // Subtitles need a positive tmdbId; the IMDb id is kept only when it starts with "tt",
    // ignoring case.
    if (item.tmdbId <= 0) return null
    val imdbId = tmdbMeta?.imdbId?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
    return OpenSubtitlesPlaybackContext(item.tmdbId, imdbId, isTv, season ?: 1, episode ?: 1, null)
}

/** Returns null when playback was handed to the player (or cancelled), else an error message. */
suspend fun resolveCachedLink(
    item: HomeMetaItem,
    tmdbMeta: TmdbAdditionalMeta?,
    links: List<CachedLinkResult>,
    filter: FilterOptions,
    httpClient: HttpClient,
    playerViewModel: PlayerViewModel,
    onPlayNavigate: () -> Unit,
    timeoutOverride: Long?,
    seasonNo: Int?,
    episodeNo: Int?,
    store: ScraperStore?,
    waitMs: Long,
    onResolved: () -> Unit,
    isCancelled: () -> Boolean,
): String? {
    // Resolving needs either a store to poll or a non-empty link list.
    if (store == null && links.isEmpty()) return "No cached links available."
    val isTv = item.type == "tv"
    val season = if (isTv) (seasonNo ?: 1).coerceAtLeast(1) else null
    val episode = if (isTv) (episodeNo ?: 1).coerceAtLeast(1) else null
    val isLikelyAnime = MediaUtils.isLikelyAnime(item, tmdbMeta?.genres ?: emptyList())
    val type = if (isTv) "tv" else "movie"
    val result = if (store != null) {
        StreamResolver.resolveFromStore(
            store, type, season, episode, isLikelyAnime, 40, 400L, waitMs,
            BellebexResolver.providerTokens, filter, httpClient, app.autoplay.httpClient,
            isCancelled = isCancelled,
        )
    } else {
        StreamResolver.resolveFromLinks(
            links, type, season, episode, isLikelyAnime, links.size,
            BellebexResolver.providerTokens, filter, httpClient, app.autoplay.httpClient,
        )
    }
    // Cancellation also returns null, so a cancelled attempt shows no error toast and the player
    // is never prepared.
    if (isCancelled()) return null

    // A deferred result carries no URL yet (the user picks the link in the player's links panel),
    // so the player is prepared with an empty URL and the panel pending, and navigation happens
    // right away.
    if (result.openLinksPanelForManualPick) {
        val subtitleContext = openSubtitlesContext(item, tmdbMeta, isTv, season, episode)
        playerViewModel.prepare(
            "", null, null, subtitleContext, false, timeoutOverride,
            if (item.tmdbId > 0) MediaUtils.buildPlaybackInfo(item, tmdbMeta) else null,
            pendingOpenLinksPanelForManualPick = true,
        )
        onResolved()
        onPlayNavigate()
        return null
    }

    val url = result.url
    if (url != null && !url.isBlank()) {
        val subtitleContext = openSubtitlesContext(item, tmdbMeta, isTv, season, episode)
        playerViewModel.prepare(
            url, result.hash, result.linkType, subtitleContext,
            startPositionMs = timeoutOverride,
            progressMeta = if (item.tmdbId > 0) MediaUtils.buildPlaybackInfo(item, tmdbMeta) else null,
        )
        onResolved()
        onPlayNavigate()
        return null
    }
    return "No download link resolved."
}

/**
 * Returns [directUrl] when it is set, else polls [awaitUrl] every 100 ms for up to [awaitMs],
 * with one last try after the deadline.
 */
suspend fun awaitResolvedLink(
    directUrl: String?,
    awaitUrl: (suspend () -> String?)?,
    awaitMs: Long,
): String? {
    // A blank or whitespace-only direct value is treated as absent.
    directUrl?.trim()?.takeIf { !it.isBlank() }?.let { return it }
    if (awaitUrl == null) return null
    val deadline = SystemClock.elapsedRealtime() + awaitMs
    while (SystemClock.elapsedRealtime() < deadline) {
        awaitUrl()?.trim()?.takeIf { !it.isBlank() }?.let { return it }
        delay(100L)
    }
    // One last try after the deadline means awaitMs = 0 still calls awaitUrl once; with 5000 ms
    // and 100 ms delays that is roughly 50 calls plus this one.
    return awaitUrl()?.trim()?.takeIf { !it.isBlank() }
}

/**
 * Waits until the [ScraperResultsState] matching [ScrapeLinksWaitConfig.keyMatches] has links,
 * or the deadline passes.
 */
suspend fun waitForScrapeLinks(config: ScrapeLinksWaitConfig): List<CachedLinkResult> {
    // The deadline counts from config.waitOriginMs, not from this call, so time already spent before
    // waiting uses up the budget.
    val deadline = config.waitOriginMs + config.maxWaitMs
    while (SystemClock.elapsedRealtime() < deadline) {
        if (config.isAborted()) return emptyList()
        val state = ScrapeManager.state.value
        if (config.keyMatches(state)) {
            if (state.links.isNotEmpty()) return state.links
            // With exitWhenFinishedEmpty, a matching scrape that has finished with no links ends the wait
            // early instead of polling until the deadline.
            if (config.exitWhenFinishedEmpty && !state.isLoading) return emptyList()
        }
        delay(config.pollMs)
    }
    // The final read after the deadline only returns links when the state still matches the key,
    // so links from another target never leak in.
    val state = ScrapeManager.state.value.takeIf { config.keyMatches(it) }
    return state?.links ?: emptyList()
}

/**
 * Compose side effect for detail pages: immediately dispatch a scrape request for this target.
 */
@Composable
fun DetailsBackgroundScrapeEffect(
    imdbId: String?,
    type: String,
    seasonNo: Int?,
    episodeNo: Int?,
    title: String,
    isLikelyAnime: Boolean,
) {
    LaunchedEffect(imdbId, type, seasonNo, episodeNo, title, isLikelyAnime) {
        // No IMDb id means nothing to scrape; the effect restarts whenever any key changes.
        if (imdbId.isNullOrBlank()) return@LaunchedEffect
        ScrapeManager.requestScrape(imdbId, type, seasonNo, episodeNo, isLikelyAnime, title)
    }
}

fun createScrapeStore(key: ScrapeTargetKey): ScraperStore =
    ScraperStore(
        { ScrapeManager.state.value },
        { state: ScraperResultsState -> state.sameSessionKey(key) },
        { state: ScraperResultsState -> state.isLoading },
        { state: ScraperResultsState -> state.links },
    )

/**
 * Movies match on IMDb id, type and anime flag alone; tv also needs both season and episode equal.
 */
fun ScraperResultsState.sameSessionKey(key: ScrapeTargetKey): Boolean {
    if (imdbId != key.imdbId || type != key.type) return false
    if (isLikelyAnime != key.isLikelyAnime) return false
    if (key.type == "tv") {
        return seasonNo == key.seasonNo && episodeNo == key.episodeNo
    }
    return true
}
