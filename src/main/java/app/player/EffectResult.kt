package app.player

import androidx.compose.runtime.DisposableEffectResult

/**
 * What PlayerEffect returns when it starts no player (kind 1: no source yet; kind 2: start blocked): nothing to undo.
 */
class EffectResult(@Suppress("UNUSED_PARAMETER") kind: Int) : DisposableEffectResult {
    override fun dispose() {}
}
