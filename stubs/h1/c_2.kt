// Adapter for the R8 name h1.c_2 = androidx.compose.ui.unit.Density (compose-ui-unit): the members that
// Java callers cannot call by their mangled names.
package h1

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

object c_2 {
    /** Y = Density.toPx-0680j_4(Dp): [dp] dp in pixels. */
    @JvmStatic
    fun Y(density: Density, dp: Float): Float = with(density) { dp.dp.toPx() }
}
