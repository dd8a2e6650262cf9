/*
 * Coroutine block that asks the catalog browse view model to load its first page. The scope it is
 * given is not used.
 */
package app.screens

import com.ralvonia.tv.screens.CatalogBrowseViewModel
import kotlinx.coroutines.CoroutineScope

class CatalogFirstPageLoad(
    private val viewModel: CatalogBrowseViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.loadFirstPage()
    }
}
