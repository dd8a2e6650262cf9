package app.catalog

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * What the player's lifecycle effect (app.player.LifecycleObserverEffect) returns: leaving composition takes the
 * observer off the owner's lifecycle. kind 8 is the lifecycle owner's form, 9 the back-pressed owner's; both do
 * the same.
 */
class PlayerDisposable(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
