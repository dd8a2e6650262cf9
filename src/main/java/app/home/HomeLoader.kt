/*
 * Loads the home screen in order. Catalog configs load on the IO dispatcher and are applied, then
 * refreshed remotely. Warm-up and scope collection then start in child coroutines, followed by the
 * home load and the hero refresh.
 */
package app.home

import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.homeLoader(model: HomeViewModel) {
    // Load catalog configs off the main thread
    val loadedCatalogs = withContext(Dispatchers.IO) {
        HomeCatalogFetcher.syncHardcodedCatalogs()
        loadBundledCatalogs2()
    }
    model.applyCatalogConfigs(loadedCatalogs)
    model.refreshCatalogConfigsFromRemote()

    launch { WarmUpTask.init2() }
    launch { homeFlowCollector2(model) }

    model.loadHome()

    model.refreshHeroes()
}
