/*
 * Builds a click callback that forwards each home item to openMetaItemAction, together with the
 * captured settings state and navigation objects.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.State
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click handler for a home item: opens it in a coroutine on the given scope.
fun openItemAction(
    scope: CoroutineScope,
    context: Context,
    directPlay: Boolean,
    playerViewModel: PlayerViewModel,
    navController: androidx.navigation.NavHostController,
    detailsViewModel: VideoDetailsViewModel,
    sourceKey: String,
    state: State<SettingsState>
): (HomeMetaItem) -> Unit = { item ->
    scope.launch {
        // Each click launches its own coroutine, so the callback returns at once; the State object
        // is passed on, not a snapshot of its value.
        openMetaItemAction(context, item, directPlay, playerViewModel, navController, detailsViewModel, sourceKey, state)
    }
}
