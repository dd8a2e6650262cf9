package app.player

import android.content.Context
import androidx.activity.ComponentActivity

/**
 * The exit that PlaybackUtils.handleBackExit runs (kind 3): leaves the player screen as the back key does, through
 * the activity's back dispatcher while a screen's back handler is registered there (never the activity's own
 * finish).
 */
class AudioCallbackFactory(@Suppress("UNUSED_PARAMETER") kind: Int) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val dispatcher = (ConnectivityUtils.findActivity(context) as? ComponentActivity)?.onBackPressedDispatcher ?: return
        if (dispatcher.hasEnabledCallbacks()) dispatcher.onBackPressed()
    }
}
