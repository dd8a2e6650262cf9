/*
 * Paints a full-size vertical scrim whose color darkens toward black as a progress value rises,
 * and whose opacity fades from top to bottom. The provider is called once per draw, and the same
 * progress value feeds every stop.
 */
package app.ui.compose

import app.json.MathUtils
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.lerp

public class GradientDrawLambda(
    private val progressProvider: () -> Float,
    private val color: Color,
    private val strength: Float,
) :
    Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        val progress = progressProvider()
        // The stops at 0, 0.52, 0.78 and 0.94 scale the alpha by 0.95, 0.95, 0.38 and 0.08, and
        // the bottom edge is fully transparent.
        scope.drawRect(
            brush = Brush.verticalGradient(
                colorStops =
                arrayOf(
                    stopColor(progress, 0f, 0.95f),
                    stopColor(progress, 0.52f, 0.95f),
                    stopColor(progress, 0.78f, 0.38f),
                    stopColor(progress, 0.94f, 0.08f),
                    1f to Color.Transparent,
                ),
            ),
        )
    }

    // Blends the base color toward black as progress goes from 0 to 1
    private fun stopColor(progress: Float, position: Float, alphaFactor: Float): Pair<Float, Color> {
        return position to
                when {
                    strength < 0.001f -> Color.Transparent
                    else -> {
                        // Example: strength 0.8 at factor 0.95 gives alpha 0.76; with progress 0.5
                        // the stop lies midway between color and black, both at alpha 0.76.
                        val alpha = strength * alphaFactor
                        val normalized = MathUtils.clamp(progress, 0f, 1f)
                        when {
                            normalized < 0.001f -> color.copy(alpha = alpha)
                            normalized > 0.999f -> Color.Black.copy(alpha = alpha)
                            else -> lerp(color.copy(alpha = alpha), Color.Black.copy(alpha = alpha), normalized)
                        }
                    }
                }
    }
}
