/*
 * Rewrites image URLs to size variants and judges which URLs are usable. imageUrlForSize rewrites
 * TMDB URLs, hands fanart and poster URLs to the ixrivo helpers, and otherwise swaps the size
 * segment for narrow images. resolveImagePair chooses a primary URL and a distinct fallback.
 * isMissingImage treats blank or "null" placeholder URLs, and every non-TMDB host, as missing.
 */
package app.playback2

import app.ixrivo.ImageUrls as IxrivoImages

object ImageUrls {

    /**
     * Matches the TMDB size segment, such as "/t/p/original/", so it can be swapped for a fixed
     * width.
     */
    private val TMDB_PATH_PATTERN = "/t/p/[^/]+/".toRegex()
    private val FULL_SIZE_PATTERN = "/(medium|large|full)/".toRegex()
    private val THUMB_SIZE_PATTERN = "/(medium|large|thumb)/".toRegex(RegexOption.IGNORE_CASE)

    fun imageUrlForSize(base: String?, isWide: Boolean): String {
        if (base.isNullOrBlank()) return ""
        return when {
            base.contains("image.tmdb.org", ignoreCase = true) -> {
                val size = if (isWide) "w780" else "w500"
                // For example, a wide ".../t/p/original/a.jpg" becomes ".../t/p/w780/a.jpg", and a
                // narrow one gets w500.
                base.replace(TMDB_PATH_PATTERN, "/t/p/$size/")
            }
            IxrivoImages.isFanartUrl(base) -> IxrivoImages.fanartUrlForSize(base, "_mobile")
            IxrivoImages.isPosterUrl(base) -> IxrivoImages.posterUrlForSize(base, "_ca")
            // Wide URLs that match no case are returned unchanged. Narrow ones have every
            // /medium/, /large/ or /full/ segment replaced with /thumb/.
            isWide -> base
            else -> base.replace(FULL_SIZE_PATTERN, "/thumb/")
        }
    }

    fun resolveImagePair(
        primary: String?,
        secondary: String?,
        fallback: String?,
    ): Pair<String?, String?> {
        // Secondary counts only when it is a TMDB URL, and unlike the other two it is not trimmed.
        val s = secondary?.takeIf { it.isNotBlank() && it.contains("image.tmdb.org", ignoreCase = true) }
        val preferredPrimary = primary?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", ignoreCase = true) }
        val cleanFallback = fallback?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", ignoreCase = true) }
        val p = preferredPrimary ?: s ?: cleanFallback
        // The fallback is the first candidate that differs from p. With primary null, a TMDB
        // secondary S and fallback F, the result is (S, F). If all candidates are equal, the
        // fallback is null.
        val f = listOfNotNull(preferredPrimary, cleanFallback, s)
            .firstOrNull { it != p }
        return p to f
    }

    fun isMissingImage(url: String?): Boolean {
        val u = url?.trim().orEmpty()
        if (u.isEmpty()) return true
        if (u.equals("null", ignoreCase = true)) return true
        if (u.equals("https://null", ignoreCase = true)) return true
        if (u.equals("http://null", ignoreCase = true)) return true
        if (u.contains("/w780null", ignoreCase = true)) return true
        if (u.contains("/w1280null", ignoreCase = true)) return true
        if (u.contains("/w500null", ignoreCase = true)) return true
        if (u.endsWith("/null")) return true
        val tmdb = u.contains("image.tmdb.org", ignoreCase = true)
        // A URL that passes the placeholder checks still counts as missing unless it is on the
        // TMDB host.
        return !tmdb
    }
}
