package app.catalog

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player

/**
 * What the player's effects return. The lifecycle effect's form (app.player.LifecycleObserverEffect): leaving
 * composition takes the observer off the owner's lifecycle; kind 8 is the lifecycle owner's form, 9 the
 * back-pressed owner's; both do the same. The listener effect's form (app.player.PlayerListenerEffect) takes its
 * listener off the player.
 */
class PlayerDisposable private constructor(private val onDispose: () -> Unit) : DisposableEffectResult {
    constructor(
        @Suppress("UNUSED_PARAMETER") kind: Int,
        owner: LifecycleOwner,
        observer: LifecycleObserver,
    ) : this({ owner.lifecycle.removeObserver(observer) })

    constructor(player: Player, listener: Player.Listener) : this({ player.removeListener(listener) })

    override fun dispose() {
        onDispose()
    }
}
