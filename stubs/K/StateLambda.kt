// Adapter for the R8 merged lambda group K.StateLambda (lambdas over one State). Only kind 10 is called: the
// graphics layer of the full-screen trailer's cover (app.screens.YoutubeTrailerOverlayContent), whose alpha is
// the cover's fading progress.
package K

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class StateLambda(private val state: State<*>, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            10 -> (value as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            else -> throw IllegalArgumentException("K.StateLambda kind $kind")
        }
        return Unit
    }
}
