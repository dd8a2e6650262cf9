/*
 * Runnable that hides the player view's subtitle view for action 0 and, for any other action
 * value, requests a new layout of the view and its parent.
 */
package app.player

import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView

private class PlayerViewTask(
    private val playerView: PlayerView,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                try {
                    playerView.subtitleView?.visibility = View.GONE
                } catch (_: Exception) {
                }
            }
            else -> {
                playerView.requestLayout()
                (playerView.parent as? ViewGroup)?.requestLayout()
            }
        }
    }
}
