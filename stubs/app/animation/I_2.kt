// Adapter for the R8 name app.animation.I_2 = androidx.compose.material3.ColorScheme: the getters Java
// cannot reach by their mangled names.
package app.animation

import androidx.compose.material3.ColorScheme

object I_2 {
    /** p_3 = ColorScheme.surface, packed. */
    @JvmStatic fun p_3(scheme: ColorScheme): Long = scheme.surface.value.toLong()
}
