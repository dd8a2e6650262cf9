// Adapter for the R8 name a0.n0_2: androidx.compose.material3.IconKt (Icon with an ImageVector has a mangled
// JVM name); the $default mask keeps the original bit positions (2 modifier, 3 tint).
package a0

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

object n0_2 {
    /** Icon(imageVector, contentDescription, modifier, tint) run with an explicit composer. */
    @JvmStatic fun b(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long,
        composer: Composer, changed: Int, mask: Int
    ) {
        (@Composable {
            Icon(
                imageVector = imageVector,
                contentDescription = contentDescription,
                modifier = if (mask and 4 != 0 || modifier == null) Modifier else modifier,
                tint = if (mask and 8 != 0) LocalContentColor.current else Color(tint.toULong())
            )
        } as (Composer, Int) -> Unit)(composer, 1)
    }
}
