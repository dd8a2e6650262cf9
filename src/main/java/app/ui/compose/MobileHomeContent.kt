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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.home.AppStateHolder
import app.home.CatalogStore
import app.home.HomeCollectionCategory
import app.home.StartupProfilePrefs
import app.playback2.WatchedHistoryCache
import app.trakt.WatchedHistory
import app.home.SectionRequest
import app.screens.HomeTab
import app.screens.NavigationState
import app.screens.tabToType
import app.sync.MediaSyncHelper
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.HomeUiState
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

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
 * Whether a row without items is done, so it is hidden rather than shown as loading: continue
 * watching is filled from the store at once (empty means nothing to resume), any other row once
 * the view model has marked it loaded for its feed (kids rows: the kids home).
 */
fun isEmptyRowDone(model: HomeViewModel, feed: SectionRequest?, isKids: Boolean, sectionId: String): Boolean = when {
    sectionId == CONTINUE_WATCHING_ID -> true
    isKids -> sectionId in model.loadedKidsMain
    feed == SectionRequest.Main -> sectionId in model.loadedMain
    feed == SectionRequest.Movies -> sectionId in model.loadedMovies
    feed == SectionRequest.Tv -> sectionId in model.loadedTv
    // Lists with nothing to load (the watchlist) are complete as given.
    else -> true
}

/**
 * The phone home list: header (the hero or the watchlist header) first, then one row per section
 * of homeUiState, with the loading state, the error and emptyMessage (when there are no sections)
 * in between, under the floating topBar. Rows load around the one on screen (feed is null for
 * lists with nothing to load); a row with no items shows until it is done and is then left out.
 * Each row is the first commit's HomeSectionRow: its view-more card opens it as a catalog of
 * sectionKind; continue watching cards resume, other cards open the title. The collections of the collection index (the main feed's)
 * follow the rows; each opens its hub through onOpenCollection.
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
    collections: List<HomeCollectionCategory> = emptyList(),
    onOpenCollection: (HomeCollectionCategory) -> Unit = {},
) {
    // Rows with items, and rows still loading; each keeps its index in the feed.
    val shownSections = homeUiState.sections.withIndex()
        .filter { (_, section) -> section.items.isNotEmpty() || !isEmptyRowDone(model, feed, isKids, section.id) }
    val feedIndexOfRow by rememberUpdatedState(shownSections.map { it.index })
    // A long press on a continue-watching card asks before hiding the title from the row.
    val hiding = remember { mutableStateOf<HomeMetaItem?>(null) }
    hiding.value?.let { item -> HideContinueWatchingDialog(item, model) { hiding.value = null } }
    // What the rows' cards read (HomeSectionRow): the progress lists, the profile, its watched films and
    // the handlers, read at click time.
    val context = LocalContext.current
    val settings by AppStateHolder.uiStateFlow.collectAsState()
    val appProgress = CatalogStore.progressFlow.collectAsState()
    val syncedProgress = CatalogStore.continueWatchingFlow.collectAsState()
    val profileKey = StartupProfilePrefs.selectedProfile.collectAsState()
    val syncedWatched by WatchedHistory.watchedMovieIds.collectAsState()
    val storedWatched by WatchedHistoryCache.movieIds.collectAsState()
    val watchedIds = if (MediaSyncHelper.isSyncEnabled(context, profileKey.value)) syncedWatched else storedWatched[profileKey.value].orEmpty()
    val openContinueWatching = rememberUpdatedState(onOpenContinueWatching)
    val openVideo = rememberUpdatedState(onOpenVideo)
    val openCatalog = rememberUpdatedState<(NavigationState, HomeSection) -> Unit> { kind, section -> onOpenCatalogBrowse(kind, section.id) }
    val continueWatching = homeUiState.sections.firstOrNull { it.id == CONTINUE_WATCHING_ID }?.items.orEmpty()
    // The header is item 0, so row n of the list is the shown section n - 1, loaded around its
    // index in the feed. Kids rows all load with the kids home.
    LaunchedEffect(listState, feed, isKids) {
        if (feed == null || isKids) return@LaunchedEffect
        snapshotFlow { listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { index ->
                val row = (index - 1).coerceAtLeast(0)
                model.requestSectionsAround(feed, feedIndexOfRow.getOrElse(row) { row })
            }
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
                val sections = shownSections.map { it.value }
                items(
                    sections.size,
                    key = { sections[it].id },
                    contentType = { "row" },
                    itemContent = HomeSectionRow(
                        sections, feed, continueWatching, model, isKids, appProgress, syncedProgress,
                        settings.features.isEnabledForProfile(profileKey.value), profileKey, smallPosterSize, watchedIds,
                        openContinueWatching, openVideo, openCatalog, sectionKind, hiding,
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
            }
            if (collections.isNotEmpty()) {
                item(key = "mobile_home_collections", contentType = "collections") {
                    MobileCollectionsRow(collections, onOpenCollection)
                }
            }
        }
        Box(Modifier.align(Alignment.TopCenter)) { topBar() }
    }
}

/** The collections of the collection index as chips under a "Collections" title; each opens its hub. */
@Composable
private fun MobileCollectionsRow(collections: List<HomeCollectionCategory>, onOpen: (HomeCollectionCategory) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Text(
            "Collections",
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(collections, key = { it.id }) { category ->
                Text(
                    category.name,
                    color = Color.White,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(Color.White.copy(alpha = 0.12f))
                        .clickable { onOpen(category) }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                )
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

/**
 * Asks before hiding [item] from continue watching (the row's long press, on both homes): Hide
 * runs the profile's hide (MediaSyncHelper) and reloads the row from the store; both buttons close.
 */
@Composable
internal fun HideContinueWatchingDialog(item: HomeMetaItem, model: HomeViewModel, onClose: () -> Unit) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(onClick = {
                onClose()
                // The view model's scope: the dialog's own ends as it closes.
                model.viewModelScope.launch {
                    MediaSyncHelper.hideContinueWatchingAsync(context, item.tmdbId, item.type)
                    model.refreshContinueWatchingFromStore()
                }
            }) { Text("Hide") }
        },
        dismissButton = { TextButton(onClick = onClose) { Text("Cancel") } },
        title = { Text("Hide from Continue Watching?") },
        text = { Text(item.title) },
        containerColor = Color(0xFF1E1E1E),
        titleContentColor = Color.White,
        textContentColor = Color(0xFFE0E0E0),
    )
}
