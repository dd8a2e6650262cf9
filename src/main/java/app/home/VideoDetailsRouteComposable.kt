/*
 * This is the navigation route for a collection hub. It reads title and url from the back stack
 * arguments, builds the callbacks and renders CollectionHubScreen with them. url is passed on
 * still encoded and is also bound into the item opener.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel

@Composable
fun VideoDetailsRouteComposable(
    navController: NavHostController,
    viewModel: VideoDetailsViewModel,
    autoPlay: Boolean,
    source: String,
    backStackEntry: NavBackStackEntry
) {
    val args = backStackEntry.arguments
    // Missing arguments, or a missing key, give empty strings rather than null.
    val title = args?.getString("title").orEmpty()
    val url = args?.getString("url").orEmpty()

    // This timestamp starts at 0 and survives recomposition. It is shared with popBackStackOnce on
    // every back press.
    val lastBackAt = remember { mutableLongStateOf(0L) }

    // Callbacks are remembered so recomposition reuses the same instances.
    val onBack = remember(navController) { { popBackStackOnce(navController, lastBackAt) } }
    // The lambda is rebuilt only when one of these keys changes, so it never captures stale
    // values.
    val onVideoItemClick = remember(viewModel, autoPlay, source, navController) {
        { item: HomeMetaItem ->
            viewModel.selectVideoItem(item, autoPlay, source)
            openVideoDetails(navController, item)
        }
    }
    val onItemOpen = remember(url, navController) { collectionItemOpener(url, navController) }

    CollectionHubScreen(
        title = title,
        encodedRouteValue = url,
        onBack = onBack,
        onVideoItemClick = onVideoItemClick,
        onItemOpen = onItemOpen,
    )
}
