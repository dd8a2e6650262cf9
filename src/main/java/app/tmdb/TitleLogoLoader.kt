/*
 * Builds the lighter TmdbLibraryRowMeta for a library row from one suspend request that appends
 * images and the certification data for the given type. The request limits images to the base
 * language, English and untagged. The returned logos are then ranked with PreferredOrderComparator
 * so the first one can be taken. Certification, runtime, genres and year are parsed by the client
 * from the same root object.
 */
package app.tmdb

internal class TitleLogoLoader(
    private val mediaType: String,
    private val languageTag: String,
    private val client: TmdbClient,
    private val tmdbId: Int,
) {
    suspend fun load(): TmdbLibraryRowMeta {
        require(mediaType == "movie" || mediaType == "tv") { "type must be movie or tv" }
        // A blank tag falls back to the client's language; a tag such as pt-BR becomes pt-br here
        // and pt for image filtering and logo ranking.
        val lang = languageTag.trim().lowercase().ifBlank { client.language }
        // TV ratings are under content_ratings and movie ratings under release_dates, so only the
        // block that getCertificate needs is appended.
        val certAppend = if (mediaType == "tv") "content_ratings" else "release_dates"
        // linkedSetOf drops duplicates and keeps order, so for lang en the parameter is en,null;
        // the literal null asks the API for untagged images.
        val includeImageLang =
            linkedSetOf(
                lang.substringBefore('-'),
                "en",
                "null",
            ).joinToString(",")
        val url =
            "$mediaType/$tmdbId?append_to_response=images,$certAppend" +
                "&include_image_language=$includeImageLang"
        val root = client.fetchJsonSuspend(url, lang)

        val title =
            if (mediaType == "movie") {
                root.optStringOrEmpty("title")
            } else {
                root.optStringOrEmpty("name")
            }.trim()
        // NaN, infinite or non-positive averages are reported as 0.0.
        val rating = root.optDouble("vote_average", 0.0).takeIf(Double::isFinite)?.takeIf { it > 0.0 } ?: 0.0

        // Logos are ranked by the base ordering first, then preferred language, English, untagged.
        val logoPick = run {
            val arr = root.optJSONObject("images")?.optJSONArray("logos") ?: return@run null
            val logos = ArrayList<Pair<String, String>>()
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val p = o.optStringOrEmpty("file_path")
                if (!isRealValue(p)) continue
                // The language code is lowercased so it can equal the lowercased preferred code in
                // the comparator.
                logos.add(Pair(o.optStringOrEmpty("iso_639_1").lowercase(), p))
            }
            if (logos.isEmpty()) return@run null
            val preferred = lang.substringBefore('-')
            // The base ordering puts non-SVG logos first (R8 had merged this comparator into
            // SortComparator's case 5).
            // sortedWith is stable, so full ties keep response order. first() cannot fail because
            // the list is non-empty here.
            logos.sortedWith(
                PreferredOrderComparator(preferred, compareBy { it.second.endsWith(".svg", ignoreCase = true) }),
            ).first().second
        }
        val logoUrl = logoPick?.let { "https://image.tmdb.org/t/p/w500$it" }

        val year = client.getYear(root, mediaType)
        val posterUrl =
            root.optStringOrEmpty("poster_path").takeIf { isRealValue(it) }?.let {
                "https://image.tmdb.org/t/p/w500$it"
            }
        // Backdrops here use the w780 size, smaller than the w1280 size used for detail metadata.
        val backdropUrl =
            root.optStringOrEmpty("backdrop_path").takeIf { isRealValue(it) }?.let {
                "https://image.tmdb.org/t/p/w780$it"
            }
        return TmdbLibraryRowMeta(
            title = title,
            year = year,
            overview = root.optStringOrEmpty("overview").trim(),
            voteAverage = rating,
            runTimeMinutes = client.getRuntimeMinutes(root, mediaType),
            certificate = client.getCertificate(root, mediaType),
            genres = client.getGenres(root),
            posterUrl = posterUrl,
            backdropUrl = backdropUrl,
            logoUrl = logoUrl,
            originCountries = root.parseOriginCountries(),
            originalLanguage = root.originalLanguageLower(),
        )
    }
}
