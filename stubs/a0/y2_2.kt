// Adapter for the R8 name a0.y2_2: androidx.compose.material3.TypographyKt. LocalTypography is internal to
// material3, so Kotlin code reads it through here (Java reads TypographyKt.getLocalTypography()).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package a0

import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal

object y2_2 {
    /** LocalTypography */
    @JvmField val a: ProvidableCompositionLocal<Typography> = LocalTypography
}
