/*
 * Serves one of two roles, fixed by the constructor that built it. Kind 0 turns a seek-bar
 * fraction into a preview position and schedules a delayed state refresh. Kind 1 adds the search
 * recommendation items to a LazyGridScope, plus a loading footer. Each constructor sets only its
 * own group of lateinit fields, and scope is shared by both, so invoke may read only the group its
 * kind set. Reading a field from the other group throws UninitializedPropertyAccessException.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer
import app.screens.SearchItemsIndexedContent
import app.screens.SearchRecommendationsUiState
import app.screens.gridCells
import app.screens.loadingMoreFooter
import app.ui.compose.ItemKeyLambda
import app.ui2.KeyEventLambda
import com.ralvonia.tv.screens.SearchRecommendationsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * SeekAndGridLambda with its kinds mapped to the build's classes (moved out of SeekAndGridLambda.kt, which stays
 * out): kind 0 handles seek-bar scrubbing, kind 1 fills the search recommendations grid (searchRecommendationsBrowse).
 */
class SeekAndGridLambda : (Any?) -> Unit {

    /**
     * Only the constructors set this, to 0 or 1. invoke sends 0 to the seek branch and any other
     * value to the grid branch.
     */
    private val kind: Int

    /**
     * The fields from here through seekJobState are set only by the seek constructor, except
     * scope, which both constructors set.
     */
    private lateinit var durationState: MutableState<Long>
    private lateinit var player: ExoPlayer
    private lateinit var seekingFlag: AtomicBoolean
    private lateinit var positionState: MutableState<Long?>
    private lateinit var playingState: MutableState<Boolean>
    private lateinit var bufferingState: MutableState<Boolean>
    private lateinit var visibleState: MutableState<Boolean>
    private lateinit var scope: CoroutineScope
    /**
     * Holds the pending refresh job, so the next drag can cancel it before starting its own.
     */
    private lateinit var seekJobState: MutableState<Job?>

    /**
     * The fields from here through content are set only by the grid constructor. They are passed
     * as they are to SearchItemsIndexedContent.
     */
    private lateinit var itemsState: State<SearchRecommendationsUiState>
    private lateinit var itemCache: Map<String, FocusRequester>
    private lateinit var onItemAction: () -> Unit
    private lateinit var first: FocusRequester
    private lateinit var second: FocusRequester
    private lateinit var listState: LazyListState
    private lateinit var viewModel: SearchRecommendationsViewModel
    private lateinit var content: (Any?) -> Unit

    constructor(
        durationState: MutableState<Long>,
        player: ExoPlayer,
        seekingFlag: AtomicBoolean,
        positionState: MutableState<Long?>,
        playingState: MutableState<Boolean>,
        bufferingState: MutableState<Boolean>,
        visibleState: MutableState<Boolean>,
        scope: CoroutineScope,
        seekJobState: MutableState<Job?>,
    ) {
        this.kind = 0
        this.durationState = durationState
        this.player = player
        this.seekingFlag = seekingFlag
        this.positionState = positionState
        this.playingState = playingState
        this.bufferingState = bufferingState
        this.visibleState = visibleState
        this.scope = scope
        this.seekJobState = seekJobState
    }

    constructor(
        itemsState: State<SearchRecommendationsUiState>,
        itemCache: Map<String, FocusRequester>,
        onItemAction: () -> Unit,
        scope: CoroutineScope,
        first: FocusRequester,
        second: FocusRequester,
        listState: LazyListState,
        viewModel: SearchRecommendationsViewModel,
        content: (Any?) -> Unit,
    ) {
        this.kind = 1
        this.itemsState = itemsState
        this.itemCache = itemCache
        this.onItemAction = onItemAction
        this.scope = scope
        this.first = first
        this.second = second
        this.listState = listState
        this.viewModel = viewModel
        this.content = content
    }

    /**
     * arg must fit the kind: a Float fraction for kind 0, a LazyGridScope otherwise. Any other
     * type throws ClassCastException at the cast.
     */
    override operator fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val value = arg as Float
                val durationState = durationState
                val totalDuration = durationState.value
                // With a zero or negative duration, the drag is ignored: no scrub starts, the
                // position stays as it was and no job is launched.
                if (totalDuration > 0L) {
                    PlaybackUtils.beginScrub(
                        player,
                        seekingFlag,
                        durationState,
                        positionState,
                        playingState,
                        bufferingState,
                        visibleState
                    )
                    // The duration is read again, since starting the scrub may have updated it
                    val previewPosition = (durationState.value * value).toLong().coerceIn(0L, durationState.value)
                    // Example: with a duration of 600000 ms, a fraction of 0.25 gives 150000. A
                    // fraction of 1.3 would give 780000, clamped to 600000. Any negative fraction
                    // gives 0.
                    positionState.value = previewPosition
                    // Cancelling first keeps at most one delayed refresh from this lambda pending.
                    // Each drag replaces the stored job with its own.
                    seekJobState.value?.cancel()
                    seekJobState.value = scope.launch {
                        delayedStateRefresh(
                            previewPosition,
                            durationState,
                            player,
                            seekingFlag,
                            bufferingState,
                            positionState,
                            visibleState,
                            playingState,
                            seekJobState
                        )
                    }
                }
            }

            else -> {
                // The item list is read once, so count, key, contentType and the item content all
                // work on the same snapshot of the list.
                val grid = arg as LazyGridScope
                val items = itemsState.value.items
                val tag = LambdaDispatcher(13)
                val count = items.size
                val key = KeyEventLambda(22, tag, items)
                val keyContentType = ItemKeyLambda(items, 19)
                val itemContent = composableLambdaInstance(
                    -1942245546,
                    true,
                    SearchItemsIndexedContent(
                        items,
                        itemCache,
                        onItemAction,
                        scope,
                        itemsState,
                        first,
                        second,
                        listState,
                        viewModel,
                        content
                    )
                )
                // The key lambda is cast to the (Int) -> Any type that items needs. Each index is
                // passed to the shared composable item content, together with the current
                // composer.
                @Suppress("UNCHECKED_CAST")
                grid.items(
                    count = count,
                    key = key as (Int) -> Any,
                    contentType = keyContentType,
                ) { index -> itemContent.invoke(this, index, currentComposer, 0) }
                // The footer is added after the items only while more results are loading. It is
                // spanned by gridCells.
                if (itemsState.value.loadingMore) {
                    val span = gridCells
                    val footerContent = loadingMoreFooter
                    grid.item(span = span, content = footerContent)
                }
            }
        }
    }
}
