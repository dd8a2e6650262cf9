package app.player

import android.content.Context
import android.widget.FrameLayout
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView

/**
 * Root view of the player: a frame holding the PlayerView with the subtitle view above it. It
 * keeps the player view and the player currently attached by the SubtitleRenderer in its tag.
 */
class PlayerHolder(context: Context) : FrameLayout(context) {
    var playerView: PlayerView? = null
    var player: Player? = null
}
