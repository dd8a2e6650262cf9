/*
 * Derives a Continue Watching scope key from profile and sync flows and hands each new key to the
 * view model. Only the first two combined values shape the key. The other three only cause a
 * recomputation, and distinctUntilChanged drops results equal to the last one. collect suspends
 * until the calling coroutine is cancelled.
 */
package app.home

import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun homeFlowCollector2(model: HomeViewModel) {

    combine(
        app.home.StartupProfilePrefs.selectedProfile,
        app.cache.ProfileFlow.keyFlow,
        app.trakt.WatchedHistory.movieIdsFlow,
        app.cache.ProfileFlowSource.sources
            .map {
                // The emitted value is ignored; the ids are read fresh on each emission.
                Pair(app.cache.ProfileFlowSource.getUserId(), app.cache.ProfileFlowSource.getProfileKey())
            },
        combine(
            app.ixrivo.ProfileRegistry.profileStateFlow,
            app.sync.SyncState.state
        ) { profileState, syncState ->
            profileState to syncState
        }
    ) { args ->
        val profileKey = args[0] as? String
        // A null or non-String second value becomes null, so the key becomes null.
        val profileId = args[1] as? String

        val realKey = profileKey
            ?.takeIf { it.isNotBlank() }
            ?: "main"

        // Example: profile "kids" with id "u1" gives "u1_kids"; a blank profile gives "u1_main"; a
        // blank id gives null.
        val finalKey = if (profileId.isNullOrBlank()) {
            null
        } else {
            "${profileId}_$realKey"
        }

        finalKey
    }
        .distinctUntilChanged()
        .collect { key -> model.onContinueWatchingScopeChanged(key) }
}
