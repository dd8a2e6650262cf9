// Adapter for the R8 name B.V0_2 = androidx.compose.foundation.layout.SizeKt: the members that Java
// callers cannot reach by their mangled names.
package B

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object V0_2 {
    /** h = SizeKt.height-3ABfNKs(modifier, height). */
    @JvmStatic
    @JvmName("h")
    fun h(modifier: Modifier, height: Dp): Modifier = modifier.height(height)

    /** p = SizeKt.size-3ABfNKs(modifier, size). */
    @JvmStatic
    @JvmName("p")
    fun p(modifier: Modifier, size: Dp): Modifier = modifier.size(size)

    /** t = SizeKt.width-3ABfNKs(modifier, width). */
    @JvmStatic
    @JvmName("t")
    fun t(modifier: Modifier, width: Dp): Modifier = modifier.width(width)
}
