// Adapter for the R8 outline class androidx.media3.common.a_2 (synthetic, not library API): shared string
// steps (concatenation, lowercasing with its null checks) that R8 moved out of their callers.
package androidx.media3.common

import java.util.Locale

object a_2 {
    /** k = the concatenation a + b + c + d + e. */
    @JvmStatic
    fun k(a: String?, b: String?, c: String?, d: String?, e: String?): String = a + b + c + d + e

    /** n = builder.append(value).append(suffix).toString() */
    @JvmStatic fun n(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()

    /**
     * Outline of `text.toLowerCase(locale)` with the null checks R8 folded into it
     * (the locale's field name and the "toLowerCase(...)" result label are check messages).
     */
    @JvmStatic
    fun o(locale: Locale, localeName: String, text: String, sameLocale: Locale, resultLabel: String): String {
        requireNotNull(locale) { localeName }
        return requireNotNull(text.lowercase(sameLocale)) { resultLabel }
    }
}
