/*
 * Opens a home item by first trying to play a resolved stream for the current profile. If playback
 * starts, it navigates to the player; otherwise it falls back to the item's details screen.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel

suspend fun openMetaItemAction(
    context: Context,
    item: HomeMetaItem,
    fromContinueWatching: Boolean,
    playerViewModel: PlayerViewModel,
    navController: NavHostController,
    videoDetailsViewModel: VideoDetailsViewModel,
    profilePrefix: String,
    settings: State<SettingsState>,
) {
    // If no profile has been stored, the key falls back to "main".
    val profileKey = StartupProfilePrefs.getLastSelectedProfile(context.applicationContext) ?: "main"
    // Progress and continue-watching data are read once as snapshots, so changes made after this
    // point are not seen by this call.
    val progressSnapshot = CatalogStore.getProgress(profileKey)
    val cwSnapshot = CatalogStore.continueWatchingFlow.value
    val isProfileSourceEnabled = settings.value.features.isEnabledForProfile(profileKey)
    val played = playResolvedStream(
        item = item,
        profileId = profileKey,
        progressSnapshot = progressSnapshot,
        cwSnapshot = cwSnapshot,
        isProfileSourceEnabled = isProfileSourceEnabled,
        fromContinueWatching = fromContinueWatching,
        playerViewModel = playerViewModel,
    )
    if (played) {
        navController.navigate("video_player")
    } else {
        // The details view model is given the item before navigation, so the details screen opens
        // with that selection already set.
        videoDetailsViewModel.selectVideoItem(item, fromContinueWatching, profilePrefix)
        openVideoDetails(navController, item)
    }
}
