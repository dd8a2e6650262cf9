// Adapter for the R8 name B.t_2: androidx.compose.foundation.layout.BoxKt: the content-less Box, which is
// @Composable and is called here with an explicit composer, and the Box measure policy, internal to
// foundation-layout, for Kotlin code (Java calls BoxKt.maybeCachedBoxMeasurePolicy directly).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package B

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

object t_2 {
    /** Box(modifier) */
    @JvmStatic fun a(modifier: Modifier, composer: Composer, changed: Int) {
        (@Composable { Box(modifier) } as (Composer, Int) -> Unit)(composer, 1)
    }

    /** The Box measure policy for an alignment (maybeCachedBoxMeasurePolicy). */
    @JvmStatic fun d(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}
