/*
 * Builds the player's view tree for a (Context) -> View factory: a full-size holder with the video
 * view underneath a subtitle view. It also creates a SubtitleRenderer, which is stored both as the
 * holder's tag and in the shared state before it is attached to the player. The surface setup
 * differs on TV devices, and every surface call is wrapped so that a failure leaves the defaults
 * in place.
 */
package app.player

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView

internal class PlayerViewFactory(
    private val args: Bundle,
    private val useOpenSubtitles: Boolean,
    private val customSubtitleLayout: MutableState<SubtitleRenderer?>,
    private val player: ExoPlayer,
    private val initialResizeMode: Int
) : (Context) -> View {
    override fun invoke(context: Context): View {
        val container = PlayerHolder(context)
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val playerView = PlayerView(context)
        playerView.useController = false
        playerView.resizeMode = initialResizeMode
        playerView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        container.playerView = playerView

        // On TV the shutter is made transparent and the surface is kept out of the media-overlay
        // layer. Elsewhere the surface is placed as a media overlay. A missing surface or a thrown
        // exception is ignored.
        if (ConnectivityUtils.isTvDevice(context)) {
            runCatching {
                playerView.setShutterBackgroundColor(Color.TRANSPARENT)
                playerView.setKeepContentOnPlayerReset(false)
                runCatching { ConnectivityUtils.findSurfaceView(playerView) }
                    .getOrNull()
                    ?.setZOrderMediaOverlay(false)
            }
        } else {
            runCatching { ConnectivityUtils.findSurfaceView(playerView) }
                .getOrNull()
                ?.runCatching { setZOrderMediaOverlay(true) }
        }

        val subtitleView = SubtitleView(context)
        subtitleView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The high elevation draws the subtitles above the video. Without click or focus they
        // cannot take input away from the player.
        subtitleView.elevation = 1000f
        subtitleView.isClickable = false
        subtitleView.isFocusable = false
        subtitleView.setApplyEmbeddedFontSizes(false)

        container.addView(playerView)
        container.addView(subtitleView)

        val renderer = SubtitleRenderer(container, playerView, subtitleView)
        renderer.applyStyle(context, args)
        // The filter flag is synced with useOpenSubtitles only when the two differ. When filtering
        // is off, the held raw cues are delivered again.
        if (renderer.hasPendingFilter != useOpenSubtitles) {
            renderer.hasPendingFilter = useOpenSubtitles
            if (!renderer.filterEnabled) renderer.onCues(renderer.rawCues)
        }
        container.tag = renderer
        customSubtitleLayout.value = renderer

        // The layout request is posted, so it runs later on the view's message queue, and any
        // failure is ignored.
        playerView.post {
            runCatching { playerView.requestLayout() }
        }

        renderer.attachPlayer(player)
        return container
    }
}
