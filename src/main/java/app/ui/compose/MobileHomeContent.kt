package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.SectionRequest
import app.screens.HomeTab
import app.screens.NavigationState
import app.screens.tabToType
import coil.compose.AsyncImage
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.HomeUiState
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.flow.distinctUntilChanged

/** Id of the continue watching row; its cards resume playback instead of opening details. */
private const val CONTINUE_WATCHING_ID = "continue_watching"

/**
 * The kids home loads on its own: a kids profile asks the view model for it when the shell shows.
 */
fun syncKidsHome(isKids: Boolean, model: HomeViewModel) {
    if (isKids) model.ensureKidsHomeLoaded()
}

/** The first rows of a home tab load when it is shown; the watchlist tab has none. */
fun loadHomeTab(tab: HomeTab, model: HomeViewModel) {
    tab.tabToType()?.let { model.requestSectionsAround(it, 0) }
}

/**
 * The phone home list: header (the hero or the watchlist header) first, then one row per section
 * of homeUiState, with the loading state, the error and emptyMessage (when there are no sections)
 * in between, under the floating topBar. Rows load around the one on screen (feed is null for
 * lists with nothing to load). A row's "See all" opens it as a catalog of sectionKind; continue
 * watching cards resume, other cards open the title.
 */
@Composable
fun MobileHomeContent(
    homeUiState: HomeUiState,
    onOpenVideo: (HomeMetaItem) -> Unit,
    onOpenContinueWatching: (HomeMetaItem) -> Unit,
    onOpenCatalogBrowse: (NavigationState, String) -> Unit,
    sectionKind: NavigationState,
    model: HomeViewModel,
    feed: SectionRequest?,
    isKids: Boolean,
    listState: LazyListState,
    modifier: Modifier,
    bottomPadding: Dp,
    topBar: @Composable () -> Unit,
    header: @Composable () -> Unit,
    emptyMessage: String? = null,
) {
    // The header is item 0, so row n of the list is section n - 1. Kids rows all load with the
    // kids home.
    LaunchedEffect(listState, feed, isKids) {
        if (feed == null || isKids) return@LaunchedEffect
        snapshotFlow { listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { index -> model.requestSectionsAround(feed, (index - 1).coerceAtLeast(0)) }
    }
    Box(modifier) {
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(bottom = bottomPadding + 16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            item(key = "mobile_home_scroll_header", contentType = "header") { header() }
            if (homeUiState.sections.isEmpty()) {
                val message = when {
                    homeUiState.isLoading -> "Loading\u2026"
                    homeUiState.error != null -> homeUiState.error
                    else -> emptyMessage
                }
                if (message != null) {
                    item(key = "mobile_home_empty", contentType = "empty") { EmptyText(message) }
                }
            } else {
                homeUiState.error?.let { error -> item(key = "mobile_home_error") { EmptyText(error) } }
                items(homeUiState.sections, key = { it.id }, contentType = { "row" }) { section ->
                    val isContinueWatching = section.id == CONTINUE_WATCHING_ID
                    MobileHomeRow(
                        section = section,
                        onSeeAll = if (isContinueWatching || section.items.isEmpty()) null else {
                            { onOpenCatalogBrowse(sectionKind, section.id) }
                        },
                        onOpen = if (isContinueWatching) onOpenContinueWatching else onOpenVideo,
                    )
                }
            }
        }
        Box(Modifier.align(Alignment.TopCenter)) { topBar() }
    }
}

@Composable
private fun MobileHomeRow(
    section: HomeSection,
    onSeeAll: (() -> Unit)?,
    onOpen: (HomeMetaItem) -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                section.title,
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            if (onSeeAll != null) {
                Text(
                    "See all",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 13.sp,
                    modifier = Modifier.clickable { onSeeAll() }.padding(6.dp),
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        if (section.items.isEmpty()) {
            EmptyText("Loading\u2026")
        } else {
            val poster = smallPosterSize
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                items(section.items, key = { it.id }) { item ->
                    Column(
                        Modifier
                            .width(poster.width.dp)
                            .clickable { onOpen(item) }
                    ) {
                        AsyncImage(
                            model = item.posterUrl,
                            contentDescription = item.title,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(poster.width.dp, poster.height.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0xFF202024)),
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            item.title,
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun EmptyText(text: String) {
    Text(
        text,
        color = Color.White.copy(alpha = 0.6f),
        fontSize = 14.sp,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
    )
}
