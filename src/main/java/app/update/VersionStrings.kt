package app.update

import java.util.Locale

/** A version tag without spaces and a leading "v", lower-cased: " V1.2.0 " gives "1.2.0". */
internal fun String.normalizeVersion(): String =
    trim().removePrefix("v").removePrefix("V").trim().lowercase(Locale.ROOT)

/**
 * The numeric parts of a version, pre-release or build suffix ("-beta", "+5") dropped: "v1.10.2"
 * gives [1, 10, 2]; null when a part is not a number, e.g. "1.2b".
 */
internal fun String.splitVersionNumbers(): List<Int>? {
    val core = normalizeVersion().substringBefore('-').substringBefore('+')
    if (core.isEmpty()) return null
    val parts = core.split('.').map { it.toIntOrNull() ?: return null }
    return parts
}
