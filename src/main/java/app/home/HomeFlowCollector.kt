/*
 * Sends flow emissions to the home view model, with kind choosing how they are handled. Kind 0
 * takes catalog id lists, kind 1 takes continue-watching snapshots, and any other kind re-checks
 * the because-you-watched row. Each branch casts the value without checking it first.
 */
package app.home

import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class HomeFlowCollector(
    private val kind: Int,
    private val viewModel: HomeViewModel,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (kind) {
            0 -> applyCatalogIds(value as List<Map<String, Any?>>)
            1 -> {
                val emission = value as ContinueWatchingStoreSnapshot
                viewModel.updateTabSections(
                    tab = SectionRequest.Main,
                    sectionId = "continue_watching",
                    title = emission.title,
                    items = emission.items,
                )
                viewModel.syncKidsContinueWatchingRow(emission.items)
            }
            else -> viewModel.applyBecauseYouWatchedDependencyChangeIfNeeded()
        }
    }

    private suspend fun applyCatalogIds(ids: List<Map<String, Any?>>) {
        val snapshot = viewModel.computeMainCatalogs(ids)
        // Returns early when the computed catalogs match the current ones, so sections that are
        // already loaded are not thrown away.
        if (viewModel.sameCatalogIds(snapshot, viewModel.configsMainList)) return
        viewModel.configsMainList = snapshot
        // Both caches are cleared before the shell state is published, so entries from the old
        // catalog list do not carry over to the new one.
        viewModel.loadedMain.clear()
        viewModel.loadingMain.clear()
        viewModel._uiState.update { current ->
            current.copy(
                main = viewModel.shellState(viewModel.configsMainList)
            )
        }
        viewModel.refreshContinueWatchingFromStore()
        viewModel.requestSectionsAround(SectionRequest.Main, 0, 6)
    }
}
