// Adapter for the R8 name a0.c2_2: androidx.compose.material3.SwitchKt. R8 dropped Switch's thumbContent and
// interactionSource (always null at the call sites); Switch is @Composable and is called here with an
// explicit composer.
package a0

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object c2_2 {
    /** Switch(checked, onCheckedChange, modifier, thumbContent = null, enabled, colors, interactionSource = null) */
    @JvmStatic fun a(
        checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier, enabled: Boolean,
        colors: SwitchColors, composer: Composer, changed: Int
    ) {
        (@Composable {
            Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier, thumbContent = null,
                enabled = enabled, colors = colors, interactionSource = null)
        } as (Composer, Int) -> Unit)(composer, 1)
    }
}
