/*
 * Launches prefetchAll for the kids items in the current language on RemoteDetailsFetcher's scope,
 * returning without waiting for it.
 */
package app.home

import app.bellebex.CatalogItem
import app.playback2.RemoteDetailsFetcher
import app.json.currentLanguageCode
import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.launch

internal suspend fun HomeViewModel.resetKidsSession(kidsList: ArrayList<CatalogItem>) {
    RemoteDetailsFetcher.scope.launch {
        RemoteDetailsFetcher.prefetchAll(kidsList, currentLanguageCode())
    }
}
