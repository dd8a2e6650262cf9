/*
 * Drives a TV search screen: typed text waits one second before a movie-and-show search, the
 * results fill two rows with the more popular group first, and titles of selected results are kept
 * as a per-profile history in shared preferences. All visible state lives in one state flow, and
 * each method replaces it through copy-based updates. Each search arms a one-shot flag, so only
 * the first result selected after it is added to the history. History is stored under
 * "history_titles_" plus the trimmed profile key, with "main" used when that key is blank, so
 * updateHistory must be called when the profile changes.
 */
package com.ralvonia.tv.screens

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.catalog2.TraktCatalogClient
import app.home.AppStateHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import app.screens.LazyClientHolder
import app.screens.SearchUiState

/**
 * Holds UI state for search and search history.
 */
class SearchViewModel(application: Application, private val isKidsProfile: Boolean) : AndroidViewModel(application) {

    /**
     * History keeps at most ten titles, and a typed query needs one second with no further
     * setQuery call before it is searched.
     */
    private companion object {
        const val MAX_SEARCH_HISTORY_ITEMS = 10
        const val DEBOUNCE_MS = 1_000L
    }

    private val searchHistoryStore = LazyClientHolder(application.applicationContext)
    private val repository = TraktCatalogClient()

    /**
     * Initial state matches what clearQuery restores, apart from history titles, which init fills
     * in asynchronously.
     */
    private val _ui = MutableStateFlow(
        SearchUiState(
            query = "",
            loading = false,
            error = null,
            firstRowTitle = "Movies",
            firstRowItems = emptyList(),
            secondRowTitle = "TV Shows",
            secondRowItems = emptyList(),
            hasSearchedWithResults = false,
            searchHistoryTitles = emptyList(),
        )
    )
    val uiState: StateFlow<SearchUiState> = _ui
        .asStateFlow()

    /** Profile id for per-profile search history keys. */
    var activeProfileKey: String = "main"

    init {
        // Loads the stored search history of the active profile.
        viewModelScope.launch {
            // Reads activeProfileKey when the coroutine runs, which is "main" unless it was
            // changed before then; a missing entry parses as an empty array, and any parse failure
            // yields an empty history rather than an error.
            val profileId = activeProfileKey.trim().ifBlank { "main" }
            val storedTitles = runCatching {
                val historyArray = JSONArray(searchHistoryStore.client.getString("history_titles_$profileId", null) ?: "[]")
                List(historyArray.length()) { historyArray.getString(it) }
            }.getOrDefault(emptyList())
            _ui.update { currentState ->
                currentState.copy(searchHistoryTitles = storedTitles)
            }
        }
    }

    /**
     * Holds the pending debounced or submitted search, so a newer query, submission or clear can
     * cancel it before it writes stale results.
     */
    private var debounceJob: Job? = null
    /**
     * Each search sets this and the first recorded selection clears it, so at most one title is
     * recorded per search.
     */
    private var canRecordSearchResultSelection = false


    /**
     * Cancels any pending search and resets results and row order to movies first, but leaves
     * search history untouched.
     */
    fun clearQuery() {
        debounceJob?.cancel()
        _ui.update { currentState ->
            currentState.copy(
                query = "",
                loading = false,
                error = null,
                firstRowTitle = "Movies",
                firstRowItems = emptyList(),
                secondRowTitle = "TV Shows",
                secondRowItems = emptyList(),
                hasSearchedWithResults = false,
            )
        }
    }

    /** Updates the query and runs search after [DEBOUNCE_MS] of no typing. Search is skipped for kids profiles. */
    fun setQuery(text: String) {
        _ui.update { ds_currentState ->
            ds_currentState.copy(query = text, error = null)
        }
        // Cancelling first means only the last call in a one-second burst reaches runSearch; e.g.
        // typing "ma" and then "mat" 300 ms later searches only "mat".
        debounceJob?.cancel()
        // Blank text clears results at once without searching; for kids profiles non-blank text
        // only updates the query, so searching there happens only through submitSearch.
        if (text.isBlank()) {
            _ui.update { ds_currentState ->
                ds_currentState.copy(
                    loading = false,
                    firstRowItems = emptyList(),
                    secondRowItems = emptyList(),
                    hasSearchedWithResults = false,
                )
            }
        } else if (!isKidsProfile) {
            debounceJob = viewModelScope.launch {
                delay(DEBOUNCE_MS)
                runSearch(text)
            }
        }
    }

    /** Runs search immediately. */
    fun submitSearch() {
        // Trims the query, unlike the debounced path, and does nothing when it is empty.
        val ds_queryText = _ui.value.query.trim()
        if (ds_queryText.isEmpty()) return
        debounceJob?.cancel()
        debounceJob = viewModelScope.launch {
            runSearch(ds_queryText)
        }
    }

