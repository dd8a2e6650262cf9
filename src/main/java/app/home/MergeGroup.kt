package app.home

import androidx.navigation.NavController
import com.ralvonia.tv.PlayerViewModel

/**
 * The cloud manager's play callback (ComposableRoute index 1, kind 0): the file's resolved URL is
 * prepared in the player and the player route opens. The request headers and the file size the
 * screen hands over are not used: the player takes a plain URL.
 */
class MergeGroup(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavController,
    private val kind: Int,
) : (String, Map<String, String>, Long) -> Unit {
    override fun invoke(url: String, headers: Map<String, String>, size: Long) {
        playerViewModel.prepare(url)
        navController.navigate("video_player")
    }
}
