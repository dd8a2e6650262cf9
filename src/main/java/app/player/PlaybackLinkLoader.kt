package app.player

import app.links.FilterOptions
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
    private val preferHd: Boolean,
    private val filter: FilterOptions,
    private val settings: HttpClient,
    private val httpClient: OkHttpClient,
    private val viewModel: PlayerViewModel,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val loadingState: MutableState<Any?>,
) {
    suspend fun run() {
        // Either the media type or the episode context can mark this as TV. Season and episode are
        // sent only for TV, and are null for movies.
        val isTv = mediaType == "tv" || episode?.isTv == true
        val candidates = listOf(item)
        val mediaTypeValue = if (isTv) "tv" else "movie"
        val resolveSeason = if (isTv) season else null
        val resolveEpisode = if (isTv) episodeNumber else null
        // Exactly one candidate, this item, is resolved, so at most one result comes back.
        val directResult = StreamResolver.resolveFromLinks(
            links = candidates,
            type = mediaTypeValue,
            seasonNo = resolveSeason,
            episodeNo = resolveEpisode,
            isLikelyAnime = preferHd,
            maxLinks = 1,
            tokens = BellebexResolver.providerTokens,
            filter = filter,
            httpClient = settings,
            client = httpClient,
        )
        val resolvedLinkHash = directResult.hash
        val resolvedLinkType = directResult.linkType
        // A null or blank resolved type falls back to the item's own link type as the provider key.
        val resolvedLinkName = resolvedLinkType?.takeIf { it.isNotBlank() } ?: item.linkType
        // Loading is cleared before either outcome is handled.
        loadingState.value = null
        // When no URL resolves, only the error toast is shown and neither callback runs.
        if (directResult.url.isNullOrBlank()) {
            ToastManager.showResolveError("No download link", ToastType.Error, durationSeconds = 8)
        } else {
            viewModel.prepare(
                url = directResult.url,
                linkHash = resolvedLinkHash ?: item.hash,
                bellebexProviderKey = resolvedLinkName,
                openSubtitlesContext = episode,
                // A link picked in the panel replaces the source but keeps the start point.
                keepCurrent = true,
                progressMeta = viewModel.uiState.value.progressMeta,
            )
            onSuccess()
            onFailure()
        }
    }
}
