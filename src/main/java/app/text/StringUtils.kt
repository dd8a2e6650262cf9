package app.text

/**
 * Kotlin string helpers R8 merged under this name: trim, isBlank and substringBefore (delimiter
 * first, as R8 reordered it).
 */
object StringUtils {
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()

    /** [text] before the first [delimiter], or [missingDelimiterValue] when there is none. */
    @JvmStatic
    fun substringBefore(delimiter: Char, text: String, missingDelimiterValue: String): String =
        text.substringBefore(delimiter, missingDelimiterValue)
}
