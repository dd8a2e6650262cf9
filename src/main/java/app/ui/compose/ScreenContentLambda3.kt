/*
 * Draws one of two parts of a screen, chosen by id, from three untyped values whose meaning
 * depends on that id. Id 0 lays out a header row: a 32 dp logo and an 18 dp-tall wordmark on the
 * left, and a 38 dp rounded, clickable search icon on the right. Any other id emits one
 * CastMemberItem for each cast member in a list. Each value is cast where it is used, so passing
 * the wrong type for the id throws ClassCastException.
 */
package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.screens.ActionCallback
import app.screens.CastMemberItem
import app.textstyle.ComposeUtils
import app.tmdb.TmdbCastMember
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * For id 0, first is the search click handler and second and third are the image requests for the
 * logo and the wordmark. For any other id, first is the cast list, second a FocusRequester and
 * third the selection callback.
 */
public class ScreenContentLambda3(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val id: Int,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    public operator fun invoke(scope: Any) {
        when (id) {
            0 -> {
                // Header row: logo and wordmark on the left, search button on the right
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        AsyncImage(
                            model = second as ImageRequest,
                            contentDescription = null,
                            modifier = Modifier.size(32.dp),
                        )
                        Spacer(Modifier.width(6.dp))
                        // FillHeight combined with wrapContentWidth keeps the wordmark at a fixed
                        // 18 dp height with its aspect ratio intact, anchored to the start.
                        AsyncImage(
                            model = third as ImageRequest,
                            contentDescription = null,
                            modifier = Modifier.height(18.dp).wrapContentWidth(),
                            alignment = Alignment.CenterStart,
                            contentScale = ContentScale.FillHeight,
                        )
                    }
                    Box(
                        modifier = Modifier
                            .size(38.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(onClick = first as () -> Unit),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = ComposeUtils.searchIcon(),
                            contentDescription = "Search",
                            modifier = Modifier.size(20.dp),
                            tint = Color.White,
                        )
                    }
                }
            }

            else -> {
                val onSelect = third as (TmdbCastMember) -> Unit
                (first as List<TmdbCastMember>).forEachIndexed { index, person ->
                    val isFirst = index == 0
                    // Keyed on onSelect and person, so the same ActionCallback is reused across
                    // recompositions until either one changes.
                    val onClick = remember(onSelect, person) { ActionCallback(onSelect, person, 0) }
                    // Every item receives the same FocusRequester.
                    CastMemberItem(person, isFirst, second as FocusRequester, onClick)
                }
            }
        }
    }
}
