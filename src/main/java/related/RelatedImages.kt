package related

/**
 * Ixrivo artwork URLs (data.ixrivo.in) from the paths a recommendation carries; the size is the
 * suffix before the extension (see app.ixrivo.ImageUrls).
 */
object RelatedImages {
    fun poster(path: String, sizeSuffix: String): String = "https://data.ixrivo.in/posters/$path$sizeSuffix.jpg"

    fun backdrop(path: String): String = "https://data.ixrivo.in/fanart/${path}_medium.jpg"
}
