// Adapter for the R8 outline class androidx.media3.common.a_2 (synthetic, not library API): shared string
// building steps that R8 moved out of their callers.
package androidx.media3.common

object a_2 {
    /** k = the concatenation a + b + c + d + e. */
    @JvmStatic
    fun k(a: String?, b: String?, c: String?, d: String?, e: String?): String = a + b + c + d + e
}
