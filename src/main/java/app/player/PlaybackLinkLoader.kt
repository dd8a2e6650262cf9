/*
 * Resolves one cached link into a playable stream and swaps it into the player. run builds TV or
 * movie parameters and asks StreamResolver for a single link. The filter options come from the
 * settings, with the four preference flags overridden. It then clears the loading state. A blank
 * resolved URL shows an error toast; otherwise the view model prepares the new source, and onClose
 * and onPicked run in that order. The class itself is the suspend function a coroutine launcher
 * calls, and invoke ignores its scope.
 */
package app.player

import app.autoplay.linkFilterOptions
import app.home.AppStateHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.model.CachedLinkResult
import app.model.BellebexResolver
import app.model.HttpClient
import app.home.OpenSubtitlesPlaybackContext
import app.toast.ToastManager
import app.toast.ToastType
import androidx.compose.runtime.MutableState
import app.autoplay.StreamResolver
import com.ralvonia.tv.PlayerViewModel
import okhttp3.OkHttpClient

class PlaybackLinkLoader(
    private val mediaType: String,
    private val episode: OpenSubtitlesPlaybackContext?,
    private val item: CachedLinkResult,
    private val season: Int,
    private val episodeNumber: Int,
    private val isLikelyAnime: Boolean,
    private val preferAtmos: Boolean,
    private val preferDolbyVision: Boolean,
    private val preferHdr: Boolean,
    private val prefer3D: Boolean,
    private val scrapeHttpClient: HttpClient,
    private val httpClient: OkHttpClient,
    private val viewModel: PlayerViewModel,
    private val onClose: () -> Unit,
    private val onPicked: () -> Unit,
    private val loadingState: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    /** The form LoadPartsAction launches: the trailing completion kotlinc's suspend lambda took is unused. */
    constructor(
        mediaType: String, episode: OpenSubtitlesPlaybackContext?, item: CachedLinkResult, season: Int,
        episodeNumber: Int, isLikelyAnime: Boolean, preferAtmos: Boolean, preferDolbyVision: Boolean, preferHdr: Boolean,
        prefer3D: Boolean, scrapeHttpClient: HttpClient, httpClient: OkHttpClient, viewModel: PlayerViewModel,
        onClose: () -> Unit, onPicked: () -> Unit, loadingState: MutableState<Any?>, completion: Continuation<*>?,
    ) : this(mediaType, episode, item, season, episodeNumber, isLikelyAnime, preferAtmos, preferDolbyVision, preferHdr,
        prefer3D, scrapeHttpClient, httpClient, viewModel, onClose, onPicked, loadingState)

    /**
     * The scope argument is not used; invoke only delegates to run, so the work runs inside the
     * caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // TV is chosen when mediaType is "tv" or the episode context says so; for example,
        // mediaType "movie" with an episode whose isTv is true still resolves as TV, with season
        // and episode passed.
        val isTv = mediaType == "tv" || episode?.isTv == true
        val candidates = listOf(item)
        val mediaTypeValue = if (isTv) "tv" else "movie"
        val resolveSeason = if (isTv) season else null
        val resolveEpisode = if (isTv) episodeNumber else null
        // A one-element candidate list with maxLinks = 1 limits resolution to this item alone.
        val directResult = StreamResolver.resolveFromLinks(
            links = candidates,
            type = mediaTypeValue,
            seasonNo = resolveSeason,
            episodeNo = resolveEpisode,
            isLikelyAnime = isLikelyAnime,
            maxLinks = 1,
            tokens = BellebexResolver.providerTokens,
            // The four flags are the auto link select's "Prefer ..." choices (as MetaEnricher and
            // StreamLaunchJob build FilterOptions); the link filtering comes from the settings.
            filter = linkFilterOptions(AppStateHolder.uiStateFlow.value).copy(
                preferAtmos = preferAtmos,
                preferDolbyVision = preferDolbyVision,
                preferHdr = preferHdr,
                prefer3D = prefer3D,
            ),
            httpClient = scrapeHttpClient,
            client = httpClient,
        )
        val resolvedLinkHash = directResult.hash
        val resolvedLinkType = directResult.linkType
        // A null or blank resolved type falls back to the item's own link type as the provider key.
        val resolvedLinkName = resolvedLinkType?.takeIf { it.isNotBlank() } ?: item.linkType
        // Loading is cleared before the outcome is checked, so it ends on both the error path and
        // the success path.
        loadingState.value = null
        if (directResult.url.isNullOrBlank()) {
            ToastManager.showResolveError("No download link", ToastType.Error, durationSeconds = 8)
        } else {
            // A null resolved hash falls back to the item's own hash.
            viewModel.prepare(
                url = directResult.url,
                linkHash = resolvedLinkHash ?: item.hash,
                bellebexProviderKey = resolvedLinkName,
                openSubtitlesContext = episode,
                // A link picked in the panel replaces the source but keeps the start point.
                keepCurrent = true,
                progressMeta = viewModel.uiState.value.progressMeta,
            )
            // onClose runs before onPicked, and both run only after prepare has been called.
            onClose()
            onPicked()
        }
    }
}
