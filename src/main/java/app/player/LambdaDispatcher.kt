/*
 * Packs many small two-argument callbacks into one class, with kind selecting the behaviour: most
 * kinds cast b and return an id, key or flag, some return or compare the arguments, and kinds 21
 * to 24 count, pick or apply ThreadContextElement values. Arguments are cast unchecked, so passing
 * the wrong type for a kind throws ClassCastException.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListState
import app.model.CloudItem
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.ThreadContextElement
import app.subtitles.OpenSubtitleListItem
import app.screens.CloudProvider
import app.screens.SearchRecommendationEntry
import snapshot.ThreadSnapshotEmpty
import state.IntStateHolder
import threads.ThreadStateBuffer
import app.tmdb.TmdbEpisodeRow
import util.isPurpleTv
import kotlin.coroutines.CoroutineContext

class LambdaDispatcher(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(
        a: Any?,
        b: Any?,
    ): Any? =
        when (kind) {
            0 -> (b as OpenSubtitleListItem).fileId
            1 -> a
            2 ->
                (a as CoroutineContext).plus(b as CoroutineContext.Element)
            3 ->
                (a as CoroutineContext).plus(b as CoroutineContext.Element)
            4 -> a == b
            5 -> isPurpleTv(b as HomeMetaItem)
            // Captures the scroll position as a two-element list of index and offset, so item 4
            // scrolled by 120 px gives [4, 120].
            6 -> (b as LazyListState).let { listOf(it.firstVisibleItemIndex, it.firstVisibleItemScrollOffset) }
            // Joins the source id and file id into one string key, so the same fileId from two
            // sources stays distinct.
            7 -> (b as CloudItem).let { "${it.sourceId}:${it.fileId}" }
            8 -> (b as CloudProvider).id
            9 -> Unit
            10 -> (b as TmdbEpisodeRow).id
            11 -> (b as HomeSection).id
            12 -> (b as SearchRecommendationEntry).id
            13 -> isPurpleTv(b as HomeMetaItem)
            14 -> b
            15 -> isPurpleTv(b as HomeMetaItem)
            16 -> (b as LazyListState).let { listOf(it.firstVisibleItemIndex, it.firstVisibleItemScrollOffset) }
            17 -> (b as LazyListState).let { listOf(it.firstVisibleItemIndex, it.firstVisibleItemScrollOffset) }
            // Flattens the map into alternating key / int value entries.
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val map = b as HashMap<String, Number>
                // Capacity is twice the map size because each entry adds a key and a value; the
                // order follows HashMap iteration.
                val list = ArrayList<Any>(map.size * 2)
                for ((key, value) in map) {
                    list.add(key)
                    list.add(value.toInt())
                }
                list
            }
            19 -> Unit
            20 -> (a as Int) + 1
            21 ->
                if (b is ThreadContextElement<*>) {
                    // Counts ThreadContextElement values: a non-Int a is treated as 1, a count of
                    // 0 returns the element itself, and otherwise the count grows by one; a
                    // non-element b leaves a unchanged.
                    val n = a as? Int ?: 1
                    if (n == 0) b else n + 1
                } else {
                    a
                }
            22 ->
                (a as ThreadContextElement<*>?) ?: (b as? ThreadContextElement<*>)
            23 -> {
                val state = a as ThreadStateBuffer
                if (b is ThreadContextElement<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val element = b as ThreadContextElement<Any?>
                    // updateThreadContext returns the previous value, which is stored at the same
                    // index as its element so the two can be paired later; the local index is read
                    // before the counter advances.
                    val oldValue = element.updateThreadContext(state.context)
                    val index = state.index
                    state.values[index] = oldValue
                    state.index = index + 1
                    state.elements[index] = element
                }
                state
            }
            24 -> a ?: ThreadSnapshotEmpty
            else -> (b as IntStateHolder).intState.intValue
        }
}
