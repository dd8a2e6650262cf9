// Adapter for the R8 name X.c_2: merged static holder (ui.unit TextUnitKt among others). Kotlin code that
// hands packed TextUnit values to other adapters gets them here as the long Java sees (Java calls
// TextUnitKt.getSp / getEm directly).
package X

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

object c_2 {
    /** value.sp as its packed long */
    @JvmStatic fun M(value: Int): Long = packed(value.sp)

    /** value.em as its packed long */
    @JvmStatic fun L(value: Double): Long = packed(value.em)

    /** The packed long of a TextUnit: unit type in the high 32 bits, the float's bits in the low 32. */
    private fun packed(unit: TextUnit): Long {
        val type = when {
            unit.isSp -> 0x100000000L
            unit.isEm -> 0x200000000L
            else -> 0L
        }
        return type or (unit.value.toRawBits().toLong() and 0xFFFFFFFFL)
    }
}
