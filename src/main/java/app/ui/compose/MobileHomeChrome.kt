package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.screens.HomeTab

/**
 * White at alpha 0x1F, about 12%: the bottom bar's selected-tab pill.
 */
internal val TabBarTint = Color(0x1FFFFFFF)

/** How far the phone home list scrolls before the top bar has fully taken the hero colour. */
private val HomeScrollFadeDistance = 240.dp

/**
 * Scroll progress of the phone home list for the top bar and the backdrop: 0 at the top, rising
 * with the first item's offset, 1 once the list has scrolled HomeScrollFadeDistance or past the
 * first item.
 */
fun homeScrollProgress(density: Density, listState: LazyListState): Float {
    if (listState.firstVisibleItemIndex > 0) return 1f
    val distance = with(density) { HomeScrollFadeDistance.toPx() }
    return (listState.firstVisibleItemScrollOffset / distance).coerceIn(0f, 1f)
}

/**
 * The backdrop of the phone home: the hero colour (faded by heroAlpha, and away as the list
 * scrolls) running down into black.
 */
fun DrawScope.drawHomeBackdrop(scrollProgress: () -> Float, color: Color, heroAlpha: Float) {
    val alpha = heroAlpha * (1f - 0.6f * scrollProgress().coerceIn(0f, 1f))
    drawRect(Color.Black)
    drawRect(
        Brush.verticalGradient(
            0f to color.copy(alpha = alpha),
            0.7f to Color.Black,
            endY = size.height,
        )
    )
}

/**
 * The sliding pill behind the selected tab of the bottom bar: index is the (animated, so possibly
 * fractional) slot of the selected tab among tabCount equal slots.
 */
fun DrawScope.drawTabIndicator(tabCount: Int, index: Float) {
    if (tabCount <= 0) return
    val slot = size.width / tabCount
    val inset = 4.dp.toPx()
    drawRoundRect(
        color = TabBarTint,
        topLeft = Offset(slot * index + inset, inset),
        size = Size(slot - 2 * inset, size.height - 2 * inset),
        cornerRadius = CornerRadius(size.height / 2),
    )
}

/** Click of a bottom bar tab: no ripple, the sliding indicator shows the press. */
fun Modifier.tabClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick,
    )
}

/**
 * The header of the phone's watchlist tab: its title, chips that open the home tabs (kids have
 * only the main one) and the categories chip that opens the catalog picker.
 */
@Composable
fun MobileWatchlistHeader(
    onSelectHomeTab: (HomeTab) -> Unit,
    isKids: Boolean,
    gradientColor: Color,
    onOpenCatalogPicker: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(gradientColor, Color.Transparent)))
            .padding(start = 20.dp, end = 20.dp, top = 72.dp, bottom = 16.dp)
    ) {
        Text("Watchlist", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val tabs = if (isKids) listOf(HomeTab.Main) else listOf(HomeTab.Main, HomeTab.Movies, HomeTab.TvShows)
            tabs.forEach { tab ->
                val label = when (tab) {
                    HomeTab.Movies -> "Movies"
                    HomeTab.TvShows -> "TV Shows"
                    else -> "Home"
                }
                ContentBlock(label, Modifier, Color.White.copy(alpha = 0.08f), Color.White, Color.White.copy(alpha = 0.35f), false, { onSelectHomeTab(tab) })
            }
            MobileHeroCategoriesChip(onOpenCatalogPicker)
        }
    }
}
