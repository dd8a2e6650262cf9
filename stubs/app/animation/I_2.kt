// Adapter for the R8 name app.animation.I_2 (= a0.I_2): androidx.compose.material3.ColorScheme. Its colour
// getters have mangled JVM names; only the members the program reads.
package app.animation

import androidx.compose.material3.ColorScheme

object I_2 {
    /** colorScheme.surface */
    @JvmStatic fun p_3(colorScheme: ColorScheme): Long = colorScheme.surface.value.toLong()
}
