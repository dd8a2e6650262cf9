// Adapter for the R8 name B.O0_2: androidx.compose.foundation.layout.RowKt (rowMeasurePolicy is
// @Composable and is called here with an explicit composer from an inlined Row body).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package B

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

object O0_2 {
    /** rowMeasurePolicy(horizontalArrangement, verticalAlignment) */
    @JvmStatic fun a(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy {
        var policy: MeasurePolicy? = null
        (@Composable { policy = rowMeasurePolicy(horizontalArrangement, verticalAlignment) } as (Composer, Int) -> Unit)(composer, 1)
        return policy!!
    }
}
