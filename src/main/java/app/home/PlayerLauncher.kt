/*
 * Works as a three-string callback that loads a URL, a provider key and a display title into the
 * player model, then opens the video player route.
 */
package app.home

import androidx.navigation.NavController
import com.ralvonia.tv.PlayerViewModel

class PlayerLauncher(
    private val playerModel: PlayerViewModel,
    private val navController: NavController,
) : (String, String, String) -> Unit {
    override fun invoke(url: String, providerId: String, displayFileName: String) {
        playerModel.prepare(url, bellebexProviderKey = providerId, titleOverride = displayFileName)
        navController.navigate("video_player")
    }
}
