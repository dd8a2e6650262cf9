/*
 * Fills a lazy list with the Details screen by acting as a function over LazyListScope, adding two
 * items in order: the hero first, then the body. Plain values such as titleAlpha or year are fixed
 * when the object is built. The MutableState and State fields are handed through unchanged, so the
 * hero and body composables read current values and can write shared flags like expandedState,
 * menuOpen or selectedSeason. The caller then sees those writes. meta is the only value given to
 * both items.
 */
package app.ui.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralvonia.tv.data.home.HomeMetaItem
import options.DetailsStreamOptions
import streaming.DetailsStreamingUiState
import theme.ScreenColors

/**
 * Purpose: Details ekranının LazyColumn içeriğini (hero ve gövde öğeleri) üreten lambda.
 */
class DetailsScreenContent(
    val meta: HomeMetaItem,
    val backdropUrl: String?,
    val inLibrary: Boolean,
    val subtitle: String,
    val expandedState: MutableState<Boolean>,
    val titleAlpha: Float,
    val genre: String,
    val runtime: String,
    val cast: List<String>,
    val overview: String?,
    val year: Int,
    val isWatched: Boolean,
    val trailerUrl: String?,
    val selectedSeason: MutableState<Int>,
    val scope: kotlinx.coroutines.CoroutineScope,
    val context: android.content.Context,
    val isLoggedIn: Boolean,
    val progress: State<Long>,
    val streamState: DetailsStreamingUiState,
    val hasSubtitles: Boolean,
    val quality: String?,
    val colors: ScreenColors,
    val releaseDate: String,
    val isFullyLoaded: Boolean,
    val isSeries: Boolean,
    val seasons: List<String>,
    val director: String,
    val similarItems: List<HomeMetaItem>,
    val hasError: Boolean,
    val streamOptions: DetailsStreamOptions,
    val providerName: String,
    val onPlayClick: Function3<*, *, *, *>,
    val episodeCount: Int?,
    val seasonCount: Int?,
    val downloadState: androidx.compose.runtime.MutableState<String?>,
    val watchedState: MutableState<Boolean>,
    val menuOpen: MutableState<Boolean>,
    val sheetVisible: MutableState<Boolean>,
    val currentIndex: Int?,
    val onEpisodeClick: Function3<*, *, *, *>,
    val selectedItem: MutableState<HomeMetaItem?>,
    val scrollIndex: MutableIntState,
    val isPlaying: State<Boolean>,
    val bufferState: State<Boolean>,
    val errorState: State<String?>,
    val isCompact: Boolean,
    val sourceId: String,
    val uiState: State<String?>,
    val pendingRequest: State<String?>
) : (LazyListScope) -> Unit {


    // Each call adds exactly two items to the given scope, so the list this builds is always hero
    // plus body.
    override fun invoke(p1: LazyListScope) {
        // The fixed key lets the lazy list keep this item's state and scroll position across
        // updates; keys must be unique within one list.
        p1.item(key = "details_hero", contentType = "details_hero") {
            DetailsScreenSlot(data = DetailsScreenHeroData(meta, backdropUrl, inLibrary, subtitle, expandedState))
        }

        p1.item(key = "details_body", contentType = "details_body") {
            // Arguments are passed by position, and many share a type (String, Boolean,
            // MutableState). Their order must therefore match DetailsBodyContent's parameters
            // exactly, because a swap can still compile.
            DetailsBodyContent(titleAlpha, genre, runtime, cast, meta, overview, year, isWatched, trailerUrl, selectedSeason, scope, context, isLoggedIn, progress, streamState, hasSubtitles, quality, colors, releaseDate, isFullyLoaded, isSeries, seasons, director, similarItems, hasError, streamOptions, providerName, onPlayClick, episodeCount, seasonCount, downloadState, watchedState, menuOpen, sheetVisible, currentIndex, onEpisodeClick, selectedItem, scrollIndex, isPlaying, bufferState, errorState, isCompact, sourceId, uiState, pendingRequest)
        }
    }
}
