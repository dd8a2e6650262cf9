// Adapter for the R8 name app.animation.Z1_2 (= a0.Z1_2): androidx.compose.material3.SurfaceKt, the plain
// Surface-T9BRK9s (mangled JVM name) with all its parameters, and the clickable Surface; the $default masks keep
// the original bit positions.
package app.animation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

object Z1_2 {
    /** Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content);
     *  mask bits: 0 modifier, 1 shape, 2 color, 3 contentColor, 4 tonalElevation, 5 shadowElevation, 6 border */
    @JvmStatic fun a(
        modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float,
        shadowElevation: Float, border: BorderStroke?, content: Function2<Composer, Int, Unit>,
        composer: Composer, changed: Int, mask: Int
    ) {
        val body = content as (@Composable () -> Unit)
        (@Composable {
            val surfaceColor = if (mask and 4 != 0) MaterialTheme.colorScheme.surface else Color(color.toULong())
            Surface(
                modifier = if (mask and 1 != 0 || modifier == null) Modifier else modifier,
                shape = if (mask and 2 != 0 || shape == null) RectangleShape else shape,
                color = surfaceColor,
                contentColor = if (mask and 8 != 0) contentColorFor(surfaceColor) else Color(contentColor.toULong()),
                tonalElevation = if (mask and 16 != 0) Dp(0f) else Dp(tonalElevation),
                shadowElevation = if (mask and 32 != 0) Dp(0f) else Dp(shadowElevation),
                border = if (mask and 64 != 0) null else border,
                content = body
            )
        } as (Composer, Int) -> Unit)(composer, 1)
    }
    /** The clickable Surface(onClick, modifier, enabled, shape, color, contentColor, tonalElevation, border,
     *  interactionSource, content); R8 dropped shadowElevation. Mask bits keep the original positions:
     *  1 modifier, 2 enabled, 3 shape, 4 color, 5 contentColor, 6 tonalElevation, 8 border, 9 interactionSource. */
    @JvmStatic fun b(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, color: Long, contentColor: Long,
        tonalElevation: Float, border: BorderStroke?, interactionSource: MutableInteractionSource?,
        content: Function2<Composer, Int, Unit>, composer: Composer, changed: Int, mask: Int
    ) {
        val body = content as (@Composable () -> Unit)
        (@Composable {
            val surfaceColor = if (mask and 16 != 0) MaterialTheme.colorScheme.surface else Color(color.toULong())
            Surface(
                onClick = onClick,
                modifier = if (mask and 2 != 0 || modifier == null) Modifier else modifier,
                enabled = if (mask and 4 != 0) true else enabled,
                shape = if (mask and 8 != 0 || shape == null) RectangleShape else shape,
                color = surfaceColor,
                contentColor = if (mask and 32 != 0) contentColorFor(surfaceColor) else Color(contentColor.toULong()),
                tonalElevation = if (mask and 64 != 0) Dp(0f) else Dp(tonalElevation),
                border = if (mask and 256 != 0) null else border,
                interactionSource = if (mask and 512 != 0) null else interactionSource,
                content = body
            )
        } as (Composer, Int) -> Unit)(composer, 1)
    }
}
