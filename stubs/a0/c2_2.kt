// Adapter for the R8 name a0.c2_2 = androidx.compose.material3.SwitchKt: Switch run with an explicit
// composer. R8 dropped thumbContent and interactionSource (always null).
package a0

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object c2_2 {
    @JvmStatic fun a(
        checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier, enabled: Boolean,
        colors: SwitchColors, composer: Composer, changed: Int
    ) {
        (@Composable {
            Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier, enabled = enabled, colors = colors)
        } as (Composer, Int) -> Unit)(composer, 1)
    }
}
