package app.home

import androidx.navigation.NavController
import com.ralvonia.tv.PlayerViewModel

/**
 * The cloud manager's play callback (ComposableRoute index 1, kind 0): hands the file's resolved URL,
 * its provider id and file name on to [PlayerLauncher], which prepares the player and opens its route.
 */
class MergeGroup(
    private val playerViewModel: PlayerViewModel,
    private val navController: NavController,
    private val kind: Int,
) : (String, String, String) -> Unit {
    override fun invoke(url: String, providerId: String, fileName: String) {
        PlayerLauncher(playerViewModel, navController)(url, providerId, fileName)
    }
}
