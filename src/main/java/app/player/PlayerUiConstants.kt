package app.player

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Layout values of the player overlays. */
object PlayerUiConstants {
    /** Backdrop of the paused overlay: dark at the top left, fading out towards the video. */
    @JvmField
    val pausedOverlayBackground: Brush = Brush.linearGradient(
        listOf(Color.Black.copy(alpha = 0.85f), Color.Black.copy(alpha = 0.55f), Color.Transparent),
    )

    /** Horizontal inset of the paused overlay content. */
    val iconSize2: Dp = 48.dp

    /** Top inset of the paused overlay content. */
    val maxPanelHeight: Dp = 40.dp
}
