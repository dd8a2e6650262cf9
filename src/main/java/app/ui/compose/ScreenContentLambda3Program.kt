package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.screens.ActionCallback
import app.screens.VideoDetailsContent
import app.tmdb.TmdbCastMember

/**
 * The program's kind of ScreenContentLambda3 (moved out of ScreenContentLambda3.kt, whose kind 0 is the
 * shrunk build's phone header; that file stays out): kind 1 is the TV cast overlay's cast row, a
 * FlowRow body (first = the cast, second = the focus entry, third = the cast click).
 */
class ScreenContentLambda3(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val id: Int,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        (@Composable { castRow() } as (Composer, Int) -> Unit)(p2 as Composer, 1)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun castRow() {
        val onSelect = third as (TmdbCastMember) -> Unit
        (first as List<TmdbCastMember>).forEachIndexed { index, person ->
            val isFirst = index == 0
            // The callback object is keyed on the handler and the person, so it is rebuilt
            // only when one of them changes.
            val onClick = remember(onSelect, person) { ActionCallback(onSelect, person, 0) }
            // Every item gets the same FocusRequester. Only index 0 is flagged as first.
            VideoDetailsContent.CastMemberCard(person, isFirst, second as FocusRequester, onClick as () -> Unit)
        }
    }
}
