// Adapter for the R8 outline class androidx.media3.common.a_2: string-building snippets R8 outlined from
// many methods (placed in media3's package, but not media3 API).
package androidx.media3.common

object a_2 {
    /** builder.append(value).append(suffix).toString() */
    @JvmStatic fun n(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()
}
