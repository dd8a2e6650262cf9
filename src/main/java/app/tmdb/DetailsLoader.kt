/*
 * Fetches one TMDB movie or TV record in a single request, with credits, certification data,
 * videos, external IDs and images appended, and reduces the JSON to a TmdbAdditionalMeta.
 * Certification, runtime, genres, year, trailer and crew lookup are delegated to the TmdbClient.
 * Cast, IMDb ID, artwork URLs and per-season episode counts are derived here. For anime-flagged
 * TV, a second lookup keyed by IMDb ID may replace the episode counts.
 */
package app.tmdb

import java.time.LocalDate

internal class DetailsLoader(
    private val mediaType: String,
    private val tmdbId: Int,
    private val client: TmdbClient,
    private val language: String,
    private val ignoreOrigin: Boolean,
) {
    fun load(): TmdbAdditionalMeta {
        // Any other media type throws IllegalArgumentException before a request is made.
        require(mediaType == "movie" || mediaType == "tv") { "type must be movie or tv" }
        val url =
            "$mediaType/$tmdbId?append_to_response=credits,content_ratings,release_dates,videos,external_ids,images"
        val root = client.requestJson(url, language, false)
        val castMembers =
            root.optJSONObject("credits")
                ?.optJSONArray("cast")
                ?.let { arr ->
                    buildList {
                        // Only the first six cast entries are examined, and entries with a
                        // non-positive id or an empty name are dropped rather than replaced, so
                        // the result can hold fewer than six.
                        for (i in 0 until minOf(6, arr.length())) {
                            val item = arr.getJSONObject(i)
                            val id = item.optInt("id", 0)
                            val name = item.optString("name")
                            if (id > 0 && name.isNotEmpty()) {
                                add(
                                    TmdbCastMember(
                                        id = id,
                                        name = name,
                                    ),
                                )
                            }
                        }
                    }
                }
                .orEmpty()
        val crewJson = root.optJSONObject("credits")?.optJSONArray("crew")
        val directorName =
            crewJson?.let {
                val jobName = "Director"
                val jobCrew = client.findCrewByJob(it, jobName)
                // When no crew entry has the Director job, an entry with the Creator job is used
                // instead; the match supplies both directorName and directorId below.
                jobCrew ?: client.findCrewByJob(it, "Creator")
            }
        // A missing external_ids object, or an empty or blank imdb_id, falls through to the value
        // of EntryMapLoader.getEntryTitle(tmdbId, mediaType); a present ID is returned trimmed.
        val imdbId = root.optJSONObject("external_ids")?.optStringOrEmpty("imdb_id")?.let { el ->
            el.takeIf { s ->
                val empty = s.isEmpty()
                empty.not()
            }
        }?.trim()?.takeIf { s ->
            val trim = s.isBlank()
            trim.not()
        } ?: EntryMapLoader.getEntryTitle(tmdbId, mediaType)
        val originCountries = root.parseOriginCountries()
        // ignoreOrigin forces the anime path for any type or country; otherwise only TV listing JP
        // among its origin countries qualifies, matched case-insensitively.
        val isAnimeMeta =
            if (ignoreOrigin) {
                true
            } else {
                mediaType == "tv" &&
                    originCountries.any { code ->
                        code.equals("JP", ignoreCase = true)
                    }
            }
        // Movies never get episode counts; for TV the map goes from season number to episode
        // count.
        val seasonEpisodeCounts: Map<Int, Int>? =
            if (mediaType != "tv") {
                null
            } else {
                val layout = root.optJSONArray("seasons")
                var base: Map<Int, Int>? =
                    if (layout != null) {
                        // ISO yyyy-MM-dd strings sort in date order, so the string comparison
                        // below keeps seasons that aired on or before today and skips any season
                        // dated after today.
                        val todayIso = LocalDate.now().toString()
                        val map = mutableMapOf<Int, Int>()
                        for (i in 0 until layout.length()) {
                            val season = layout.getJSONObject(i)
                            val sn = season.optInt("season_number")
                            // Season 0 and negative numbers are excluded, as are seasons with no
                            // air date or a zero episode count.
                            if (sn > 0) {
                                val airDate = season.optString("air_date", "")
                                if (airDate.isNotEmpty()) {
                                    if (airDate.compareTo(todayIso) <= 0) {
                                        val epCount = season.optInt("episode_count", 0)
                                        if (epCount > 0) {
                                            map[sn] = epCount
                                        }
                                    }
                                }
                            }
                        }
                        // An empty map becomes null, so callers see no counts rather than an empty
                        // map.
                        map.ifEmpty { null }
                    } else {
                        null
                    }
                if (isAnimeMeta) {
                    // Only IDs starting with tt are used for this lookup, so a fallback value that
                    // does not have that prefix skips it.
                    val imdb = imdbId?.trim()?.takeIf { s ->
                        val trim = s.startsWith("tt", ignoreCase = true)
                        trim
                    }
                    if (imdb != null && imdb.isNotBlank()) {
                        // The IMDb-based counts replace the TMDB ones only when the call succeeds
                        // and returns a non-empty map; an exception or an empty result keeps base.
                        base = runCatching { client.getSeasonEpisodeCounts(imdb) }.getOrNull()?.ifEmpty { null } ?: base
                    }
                }
                base
            }
        // A NaN, infinite, zero or negative vote_average becomes 0.0, and the title key depends on
        // the type: title for movies, name for TV.
        return TmdbAdditionalMeta(
            certification = client.getCertificate(root, mediaType),
            runtimeMinutes = client.getRuntimeMinutes(root, mediaType),
            genres = client.getGenres(root),
            castNames = castMembers.map(TmdbCastMember::name).take(6),
            castMembers = castMembers,
            directorName = directorName?.name,
            directorId = directorName?.id,
            logoUrl =
                root.optJSONObject("images")?.optJSONArray("logos")?.takeIf { it.length() != 0 }?.let { a ->
                    val logoPath = a.getJSONObject(0).optString("file_path")
                    // Only the first logo is considered; if its path fails isRealValue, no logo
                    // URL is produced even when later logos exist.
                    logoPath.takeIf {
                        val real = isRealValue(it)
                        real
                    }?.let { path ->
                        "https://image.tmdb.org/t/p/w500$path"
                    }
                },
            trailerKey = root.optJSONObject("videos")?.let { client.getTrailerKey(it, language) },
            posterUrl =
                root.optStringOrEmpty("poster_path").takeIf {
                    val real = isRealValue(it)
                    real
                }?.let { p ->
                    "https://image.tmdb.org/t/p/w500$p"
                },
            backdropUrl =
                root.optStringOrEmpty("backdrop_path").takeIf {
                    val real = isRealValue(it)
                    real
                }?.let { p ->
                    "https://image.tmdb.org/t/p/w1280$p"
                },
            overview = root.optStringOrEmpty("overview"),
            title = if (mediaType == "movie") root.optStringOrEmpty("title") else root.optStringOrEmpty("name"),
            year = client.getYear(root, mediaType),
            imdbId = imdbId,
            originCountries = originCountries,
            originalLanguage = root.originalLanguageLower(),
            rating = root.optDouble("vote_average", 0.0).takeIf(Double::isFinite)?.takeIf { it > 0.0 } ?: 0.0,
            seasonEpisodeCounts = seasonEpisodeCounts,
            collectionName = root.optJSONObject("belongs_to_collection")?.optString("name"),
            collectionId = root.optJSONObject("belongs_to_collection")?.optInt("id"),
        )
    }
}
