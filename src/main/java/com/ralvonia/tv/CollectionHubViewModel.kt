/*
 * Shows a collection hub as rows of catalog items that load lazily around the focused position. At
 * construction CollectionHubLoader fills configs and the first state, and requestSectionsAround
 * later fetches nearby rows through the Trakt catalog client. The sets loaded and loading hold
 * route ids, so each row is fetched once unless a fetch fails, and updateSection writes each
 * result into the shared state flow by section id.
 */
package com.ralvonia.tv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog2.TraktCatalogClient
import com.ralvonia.tv.data.home.HomeMetaItem
import app.home.CollectionRepository
import app.home.HomeRow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.json.MediaUtils
import app.home.CollectionHubLoader

class CollectionHubViewModel(internal val categoryJsonUrl: String) : ViewModel() {
    private val repository = TraktCatalogClient()
    /**
     * Empty until filled; requestSectionsAround does nothing while it is empty.
     */
    internal var configs: List<HomeRow> = emptyList()
    private val sectionLoadMutex = Mutex()
    private val loaded = mutableSetOf<String>()
    private val loading = mutableSetOf<String>()
    internal val _uiState = MutableStateFlow(HomeUiState(isLoading = true))
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // The list loads once: its rows (without continue watching and "because you watched"),
            // shuffled and cut to 15, become the shell, and the first rows load.
            CollectionHubLoader(this@CollectionHubViewModel).load()
        }
    }

    /** Builds a state with one empty section per catalog entry. */
    fun shellState(entries: List<HomeRow>): HomeUiState =
        HomeUiState(entries.map { HomeSection(it.routeId(), it.title, emptyList()) }, false, null)

    /**
     * Clamps the window to the valid indices: index 1 with radius 2 over 10 rows gives 0..3, and
     * index 20 gives 18..9, which returns early.
     */
    fun requestSectionsAround(index: Int, radius: Int = 2) {
        if (configs.isEmpty()) return
        val start = (index - radius).coerceAtLeast(0)
        val end = (index + radius).coerceAtMost(configs.lastIndex)
        if (start > end) return
        viewModelScope.launch {
            for (i in start..end) {
                val entry = configs[i]
                // The id is marked as loading before the child coroutine starts, so a second
                // request that overlaps this one skips the row.
                if (entry.routeId() in loaded || entry.routeId() in loading) continue
                loading += entry.routeId()
                launch {
                    try {
                        val items = repository.loadCatalogItems(entry)
                        updateSection(entry.routeId(), entry.title, items)
                        loaded += entry.routeId()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // Left out of loaded so a later request retries it.
                    } finally {
                        // Runs on success, failure and cancellation alike, so a row never stays
                        // marked as loading.
                        loading -= entry.routeId()
                    }
                }
            }
        }
    }

    /**
     * Replaces a section with the same id in place, keeping its position, or appends it when none
     * exists; its items are deduplicated through MediaUtils.distinctByKey.
     */
    fun updateSection(
        id: String,
        title: String,
        items: List<HomeMetaItem>,
    ) {
        _uiState.update { state ->
            val sections =
                state.sections.toMutableList().apply {
                    val index = indexOfFirst { it.id == id }
                    val updated = HomeSection(id, title, MediaUtils.distinctByKey(items))
                    if (index >= 0) set(index, updated) else add(updated)
                }
            state.copy(sections = sections)
        }
    }

    /**
     * Returns null when no entry matches or configs has not been filled yet.
     */
    fun findCatalogEntry(sectionId: String): HomeRow? =
        configs.firstOrNull { it.routeId() == sectionId }
}
