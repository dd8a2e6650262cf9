// Adapter for the R8 name app.animation.n0_2 (also written a0.n0_2) = androidx.compose.material3.IconKt
// (material3 1.4.0): the Icon overload that callers reach with an explicit Composer.
package app.animation

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

object n0_2 {
    /**
     * b = Icon(imageVector, contentDescription, modifier, tint) (IconKt.Icon-ww6aTOc). [default] keeps the
     * original bit positions (imageVector 0, contentDescription 1, modifier 2, tint 3); a set bit takes
     * Icon's own default.
     */
    @JvmStatic
    @JvmName("b")
    fun b(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Color,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        val content: @Composable () -> Unit = {
            Icon(
                imageVector = imageVector,
                contentDescription = contentDescription,
                modifier = if (default and 4 != 0 || modifier == null) Modifier else modifier,
                tint = if (default and 8 != 0) LocalContentColor.current else tint,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 1)
    }
}
