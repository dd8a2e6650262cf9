// Adapter for the R8 name J4.r_2: kotlin.collections.CollectionsKt (___CollectionsKt). Only joinToString in
// its $default form, which Java cannot call; R8 dropped limit and truncated (always their defaults), and the
// mask keeps the original bit positions (0 separator, 1 prefix, 2 postfix, 3 limit, 4 truncated, 5 transform).
package J4

object r_2 {
    /** iterable.joinToString(separator, prefix, postfix, transform = transform) */
    @JvmStatic fun U0(
        iterable: Iterable<Any?>, separator: CharSequence?, prefix: CharSequence?, postfix: CharSequence?,
        transform: ((Any?) -> CharSequence)?, mask: Int
    ): String = iterable.joinToString(
        separator = if (mask and 1 != 0 || separator == null) ", " else separator,
        prefix = if (mask and 2 != 0 || prefix == null) "" else prefix,
        postfix = if (mask and 4 != 0 || postfix == null) "" else postfix,
        transform = if (mask and 32 != 0) null else transform
    )
}
