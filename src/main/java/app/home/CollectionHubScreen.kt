package app.home

import android.os.SystemClock
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.catalog.openCollectionRow
import app.json.SyncUtils2
import app.screens.TitlePosterCard
import com.ralvonia.tv.CollectionHubViewModel
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * The collection hub route: one row per playlist of the collection index at [encodedRouteValue].
 * Rows load around the visible ones (the view model's requestSectionsAround); a row title's
 * "View all" opens the row in the catalog browse grid through [onItemOpen], a poster opens the
 * title's details through [onVideoItemClick].
 */
@Composable
fun CollectionHubScreen(
    title: String,
    encodedRouteValue: String,
    onBack: () -> Unit,
    onVideoItemClick: (HomeMetaItem) -> Unit,
    onItemOpen: (HomeSection) -> Unit,
) {
    val viewModel: CollectionHubViewModel = viewModel(
        key = "collection-hub-$encodedRouteValue",
        factory = remember(encodedRouteValue) { CollectionHubViewModelFactory(encodedRouteValue) },
    )
    SideEffect { shownCollectionHub = viewModel }
    val state by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    val context = LocalContext.current
    val isTv = remember(context) { isTelevision(context) }
    BackHandler(onBack = onBack)

    // The first rows load as soon as the shell is there, later ones as they scroll into view.
    LaunchedEffect(state.sections.size) {
        if (state.sections.isNotEmpty()) viewModel.requestSectionsAround(0)
    }
    LaunchedEffect(listState, state.sections.size) {
        snapshotFlow { listState.firstVisibleItemIndex }.collect { index ->
            // Item 0 is the title line, so row i sits at list index i + 1.
            if (state.sections.isNotEmpty()) viewModel.requestSectionsAround((index - 1).coerceAtLeast(0))
        }
    }

    // On a TV the first row's first poster takes the focus once it is there and laid out.
    val firstPosterFocus = remember { FocusRequester() }
    val firstRowShown = state.sections.firstOrNull()?.items?.isNotEmpty() == true
    LaunchedEffect(firstRowShown) {
        if (isTv && firstRowShown) SyncUtils2.pollUntilReady(firstPosterFocus, 100L)
    }

    val horizontalPadding = if (isTv) 48.dp else 16.dp
    val posterWidth = if (isTv) 120.dp else 104.dp
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        when {
            state.isLoading && state.sections.isEmpty() ->
                CircularProgressIndicator(color = Color.White, modifier = Modifier.align(Alignment.Center))
            state.error != null && state.sections.isEmpty() ->
                Text(state.error ?: "", color = Color(0xFFFFA099), modifier = Modifier.align(Alignment.Center).padding(24.dp))
            else -> LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 16.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TextButton(onClick = onBack) { Text("Back", color = Color.White) }
                        Text(title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                    }
                }
                if (state.sections.isEmpty()) {
                    item {
                        Text(
                            "Nothing here yet",
                            color = Color.White.copy(alpha = 0.5f),
                            modifier = Modifier.padding(horizontal = horizontalPadding),
                        )
                    }
                }
                itemsIndexed(state.sections, key = { _, section -> section.id }) { row, section ->
                    Column {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                section.title,
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.weight(1f),
                            )
                            TextButton(onClick = { onItemOpen(section) }) {
                                Text("View all", color = Color.White.copy(alpha = 0.8f))
                            }
                        }
                        if (section.items.isEmpty()) {
                            Box(Modifier.fillMaxWidth().height(posterWidth * 1.5f), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator(color = Color.White.copy(alpha = 0.6f))
                            }
                        } else {
                            LazyRow(
                                contentPadding = PaddingValues(horizontal = horizontalPadding),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                            ) {
                                itemsIndexed(section.items, key = { _, it -> it.id }) { index, item ->
                                    TitlePosterCard(item, posterWidth, onClick = { onVideoItemClick(item) },
                                        modifier = if (row == 0 && index == 0) Modifier.focusRequester(firstPosterFocus) else Modifier)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The hub shown last: a row's "View all" grid takes its list source from this hub's entry for the row (createListSource). */
internal var shownCollectionHub: CollectionHubViewModel? = null

/**
 * Back from the hub: presses less than 500 ms after the last handled one are ignored, and only a
 * hub on top of the back stack is popped, so a burst of presses leaves just the hub.
 */
fun popBackStackOnce(navController: NavHostController, lastBackAt: MutableLongState) {
    val now = SystemClock.uptimeMillis()
    if (now - lastBackAt.longValue < 500L) return
    lastBackAt.longValue = now
    val currentRoute = navController.currentDestination?.route ?: ""
    if (currentRoute.startsWith("collection_hub")) navController.popBackStack()
}

/**
 * Opens a hub row in the catalog browse grid (route catalog_browse/collection/<id>), keeping the
 * row's loaded items for the grid: ActionHandler's collection branch (kind 23, openCollectionRow).
 */
fun collectionItemOpener(url: String, navController: NavHostController): (HomeSection) -> Unit {
    return { section -> openCollectionRow(section, url, navController) }
}
