package com.ralvonia.tv.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.screens.EpisodesLoadJob
import app.tmdb.TmdbClient
import app.tmdb.TmdbEpisodeRow

class MoreEpisodesViewModel(
    internal val repository: TmdbClient = TmdbClient(),
) : ViewModel() {

    internal val _episodes = MutableStateFlow<List<TmdbEpisodeRow>>(emptyList())
    val episodes: StateFlow<List<TmdbEpisodeRow>> = _episodes.asStateFlow()

    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    internal val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // Incremented for every started load and handed to it as its generation, and on every clear.
    internal var requestGen = 0

    /**
     * Clears the list when either id is not positive, otherwise starts a new load.
     */
    fun loadEpisodes(
        tmdbId: Int,
        seasonNumber: Int,
        loadAll: Boolean = false,
        expectedSeasonName: String? = null,
        preferredLanguage: String = "en",
    ) {
        // The list is cleared, requestGen raised and loading ended on this path: error keeps its
        // value.
        if (tmdbId <= 0 || seasonNumber <= 0) {
            requestGen++
            _episodes.value = emptyList()
            _isLoading.value = false
            return
        }
        // Pre-increment gives the first load generation 1, and every later call raises requestGen
        // above the gen of any load already running.
        val gen = ++requestGen
        viewModelScope.launch(
            block = EpisodesLoadJob(
                viewModel = this@MoreEpisodesViewModel,
                showId = tmdbId,
                season = seasonNumber,
                includeSpecials = loadAll,
                query = expectedSeasonName,
                sort = preferredLanguage,
                requestGen = gen,
            )
        )
    }
}
