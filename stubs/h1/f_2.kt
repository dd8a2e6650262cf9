// Adapter for the R8 name h1.f_2 = androidx.compose.ui.unit.Dp (compose-ui-unit, a value class that Java
// sees as float): the members that Java callers cannot call by their mangled names.
package h1

import androidx.compose.ui.unit.Dp

object f_2 {
    /** c = Dp.equals-impl0(a, b). */
    @JvmStatic
    fun c(a: Float, b: Float): Boolean = Dp(a) == Dp(b)

    /** d = Dp.toString-impl(value), e.g. "12.0.dp". */
    @JvmStatic
    fun d(value: Float): String = Dp(value).toString()

    /** The boxed Dp of a float value (Dp.box-impl), for code that stores a Dp object (e.g. in a MutableState). */
    @JvmStatic @JvmName("box") fun box(value: Float): Dp? = Dp(value)
}
