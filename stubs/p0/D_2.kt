// Adapter for the R8 name p0.D_2: androidx.compose.ui.graphics facades (ColorKt ...), the members whose
// JVM names are mangled. Colors are the packed longs Java sees.
package p0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

object D_2 {
    /** m = ColorKt.compositeOver: [color] drawn over [background]. */
    @JvmStatic fun m(color: Long, background: Long): Long = Color(color.toULong()).compositeOver(Color(background.toULong())).value.toLong()
}
