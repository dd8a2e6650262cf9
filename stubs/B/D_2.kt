// Adapter for the R8 name B.D_2: androidx.compose.foundation.layout.ColumnKt (columnMeasurePolicy is
// @Composable and is called here with an explicit composer from an inlined Column body).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package B

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

object D_2 {
    /** columnMeasurePolicy(verticalArrangement, horizontalAlignment) */
    @JvmStatic fun a(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy {
        var policy: MeasurePolicy? = null
        (@Composable { policy = columnMeasurePolicy(verticalArrangement, horizontalAlignment) } as (Composer, Int) -> Unit)(composer, 1)
        return policy!!
    }
}
