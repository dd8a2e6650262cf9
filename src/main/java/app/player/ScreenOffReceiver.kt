/*
 * On a screen-off broadcast, passes the held UI state, controls state, view model and context to
 * PlaybackUtils.pauseOnScreenOff. Any other action, or a null intent, is ignored.
 */
package app.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import com.ralvonia.tv.PlayerViewModel

class ScreenOffReceiver(
    private val uiState: State<*>,
    private val controlsState: State<*>,
    private val playerViewModel: PlayerViewModel,
    private val appContext: Context
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == "android.intent.action.SCREEN_OFF") {
            // The context passed to onReceive is not used here. The one given at construction is
            // passed on instead.
            PlaybackUtils.pauseOnScreenOff(
                uiState,
                controlsState,
                playerViewModel,
                appContext
            )
        }
    }
}
