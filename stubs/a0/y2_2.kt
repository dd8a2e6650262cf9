// Adapter for the R8 name a0.y2_2 = androidx.compose.material3.TypographyKt: LocalTypography, which is
// internal to material3, so Kotlin code reaches it here.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package a0

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal

object y2_2 {
    @JvmField val a: ProvidableCompositionLocal<Typography> = androidx.compose.material3.LocalTypography
}
