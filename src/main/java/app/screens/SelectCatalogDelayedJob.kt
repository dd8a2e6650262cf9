/*
 * Waits half a second, then selects the given catalog on the search recommendations view model.
 */
package app.screens

import com.ralvonia.tv.screens.SearchRecommendationsViewModel
import kotlinx.coroutines.delay

class SelectCatalogDelayedJob(
    private val model: SearchRecommendationsViewModel,
    private val catalog: SearchRecommendationEntry
) {
    suspend operator fun invoke() {
        delay(500L)
        model.selectCatalog(catalog)
    }
}
