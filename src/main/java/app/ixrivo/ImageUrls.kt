package app.ixrivo

/**
 * Size variants of Ixrivo artwork (data.ixrivo.in). Fanart and posters carry their size as a
 * suffix before the extension, e.g. ".../fanart/ab/abc_medium.jpg" or ".../posters/ab/abc_m.jpg";
 * a size is picked by swapping that suffix.
 */
object ImageUrls {
    private val SIZE_SUFFIX = Regex("_[A-Za-z0-9]+(\\.[A-Za-z0-9]+)$")
    private val EXTENSION = Regex("(\\.[A-Za-z0-9]+)$")

    fun isFanartUrl(url: String?): Boolean =
        url != null && url.contains("ixrivo.in/fanart/", ignoreCase = true)

    fun isPosterUrl(url: String?): Boolean =
        url != null && url.contains("ixrivo.in/posters/", ignoreCase = true)

    fun fanartUrlForSize(url: String, suffix: String): String = withSizeSuffix(url, suffix)

    fun posterUrlForSize(url: String, suffix: String): String = withSizeSuffix(url, suffix)

    /**
     * Replaces the size suffix, or adds one before the extension when the name has none. A query
     * string is kept as it is.
     */
    private fun withSizeSuffix(url: String, suffix: String): String {
        val queryStart = url.indexOf('?').let { if (it < 0) url.length else it }
        val path = url.substring(0, queryStart)
        val query = url.substring(queryStart)
        val fileStart = path.lastIndexOf('/') + 1
        val name = path.substring(fileStart)
        val sized = when {
            SIZE_SUFFIX.containsMatchIn(name) -> SIZE_SUFFIX.replace(name) { suffix + it.groupValues[1] }
            EXTENSION.containsMatchIn(name) -> EXTENSION.replace(name) { suffix + it.groupValues[1] }
            else -> name + suffix
        }
        return path.substring(0, fileStart) + sized + query
    }
}
