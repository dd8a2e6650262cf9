// Adapter for the R8 name app.animation.J_2 (= a0.J_2): androidx.compose.material3.ColorSchemeKt. The token
// lookup ColorSchemeKeyTokens.value is @Composable and internal to material3; inlined SwitchDefaults.colors
// bodies call it here with an explicit composer.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.animation

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.value
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

object J_2 {
    /** The colour of a colour-scheme token in the current MaterialTheme (ColorSchemeKeyTokens.value). */
    @JvmStatic fun e(token: ColorSchemeKeyTokens, composer: Composer): Long {
        var color = 0L
        (@Composable { color = token.value.value.toLong() } as (Composer, Int) -> Unit)(composer, 1)
        return color
    }
}
