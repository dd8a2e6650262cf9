// Adapter for the R8 name h1.f_2: androidx.compose.ui.unit.Dp, a value class that Java sees as a float;
// boxing it (Dp.box-impl) has a JVM form Java cannot call.
package h1

import androidx.compose.ui.unit.Dp

object f_2 {
    /** The boxed Dp of a float value, for code that stores a Dp object (e.g. in a MutableState). */
    @JvmStatic @JvmName("box") fun box(value: Float): Dp? = Dp(value)
}
