/*
 * Creates the browse screen's view model through the lifecycle factory, passing the stored title,
 * list source, starting items and filter flag along with a new TraktCatalogClient on each create
 * call.
 */
package app.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.catalog2.TraktCatalogClient
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.CatalogBrowseViewModel

/**
 * Factory that builds a [CatalogBrowseViewModel] from a title, a list source and the initial items.
 */
class CatalogBrowseViewModelFactory(
    private val title: String,
    private val plan: ListSource,
    private val initialItems: List<HomeMetaItem>,
    private val enableFilters: Boolean
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws IllegalArgumentException when the requested class cannot hold a
        // CatalogBrowseViewModel.
        require(modelClass.isAssignableFrom(CatalogBrowseViewModel::class.java))
        return CatalogBrowseViewModel(
            TraktCatalogClient(),
            title,
            plan,
            initialItems,
            enableFilters
        ) as T
    }
}
