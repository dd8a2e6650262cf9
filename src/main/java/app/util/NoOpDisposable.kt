package app.util

import androidx.compose.runtime.DisposableEffectResult

/** A disposable effect's result with nothing to undo (the effect registered nothing). */
class NoOpDisposable(@Suppress("UNUSED_PARAMETER") kind: Int) : DisposableEffectResult {
    override fun dispose() {
    }
}
