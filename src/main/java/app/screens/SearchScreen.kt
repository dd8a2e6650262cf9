@file:JvmName("SearchScreenKt")
@file:JvmMultifileClass

package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvonia.tv.data.home.HomeMetaItem

/** Width (dp) of the large posters of the search screen's result rows and recommendations grid. */
const val posterWidthLarge: Float = 150f

/** Space (dp) around a search result section's title. */
const val bottomSpacing: Float = 8f

/** Span of the recommendations grid's footer (the "loading more" row): the whole line. */
val gridCells: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }

/** The recommendations grid's footer while its next page loads (the first commit's ComposableHolder.second). */
val loadingMoreFooter: @Composable LazyGridItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Color.White)
    }
}

/** Background of the selected entry of the recommendation catalog list. */
val selectedBackground: Color = Color.White.copy(alpha = 0.16f)

/** Text colour of the recommendation catalog list's entries. */
val itemTextColor: Color = Color.White.copy(alpha = 0.85f)

/** Shape of a recommendation catalog list entry. */
val itemShape: Shape = RoundedCornerShape(8.dp)

/** Padding inside a recommendation catalog list entry. */
val itemPadding: PaddingValues = PaddingValues(horizontal = 14.dp, vertical = 10.dp)

/**
 * One poster of the search results, the recommendations grid and the home rows: the title's
 * poster (its name on a dark tile when it has none) in [modifier]'s size (140 dp wide, 2:3, where it sets none),
 * with rounded corners of
 * [cornerRadius] (6 dp by default). On TV the focused poster grows a little and gets a white frame;
 * [focusRequester] lets the caller move focus to it.
 */
@Composable
@JvmName("searchBrowsePosterCell")
fun searchBrowsePosterCell(
    item: HomeMetaItem,
    onClick: () -> Unit,
    modifier: Modifier,
    focusRequester: FocusRequester? = null,
    cornerRadius: Dp? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(cornerRadius ?: 6.dp)
    Box(
        modifier = modifier
            .width(140.dp)
            .aspectRatio(2f / 3f)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .scale(if (focused) 1.06f else 1f)
            .clip(shape)
            .background(Color(0xFF1E1E24))
            .border(if (focused) 2.dp else 0.dp, if (focused) Color.White else Color.Transparent, shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        PosterFace(item)
    }
}
