/*
 * Launches one coroutine per home row in this scope, each calling CatalogItemLoader with the row
 * and the view model.
 */
package app.home

import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun CoroutineScope.launchHomeList(items: ArrayList<HomeRow>, viewModel: HomeViewModel): Unit {
    items.forEach { item ->
        launch {
            CatalogItemLoader(item, viewModel)
        }
    }
}
