// Adapter for the R8 name app.animation.W0_2 (= a0.W0_2): merged androidx.compose.material3 facades
// (ButtonKt, MaterialTheme, MotionSchemeKt). Only the members the program calls.
package app.animation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

object W0_2 {
    /** MaterialTheme.typography read with an explicit composer. */
    @JvmStatic fun o(composer: Composer): Typography {
        var typography: Typography? = null
        (@Composable { typography = MaterialTheme.typography } as (Composer, Int) -> Unit)(composer, 1)
        return typography!!
    }
}
