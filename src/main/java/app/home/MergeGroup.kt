package app.home

import androidx.navigation.NavController
import com.ralvonia.tv.PlayerViewModel

/**
 * The cloud manager's play callback (ComposableRoute index 1, kind 0): the file's resolved URL is
 * prepared in the player and the player route opens. The provider id and file name the screen hands
 * over are not used: the player takes a plain URL.
 */
class MergeGroup(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavController,
    private val kind: Int,
) : (String, String, String) -> Unit {
    override fun invoke(url: String, providerId: String, fileName: String) {
        playerViewModel.prepare(url)
        navController.navigate("video_player")
    }
}
