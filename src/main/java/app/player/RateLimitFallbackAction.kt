/*
 * Decides, when invoked with a playback position, whether to switch to another scraped link, and
 * starts that switch. It returns false when a title override is set, the settings forbid falling
 * back, or no untried candidate remains. Otherwise it flips the shared state flags and launches
 * PlaybackPrepareJob with the untried candidates. fallbackTriggered lets only one job start.
 * seenSources persists across calls, so sources recorded there are skipped later.
 */
package app.player

import app.home.AppStateHolder
import app.home.ScrapeManager
import app.home.ScraperResultsState
import app.home.SettingsState
import app.model.CachedLinkResult
import app.model.HttpClient
import androidx.compose.runtime.MutableState
import com.ralvonia.tv.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.util.concurrent.atomic.AtomicBoolean

class RateLimitFallbackAction(
    private val viewModel: PlayerViewModel,
    private val fallbackTriggered: AtomicBoolean,
    private val scope: CoroutineScope,
    private val seenSources: MutableSet<String>,
    private val pendingState: MutableState<Boolean>,
    private val fallbackState: MutableState<Boolean>,
    private val sourceState: MutableState<Boolean>,
    private val scraperConfig: HttpClient,
    private val httpClient: OkHttpClient,
    private val startState: MutableState<Any?>,
    private val retryState: MutableState<Long>,
) : (Long) -> Boolean {
    override fun invoke(position: Long): Boolean {
        val uiState = viewModel.uiState.value
        if (!uiState.playbackTitleOverride.isNullOrBlank()) return false

        // Both casts here and below throw if the shared states hold another subtype.
        val settingsState = AppStateHolder.uiStateFlow.value as SettingsState
        if (settingsState.videoPlayer.dontFallBack) return false

        val candidates = (ScrapeManager.state.value as ScraperResultsState).links
        if (candidates.isEmpty()) return false

        val currentSourceKey = PlaybackUtils.buildCacheKey(
            uiState.currentLinkHash,
            uiState.currentBellebexProviderKey,
        )
        // Recording the current source first keeps the job from picking the link that is already
        // playing.
        if (currentSourceKey != null) seenSources += currentSourceKey

        // Skip every candidate already tried, by cache key or by its trimmed hash.
        val filteredCandidates = ArrayList<CachedLinkResult>()
        for (candidate in candidates) {
            val rawHash = candidate.hash
            // A candidate with no cache key is checked by its raw hash instead.
            val key = PlaybackUtils.buildCacheKey(candidate.hash, candidate.linkType) ?: rawHash
            if (seenSources.contains(key)) continue
            val trimmedKey = rawHash.trim()
            // The trimmed check catches sources recorded by bare hash; for example, a seen "abc"
            // matches a candidate hash " abc ".
            if (!trimmedKey.isBlank() && seenSources.contains(trimmedKey)) continue
            filteredCandidates += candidate
        }
        if (filteredCandidates.isEmpty()) return false

        // If an earlier call already set the flag, true is returned without launching a second
        // job; the flag is set only once untried candidates exist.
        if (!fallbackTriggered.compareAndSet(false, true)) return true

        PlaybackUtils.setFlagState(pendingState, false)
        PlaybackUtils.setBooleanState(fallbackState, true)
        sourceState.value = true

        scope.launch {
            PlaybackPrepareJob(
                position,
                viewModel,
                fallbackTriggered,
                filteredCandidates,
                scraperConfig,
                httpClient,
                startState,
                pendingState,
                fallbackState,
                sourceState,
                retryState,
            ).invoke(this)
        }
        return true
    }
}
