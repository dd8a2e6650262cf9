// Adapter for the R8 merged lambda group androidx.compose.runtime.changelist.a_2 (one-argument lambdas,
// [kind] first). Only kind 14 is called: the update block of the full-screen trailer's web player
// (app.screens.YoutubeTrailerOverlayContent).
package androidx.compose.runtime.changelist

import androidx.compose.runtime.MutableState
import app.screens.WebPlayerBridge

class a_2(private val kind: Int, private val first: Any?, private val second: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // The page's start of playback (the bridge's onPlaying) marks the player ready.
            14 -> (first as WebPlayerBridge).listener = { (second as MutableState<Boolean>).value = true }
            else -> throw IllegalArgumentException("changelist.a_2 kind $kind")
        }
        return Unit
    }
}
