package app.catalog

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import android.content.Context
import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlaybackUtils
import app.player.SubtitleRenderer
import app.player.reportPlaybackStop
import com.ralvonia.tv.PlayerViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * What the player's effects return. The lifecycle effect's form (app.player.LifecycleObserverEffect): leaving
 * composition takes the observer off the owner's lifecycle; kind 8 is the lifecycle owner's form, 9 the
 * back-pressed owner's; both do the same. The listener effect's form (app.player.PlayerListenerEffect) takes its
 * listener off the player. The player effect's form (app.player.PlayerEffect): its setup, start and watchdog are
 * cancelled, and the player built for the source ends: its checkpoint and progress are stored, its stop is reported
 * (an ended title has reported it already), the subtitle view lets it go, and it is released.
 */
class PlayerDisposable private constructor(private val onDispose: () -> Unit) : DisposableEffectResult {
    constructor(
        @Suppress("UNUSED_PARAMETER") kind: Int,
        owner: LifecycleOwner,
        observer: LifecycleObserver,
    ) : this({ owner.lifecycle.removeObserver(observer) })

    constructor(player: Player, listener: Player.Listener) : this({ player.removeListener(listener) })

    constructor(
        cancelled: AtomicBoolean,
        handler: Handler,
        watchdog: Runnable,
        viewModel: PlayerViewModel,
        url: String,
        context: Context,
        rendererState: MutableState<SubtitleRenderer?>,
        @Suppress("UNUSED_PARAMETER") playbackFinished: AtomicBoolean,
        @Suppress("UNUSED_PARAMETER") releasing: AtomicBoolean,
        @Suppress("UNUSED_PARAMETER") pausedOverlay: MutableState<Boolean>,
        playerState: MutableState<ExoPlayer?>,
        @Suppress("UNUSED_PARAMETER") loading: MutableState<Boolean>,
        @Suppress("UNUSED_PARAMETER") activityRef: Ref.ObjectRef<Any?>,
    ) : this({
        cancelled.set(true)
        handler.removeCallbacks(watchdog)
        val player = playerState.value
        if (player != null) {
            viewModel.updatePlaybackCheckpoint(player.currentPosition, player.playWhenReady, url)
            PlaybackUtils.savePlaybackPosition(viewModel, context, player, "player_dispose")
            if (player.playbackState != Player.STATE_ENDED) reportPlaybackStop(context, viewModel, player)
        }
        rendererState.value?.detachPlayer()
        playerState.value = null
        player?.let { PlaybackUtils.stopAndRelease(it) }
    })

    override fun dispose() {
        onDispose()
    }
}
