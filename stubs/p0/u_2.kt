// Adapter for the R8 name p0.u_2 (also written p0.Color) = androidx.compose.ui.graphics.Color, a value class
// that Java sees as a packed long: the constants and members that Java callers cannot reach by their
// mangled names.
package p0

import androidx.compose.ui.graphics.Color

object u_2 {
    /** b = Color.Black. */
    @JvmField val b: Long = Color.Black.value.toLong()

    /** f = Color.White. */
    @JvmField val f: Long = Color.White.value.toLong()

    /** l = Color.Transparent. */
    @JvmField val l: Long = Color.Transparent.value.toLong()

    /** c = Color.copy-wmQWz5c$default with only alpha given: [color] with [alpha]. */
    @JvmStatic fun c(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    /** d = Color.equals-impl0(a, b). */
    @JvmStatic fun d(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

    /** The boxed Color of a packed value (Color.box-impl), for code that needs a Color object. */
    @JvmStatic @JvmName("box") fun box(value: Long): Color? = Color(value.toULong())
}