    /** Searches movies and TV shows and shows the better-scored group in the first row. */
    suspend fun runSearch(query: String) {
        if (query.isEmpty()) return
        // History recording is armed before the request, so a selection made while results are
        // loading is also recorded.
        canRecordSearchResultSelection = true
        _ui.update { currentState ->
            currentState.copy(loading = true, error = null)
        }
        // A blank preferred language falls back to "en"; kids searches pass neither language nor
        // the adult flag.
        val settings = AppStateHolder.uiState.value
        val languageCode = settings.settings.preferredLanguage
        val language = if (languageCode.isBlank()) "en" else languageCode
        // The settings hold no adult-content option, so TMDB is searched without adult titles.
        val includeAdult = false
        runCatching {
            if (isKidsProfile) {
                repository.searchKids(query)
            } else {
                repository.search(query, language, includeAdult)
            }
        }.onSuccess { (movies, shows) ->
            val movieItems = movies.map { it.item }
            val showItems = shows.map { it.item }
            // Each list's first entry serves as its top score, and an empty list counts as 0.0;
            // e.g. movies topping at 12.5 and shows at 30.0 put shows first, while a tie keeps
            // movies first.
            val topMovieScore = movies.firstOrNull()?.popularity ?: 0.0
            val hasResults = movieItems.isNotEmpty() || showItems.isNotEmpty()
            if ((shows.firstOrNull()?.popularity ?: 0.0) > topMovieScore) {
                _ui.update { currentState ->
                    currentState.copy(
                        loading = false,
                        firstRowTitle = "TV Shows",
                        firstRowItems = showItems,
                        secondRowTitle = "Movies",
                        secondRowItems = movieItems,
                        hasSearchedWithResults = hasResults,
                    )
                }
            } else {
                _ui.update { currentState ->
                    currentState.copy(
                        loading = false,
                        firstRowTitle = "Movies",
                        firstRowItems = movieItems,
                        secondRowTitle = "TV Shows",
                        secondRowItems = showItems,
                        hasSearchedWithResults = hasResults,
                    )
                }
            }
        }.onFailure { searchError ->
            if (searchError is CancellationException) throw searchError
            // Cancellation is rethrown above, so a superseded search leaves the state alone; any
            // other failure shows its message, or "Search failed", and clears both rows.
            _ui.update { currentState ->
                currentState.copy(
                    loading = false,
                    error = searchError.message ?: "Search failed",
                    firstRowItems = emptyList(),
                    secondRowItems = emptyList(),
                    hasSearchedWithResults = false,
                )
            }
        }
    }

    /** Prepends [itemTitle] to search history (deduped by title) when a result is selected. */
    fun recordSearchResultSelection(itemTitle: String) {
        // A selection counts only after a search since the last recorded one, and a blank title
        // neither records nor uses up that allowance.
        if (!canRecordSearchResultSelection) return
        val normalizedTitle = itemTitle.trim()
        if (normalizedTitle.isEmpty()) return
        canRecordSearchResultSelection = false
        _ui.update { currentState ->
            val updatedTitles = buildList {
                add(normalizedTitle)
                currentState.searchHistoryTitles.forEach { existingTitle ->
                    if (!existingTitle.equals(normalizedTitle, ignoreCase = true) && size < MAX_SEARCH_HISTORY_ITEMS) {
                        add(existingTitle)
                    }
                }
            }.take(MAX_SEARCH_HISTORY_ITEMS)

            val profileId = activeProfileKey.trim().ifBlank { "main" }
            val keyString = "history_titles_${profileId.trim().ifBlank { "main" }}"
            val historyArray = JSONArray()
            updatedTitles.forEach { historyArray.put(it) }
            // Stores the new list as a JSON array string under the current profile's key,
            // replacing the earlier list.
            searchHistoryStore.client
                .edit()
                .putString(keyString, historyArray.toString())
                .apply()

            currentState.copy(searchHistoryTitles = updatedTitles)
        }
    }

    /** Follows the selected profile ([profileKey]): its stored search history is shown and recorded. */
    fun updateHistory(profileKey: String) {
        // Storing the key makes later recording and clearing use this profile; missing or
        // unreadable stored data shows an empty history.
        activeProfileKey = profileKey
        val profileId = profileKey.trim().ifBlank { "main" }
        val storedTitles = runCatching {
            val historyArray = JSONArray(searchHistoryStore.client.getString("history_titles_$profileId", null) ?: "[]")
            List(historyArray.length()) { historyArray.getString(it) }
        }.getOrDefault(emptyList())
        _ui.update { it.copy(searchHistoryTitles = storedTitles) }
    }

    /** Clears all search history (in-memory and SharedPreferences). */
    fun clearAllSearchHistory() {
        // Removes only the current profile's entry, so other profiles keep their history.
        val profileId = activeProfileKey.trim().ifBlank { "main" }
        val keyString = "history_titles_${profileId.trim().ifBlank { "main" }}"
        searchHistoryStore.client.edit().remove(keyString).apply()
        _ui.update { ds_currentState ->
            ds_currentState.copy(searchHistoryTitles = emptyList())
        }
    }

}
