// Adapter for the R8 name p0.u_2 (also written p0.Color): androidx.compose.ui.graphics.Color, a value class that Java sees as a
// long; its constants and members have mangled JVM names.
package p0

import androidx.compose.ui.graphics.Color

object u_2 {
    /** Color.Black */
    @JvmField val b: Long = Color.Black.value.toLong()

    /** Color.White */
    @JvmField val f: Long = Color.White.value.toLong()

    /** Color.Transparent */
    @JvmField val l: Long = Color.Transparent.value.toLong()

    /** color.copy(alpha = alpha) */
    @JvmStatic fun c(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    /** Color equality (equals-impl0) */
    @JvmStatic fun d(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

    /** The boxed Color of a packed value (Color.box-impl), for code that needs a Color object. */
    @JvmStatic @JvmName("box") fun box(value: Long): Color? = Color(value.toULong())
}
