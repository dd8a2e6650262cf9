/*
 * Watches progress, continue-watching items, enrichment state and profile selection, and turns
 * each combined change into a continue-watching state. It then mirrors that state into the view
 * model's error, item list, load state and shell frame. The standalone flows and the shell frame
 * copy are updated together so they stay consistent.
 */
package app.home

import app.ixrivo.ProfileRegistry
import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

private suspend fun HomeViewModel.homeLoadTask() {
    val profileScopedCwState = AppStateHolder.uiStateFlow.map { it.cwEnrichmentState }

    // combine emits only after all five flows have produced a value, then emits again whenever any
    // one of them changes.
    combine(
        CatalogStore.progressFlow,
        CatalogStore.continueWatchingFlow,
        profileScopedCwState,
        ProfileRegistry.profileState,
        StartupProfilePrefs.selectedProfile,
    ) { allProgress, cw, cwState, activeProfileIds, selectedProfile ->
        continueWatchingState(allProgress, cw, cwState, activeProfileIds, selectedProfile)
    }.collect { nextState ->
        when (nextState) {
            // On failure, the list is cleared and the same error message is set both on its own
            // and in the shell frame.
            ContinueWatchingState.Failed -> {
                _continueWatchingError.value = "Continue watching could not be loaded right now."
                _continueWatching.value = emptyList()
                _continueWatchingLoadState.value = ContinueWatchingLoadState.Failed
                // copy keeps every other shell frame field and replaces only the continue-watching
                // fields.
                _shellFrameState.value = _shellFrameState.value.copy(
                    continueWatching = emptyList(),
                    continueWatchingError = "Continue watching could not be loaded right now.",
                )
            }
            is ContinueWatchingState.Ready -> {
                // On success, any earlier error is cleared before the new items are published.
                _continueWatchingError.value = null
                _continueWatching.value = nextState.items
                _continueWatchingLoadState.value = ContinueWatchingLoadState.Ready
                _shellFrameState.value = _shellFrameState.value.copy(
                    continueWatching = nextState.items,
                    continueWatchingError = null,
                )
            }
        }
    }
}
