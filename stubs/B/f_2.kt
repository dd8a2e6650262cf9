// Adapter for the R8 name B.f_2, a merge of androidx.compose.foundation.layout facades (PaddingKt,
// SpacerKt, OffsetKt, ...): the members that Java callers cannot reach by their mangled names.
package B

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object f_2 {
    /** B = PaddingKt.padding-3ABfNKs(modifier, all). */
    @JvmStatic
    @JvmName("B")
    fun B(modifier: Modifier, all: Dp): Modifier = modifier.padding(all)

    /** C = PaddingKt.padding-VpY3zN4(modifier, horizontal, vertical). */
    @JvmStatic
    @JvmName("C")
    fun C(modifier: Modifier, horizontal: Dp, vertical: Dp): Modifier = modifier.padding(horizontal = horizontal, vertical = vertical)
}
