/*
 * A lazy-list content block that emits one item per entry of one of two lists, depending on which
 * constructor built it. Each public constructor fills one builder slot and leaves the other null,
 * so invoke runs exactly one of them. The first reads the list held in subtitleMap. The second
 * reads the catalogs of the current SearchRecommendationsUiState. Both pass the element and their
 * remaining arguments to LazyListItemContent. Item keys come from each element's hashCode, and
 * content types are all null.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.ralvonia.tv.screens.SearchRecommendationsViewModel
import kotlinx.coroutines.CoroutineScope
import app.screens.SearchRecommendationsUiState

internal class LazyListContent private constructor(
    private val content: (LazyListScope.() -> Unit)?,
    private val content2: (LazyListScope.() -> Unit)?,
) : (LazyListScope) -> Unit {
    constructor(
        subtitleMap: MutableState<List<Any>>,
        hasCloseFocus: String,
        result: List<Any>,
        onResultSelected: FocusRequester,
        playbackResult: CoroutineScope,
        onClearQuery: (Any?, Any?, Any?) -> Unit,
        showThumbnailOptions: MutableState<List<Any>>,
    ) : this({
        // Read inside the builder rather than at construction, so each run of the content sees the
        // state's current list.
        val list = subtitleMap.value
        items(
            count = list.size,
            key = { list[it].hashCode() },
            contentType = { null },
        ) { index ->
            LazyListItemContent(
                list[index],
                hasCloseFocus,
                result,
                onResultSelected,
                playbackResult,
                onClearQuery,
                showThumbnailOptions,
                subtitleMap,
            )
        }
    }, null)
    constructor(
        selectedResult: State<SearchRecommendationsUiState>,
        onEpisodeSelected: FocusRequester,
        onMoreRecommendations: FocusRequester,
        onPlaybackResult: SearchRecommendationsViewModel,
        onLiveSearchResult: FocusRequester,
        onAutoDismiss: () -> Unit,
        closeButtonRequester: MutableState<List<Any>>,
    ) : this(null, {
        // The UI state's value is likewise read on each run, so a new state with different
        // catalogs changes the item count.
        val list = selectedResult.value.catalogs
        items(
            count = list.size,
            key = { list[it].hashCode() },
            contentType = { null },
        ) { index ->
            LazyListItemContent(
                list[index],
                onEpisodeSelected,
                onMoreRecommendations,
                onPlaybackResult,
                onLiveSearchResult,
                onAutoDismiss,
                selectedResult,
                closeButtonRequester,
            )
        }
    })
    override fun invoke(scope: LazyListScope) {
        // With either constructor one slot is null, so the safe calls skip it and only one builder
        // adds items.
        content?.invoke(scope)
        content2?.invoke(scope)
    }
}
