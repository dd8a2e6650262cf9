/*
 * Runnable that, unless cancelled, clears the pending keys, ends the loading state, loads url into
 * the ExoPlayer, prepares it, optionally seeks, sets play or pause, then calls
 * PlaybackUtils.keepScreenOn.
 */
package app.player

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

internal class PlaybackStarter(
    private val cancelled: AtomicBoolean,
    private val pendingKeys: MutableSet<*>,
    private val player: ExoPlayer,
    private val url: String,
    private val startPositionMs: Long,
    private val startPaused: Boolean,
    private val loadingState: MutableState<Boolean>,
    private val context: Context,
    private val resultRef: Ref.ObjectRef<*>
) : Runnable {

    override fun run() {
        // The cancel check comes first, so a cancelled start changes no state at all.
        if (cancelled.get()) return
        pendingKeys.clear()
        loadingState.value = false
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
        player.prepare()
        // A start of 0 or less skips the seek.
        if (startPositionMs > 0) player.seekTo(startPositionMs)
        player.playWhenReady = !startPaused
        PlaybackUtils.keepScreenOn(context, resultRef, 128, player)
    }

}
