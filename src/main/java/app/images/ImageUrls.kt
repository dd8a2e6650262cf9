package app.images

/** TMDB image addresses at a given size ("w500", "w780", "original" ...). */
object ImageUrls {
    private val TMDB_SIZE_SEGMENT = "/t/p/[^/]+/".toRegex()

    /**
     * A TMDB file path ("/abc.jpg") becomes its address at [size]; a full TMDB address gets its
     * size segment swapped for [size]; any other address is kept. A blank path gives "".
     */
    fun build(size: String, path: String): String = when {
        path.isBlank() -> ""
        path.startsWith("http", ignoreCase = true) ->
            if (path.contains("image.tmdb.org", ignoreCase = true)) path.replace(TMDB_SIZE_SEGMENT, "/t/p/$size/") else path
        else -> "https://image.tmdb.org/t/p/$size" + if (path.startsWith("/")) path else "/$path"
    }
}
