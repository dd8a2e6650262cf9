// Adapter for the R8 name X.c_2: a merged static holder; here only androidx.compose.ui.unit.TextUnitKt's sp
// getters, as the packed Long that the Java-shaped callers hand on (unit type Sp in the high 32 bits).
package X

object c_2 {
    private fun sp(value: Float): Long = 0x100000000L or (value.toRawBits().toLong() and 0xFFFFFFFFL)

    /** TextUnitKt.getSp(int) */
    @JvmStatic fun M(value: Int): Long = sp(value.toFloat())

    /** TextUnitKt.getSp(double) */
    @JvmStatic fun L(value: Double): Long = sp(value.toFloat())
}
