// Adapter for the R8 name p0.u_2 = androidx.compose.ui.graphics.Color (a value class that Java sees as a
// packed long): the constants and members that Java callers cannot reach by their mangled names.
// Adapter for the R8 name p0.u_2 (also written p0.Color): androidx.compose.ui.graphics.Color, a value class that Java sees as a
// long; its constants and members have mangled JVM names.
package p0

import androidx.compose.ui.graphics.Color

object u_2 {
    /** b = Color.Black. */
    @JvmField
    val b: Long = Color.Black.value.toLong()

    /** f = Color.White. */
    @JvmField
    val f: Long = Color.White.value.toLong()

    /** l = Color.Transparent. */
    @JvmField
    val l: Long = Color.Transparent.value.toLong()

    /** c = Color.copy-wmQWz5c$default with only alpha given: [color] with [alpha]. */
    @JvmStatic
    @JvmName("c")
    fun c(alpha: Float, color: Color): Color = color.copy(alpha = alpha)

    /** d = Color.equals-impl0(a, b). */
    @JvmStatic
    @JvmName("d")
    fun d(a: Color, b: Color): Boolean = a == b

    /** `new p0.u_2(value)` in the callers = Color.box-impl(value): the Color as an object. */
    @JvmStatic
    @JvmName("box")
    fun box(value: Color): Any = value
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
    @JvmStatic fun box(value: Long): Color = Color(value.toULong())
}
