// Adapter for the R8-merged androidx.compose.ui.draw facades m0.i_2 (ClipKt, BlurKt, ScaleKt, AlphaKt, DrawModifierKt):
// only the members called whose JVM names Java cannot use.
package m0

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

object i_2 {
    /** Modifier.blur(radius.dp, BlurredEdgeTreatment(shape)) (blur-F8QBwvs) */
    @JvmStatic fun b(modifier: Modifier, radius: Float, shape: Shape): Modifier =
        modifier.blur(Dp(radius), BlurredEdgeTreatment(shape))
}
