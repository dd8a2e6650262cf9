/*
 * Keeps the state of a details screen for one selected item: selecting an item stores it in the
 * saved state, clears earlier details and, when the item has a positive TMDB id, loads extra
 * metadata in the background. A generation counter, bumped by every selection and by reset, lets
 * only the newest request write its result, so quick reselection cannot show the details of an
 * earlier item. On creation the item found in the saved state is selected again, which starts its
 * details load anew.
 */
package com.ralvonia.tv.screens

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvonia.tv.data.home.HomeMetaItem
import app.home.AppStateHolder
import app.home.parseHomeMetaItem
import app.home.saveDetailsItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.screens.VideoDetailsUiState
import app.tmdb.TmdbClient
import java.util.concurrent.atomic.AtomicInteger

class VideoDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val dsMetaRepository = TmdbClient()
    private val _uiState = MutableStateFlow(VideoDetailsUiState())
    val uiState: StateFlow<VideoDetailsUiState> = _uiState
    /**
     * Generation of the latest selection or reset; each load compares its own number against it
     * before writing.
     */
    private val requestGeneration = AtomicInteger(0)

    init {
        // Restores the item saved in the navigation state.
        val itemJson = savedStateHandle.get<String>("nav_details_item_json")?.trim() ?: ""
        // A missing or blank entry leaves the default empty state, and JSON that fails to parse is
        // dropped rather than thrown.
        if (!itemJson.isBlank()) {
            val restoredItem = runCatching { parseHomeMetaItem(JSONObject(itemJson)) }.getOrNull()
            if (restoredItem != null) {
                val languageCode = AppStateHolder.uiState.value.settings.preferredLanguage
                val language = if (languageCode.isBlank()) "en" else languageCode
                // Restoring uses the cached details (the settings hold no forceRefresh option), and
                // a blank preferred language falls back to "en".
                selectVideoItem(restoredItem, preferredLanguage = language)
            }
        }
    }

    /**
     * Bumps the focus token so the screen can request focus on the Play button.
     */
    fun requestRestorePlayFocus() {
        _uiState.update { currentState ->
            currentState.copy(
                restorePlayFocusToken = currentState.restorePlayFocusToken + 1,
            )
        }
    }

    /**
     * Bumping the generation discards any load still running, and the saved item is cleared before
     * the state returns to its defaults.
     */
    fun reset() {
        requestGeneration.incrementAndGet()
        savedStateHandle.saveDetailsItem(null)
        _uiState.value = VideoDetailsUiState()
    }

    fun selectVideoItem(item: HomeMetaItem?, forceRefresh: Boolean = false, preferredLanguage: String = "en") {
        val req = requestGeneration.incrementAndGet()
        savedStateHandle.saveDetailsItem(item)
        // Every selection, including null, drops earlier metadata, errors, the cast overlay and
        // the focus token; loading is shown only for a non-null item with a positive id.
        _uiState.update { currentValue ->
            val ds_id = item?.tmdbId ?: 0
            val ds_item = item
            val ds_additionalMeta = null
            val ds_isLoadingDetails = ds_item != null && ds_id > 0
            val ds_detailsError = null
            val ds_showCastDetailsOverlay = false
            val ds_restorePlayFocusToken = 0
            currentValue.copy(
                item = ds_item,
                additionalMeta = ds_additionalMeta,
                isLoadingDetails = ds_isLoadingDetails,
                detailsError = ds_detailsError,
                showCastDetailsOverlay = ds_showCastDetailsOverlay,
                restorePlayFocusToken = ds_restorePlayFocusToken,
            )
        }
        if (item != null && item.tmdbId > 0) {
            viewModelScope.launch {
                val detailsResult = runCatching {
                    dsMetaRepository.loadDetails(item, forceRefresh, preferredLanguage)
                }
                // Ignores results of requests that a newer selection has replaced.
                if (requestGeneration.get() != req) return@launch
                // On success additionalMeta is filled and the error is null; on failure
                // additionalMeta stays null and the exception message is shown.
                _uiState.update { currentValue ->
                    currentValue.copy(
                        additionalMeta = detailsResult.getOrNull(),
                        isLoadingDetails = false,
                        detailsError = detailsResult.exceptionOrNull()?.message,
                    )
                }
            }
        } else if (item != null && (item.tmdbId <= 0)) {
            // An item without a positive id gets an error at once and no request, while a null
            // item gets neither.
            _uiState.update { currentValue ->
                val ds_detailsError = "Missing TMDB id"
                val ds_isLoadingDetails = false
                currentValue.copy(
                    detailsError = ds_detailsError,
                    isLoadingDetails = ds_isLoadingDetails,
                )
            }
        }
    }

    fun setCastDetailsOverlayVisible(visible: Boolean) {
        _uiState.update { currentValue ->
            currentValue.copy(showCastDetailsOverlay = visible)
        }
    }
}
