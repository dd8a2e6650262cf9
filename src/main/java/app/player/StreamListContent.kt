/*
 * Fills a lazy list with one item per entry of items. Keys come from KeyEventLambda, content types
 * from ItemKeyLambda, and each item's UI from StreamListItem. Every constructor value is passed
 * unchanged to StreamListItem, with items supplied twice. The class holds no state of its own
 * beyond these values.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ralvonia.tv.PlayerViewModel
import data.Repository
import app.ui2.KeyEventLambda
import app.ui.compose.ItemKeyLambda
import keyselectors.KeyFactory
import kotlinx.coroutines.CoroutineScope
import model.StreamInfo
import okhttp3.OkHttpClient

// Content of the stream list column: one composable item per entry of [items].
class StreamListContent(
    val items: List<Any?>,
    val selectedIndex: Int,
    val coroutineScope: CoroutineScope,
    val focusState: State<Int?>,
    val currentStream: StreamInfo?,
    val listState: State<*>,
    val width: Int,
    val height: Int,
    val isLoading: Boolean,
    val repository: Repository,
    val httpClient: OkHttpClient,
    val viewModel: PlayerViewModel,
    val extras: List<TrackCandidate>?,
    val titleState: MutableState<StreamInfo?>,
    val subtitleState: MutableState<StreamInfo?>,
    val menuState: MutableState<Boolean>,
    val playState: MutableState<StreamInfo?>
) : (LazyListScope) -> Unit {
    /**
     * Registers items.size entries, so the key, content type and content lambdas all receive
     * indices that fall within items.
     */
    override fun invoke(scope: LazyListScope) {
        // The item content is wrapped with composableLambdaInstance so that StreamListItem runs as
        // composable code for each index.
        scope.items(
            count = items.size,
            key = KeyEventLambda(13, KeyFactory(27), items),
            contentType = ItemKeyLambda(items, 11),
            itemContent = composableLambdaInstance(
                2039820996,
                true,
                StreamListItem(
                    items,
                    selectedIndex,
                    coroutineScope,
                    focusState,
                    currentStream,
                    listState,
                    width,
                    height,
                    isLoading,
                    repository,
                    httpClient,
                    viewModel,
                    extras,
                    items,
                    titleState,
                    subtitleState,
                    menuState,
                    playState
                )
            )
        )
    }
}
