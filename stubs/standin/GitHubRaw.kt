// Stand-in for the raw file hosts the app reads its remote data from: raw.githubusercontent.com (remote
// config, entryMap.json, the search screen's searchSources.json, the home catalog maps home-test/movie/tv/home-kids-new, the lists those rows
// point at, collection indexes and playlists, hero lists), raw.content.example (hero lists) and
// files.example (the profile picker's adult_background.json). Every file is computed from DataSet in the
// shape the app parses.
package standin

object GitHubRaw {
    /** Where this stand-in's own list files live (any owner is answered; this one is handed out). */
    const val PUB = "https://raw.githubusercontent.com/example-owner/pub/refs/heads/main"

    private class Collection(val id: String, val label: String, val genres: List<Int>, val kids: Boolean)

    private val collections = listOf(
        Collection("mystery-crime", "Mysteries & Crime", listOf(9648, 80), false),
        Collection("far-away", "Far Away Worlds", listOf(878, 10765, 14), false),
        Collection("big-hearts", "Big Hearts", listOf(18, 10749), false),
        Collection("thrills", "Thrills & Frontiers", listOf(28, 53, 37), false),
        Collection("animated", "Animated Adventures", listOf(16), true),
        Collection("family-time", "Family Time", listOf(10751, 10762), true),
    )

    private fun titlesOf(c: Collection) = DataSet.titles.filter { t -> t.genres.any { it in c.genres } && (!c.kids || t.kids) }

    fun handle(req: Req): Resp {
        val seg = req.path.trim('/').split('/').filter { it.isNotEmpty() }
        // The owner segment is never read and the branch segment is dropped unchecked, so every
        // owner and branch name give the same file here, whereas raw.githubusercontent.com answers
        // only for a repository and branch that exist.
        val (repo, rest) = when (req.host) {
            "files.example" -> "files" to seg.joinToString("/")
            "raw.content.example" -> (seg.getOrNull(0) ?: "") to branchPath(seg.drop(1))
            else -> (seg.getOrNull(1) ?: "") to branchPath(seg.drop(2))
        }
        val body: Any? = when (repo) {
            "map" -> when (rest) {
                "config.json" -> config()
                "entryMap.json" -> DataSet.titles.associate { it.id.toString() to it.imdbId }
                "searchSources.json" -> searchSources()
                else -> null
            }
            "pub" -> pub(rest)
            "dump" -> if (rest == "data/hero-lists.json") heroLists() else null
            "files" -> if (rest == "profile/adult_background.json") adultBackgrounds() else null
            else -> null
        }
        // Each file found is sent as JSON here, whereas raw.githubusercontent.com serves files as
        // plain text whatever their extension.
        return if (body == null) Resp.text("404: Not Found", 404) else Resp.json(body)
    }

    /** Drops "refs/heads/<branch>/" or "<branch>/" in front of the file's path. */
    private fun branchPath(seg: List<String>): String =
        (if (seg.size >= 3 && seg[0] == "refs" && seg[1] == "heads") seg.drop(3) else seg.drop(1)).joinToString("/")

    /** The search screen's recommendation catalogs: TMDB discover lists and the Trakt stand-in's public lists. */
    private fun searchSources() = listOf(
        source("most-popular-films", "Most Popular Films", "discover/movie?sort_by=popularity.desc", "TmdbMovie"),
        source("most-popular-series", "Most Popular Series", "discover/tv?sort_by=popularity.desc", "TmdbTv"),
        source("highest-rated", "Highest Rated", "standin/lists/top-rated", "Trakt"),
        source("family-night", "Family Night", "standin/lists/family-night", "Trakt"),
    )

    private fun source(id: String, title: String, url: String, source: String) =
        linkedMapOf("id" to id, "title" to title, "url" to url, "source" to source)

    private fun config() = linkedMapOf(
        "tmdbTurnOffGzip" to false,
        "emergencyMessage" to "",
        "emergencyBellebexMessage" to linkedMapOf(
            "torBox" to "", "premiumize" to "", "realBellebex" to "", "allBellebex" to "", "priviVik" to "",
        ),
        "filters" to linkedMapOf("RD" to DataSet.rdFilterPatterns, "ALL" to DataSet.allFilterRegexes),
    )

    private fun pub(rest: String): Any? {
        if (rest.startsWith("lists/") && rest.endsWith(".json")) return list(rest.removePrefix("lists/").removeSuffix(".json"))
        if (rest.startsWith("newCollection/")) {
            val parts = rest.removePrefix("newCollection/").split('/')
            if (parts.size != 2 || parts[0] !in setOf("kids", "normal")) return null
            val kids = parts[0] == "kids"
            val mine = collections.filter { (!kids || it.kids) && titlesOf(it).isNotEmpty() }
            if (parts[1] == "index.json") {
                return mine.map { linkedMapOf("label" to it.label, "file" to "${it.id}.json", "id" to it.id) }
            }
            return mine.firstOrNull { "${it.id}.json" == parts[1] }?.let { playlist(it, kids) }
        }
        return when (rest) {
            "home-test.json" -> homeRows()
            "movie.json" -> kindRows("movie")
            "tv.json" -> kindRows("tv")
            "home-kids-new.json" -> kidsRows()
            else -> null
        }
    }

    // ── catalog maps (arrays of catalog configs) ─────────────────────────────────────────────────

    private fun row(id: String, title: String, type: String, url: String? = null, inPlace: Boolean = false, extra: Map<String, Any?> = emptyMap()) =
        linkedMapOf<String, Any?>("id" to id, "title" to title, "catalogType" to type).apply {
            if (url != null) put("url", url)
            if (inPlace) put("inPlace", true)
            putAll(extra)
        }

    private fun listUrl(name: String) = "$PUB/lists/$name.json"

    private fun homeRows() = listOf(
        row("continue_watching", "Continue Watching", "continuewatching"),
        row("trending-movies", "Trending Films", "githubraw", listUrl("trending-movies"), inPlace = true),
        row("trending-shows", "Trending Series", "githubraw", listUrl("trending-shows"), inPlace = true),
        row("popular-movies", "Popular Films", "tmdbmoviediscover", "discover/movie?sort_by=popularity.desc&vote_count.gte=100"),
        row("top-rated-tv", "Top Rated Series", "tmdbtvdiscover", "discover/tv?sort_by=vote_average.desc&vote_count.gte=500"),
        row("top-rated", "Top Rated", "githubraw", listUrl("top-rated"), extra = mapOf("minRating" to 70)),
        row("new-releases", "New Releases", "tmdbmoviediscover", "discover/movie?sort_by=primary_release_date.desc"),
    )

    /** One discover row per genre that holds at least two titles of that kind, after the trending list. */
    private fun kindRows(kind: String): List<Map<String, Any?>> {
        val genres = if (kind == "movie") DataSet.movieGenres else DataSet.tvGenres
        val type = if (kind == "movie") "tmdbmoviediscover" else "tmdbtvdiscover"
        val trending = if (kind == "movie") "trending-movies" else "trending-shows"
        return listOf(row(trending, if (kind == "movie") "Trending Films" else "Trending Series", "githubraw", listUrl(trending), inPlace = true)) +
            genres.filter { (id, _) -> DataSet.titles.count { it.kind == kind && id in it.genres } >= 2 }.map { (id, name) ->
                row("$kind-genre-$id", name, type, "discover/$kind?with_genres=$id&sort_by=popularity.desc")
            }
    }

    private fun kidsRows() = listOf(
        row("continue_watching", "Continue Watching", "continuewatching"),
        row("kids-picks", "Kids' Picks", "githubraw", listUrl("kids"), inPlace = true),
        row("kids-movies", "Family Films", "tmdbmoviediscover", "discover/movie?with_genres=10751&certification_country=US&certification.lte=PG&sort_by=popularity.desc"),
        row("kids-tv", "Kids' Series", "tmdbtvdiscover", "discover/tv?with_genres=10762|10751&sort_by=popularity.desc"),
    )

    private fun playlist(c: Collection, kids: Boolean): List<Map<String, Any?>> {
        val ts = titlesOf(c)
        val genres = c.genres.joinToString("|")
        val extra = if (kids) "&certification_country=US&certification.lte=PG" else ""
        return listOfNotNull(
            row("${c.id}-all", c.label, "githubraw", listUrl("collection-${c.id}${if (kids) "-kids" else ""}"), inPlace = true),
            if (ts.any { it.isMovie }) row("${c.id}-movies", "${c.label}: Films", "tmdbmoviediscover",
                "discover/movie?with_genres=$genres$extra&sort_by=popularity.desc") else null,
            if (ts.any { !it.isMovie }) row("${c.id}-tv", "${c.label}: Series", "tmdbtvdiscover",
                "discover/tv?with_genres=$genres&sort_by=popularity.desc") else null,
        )
    }

    // ── list files (Trakt-style arrays of {movie|show}) ──────────────────────────────────────────

    private fun list(name: String): List<Map<String, Any?>>? {
        val titles = when {
            name == "trending-movies" -> DataSet.titles.filter { it.isMovie }.sortedByDescending { it.popularity }
            name == "trending-shows" -> DataSet.titles.filter { !it.isMovie }.sortedByDescending { it.popularity }
            name == "top-rated" -> DataSet.titles.sortedByDescending { it.rating }
            // The kids list is a curator's pick of family and animated titles, not all of them rated for children:
            // the app's kids rows filter it by certification.
            name == "kids" -> DataSet.titles.filter { it.kids || 16 in it.genres }.sortedByDescending { it.popularity }
            name.startsWith("genre-") -> name.removePrefix("genre-").toIntOrNull()?.let { g -> DataSet.titles.filter { g in it.genres } }
            name.startsWith("collection-") -> {
                val id = name.removePrefix("collection-").removeSuffix("-kids")
                collections.firstOrNull { it.id == id }?.let { c ->
                    titlesOf(c).filter { !name.endsWith("-kids") || it.kids }.sortedByDescending { it.popularity }
                }
            }
            else -> null
        } ?: return null
        return titles.mapIndexed { i, t -> linkedMapOf("rank" to i + 1, "type" to if (t.isMovie) "movie" else "show", (if (t.isMovie) "movie" else "show") to traktItem(t)) }
    }

    private fun img(size: String, path: String) = "image.tmdb.org/t/p/$size$path"

    private fun traktItem(t: Title) = linkedMapOf(
        "title" to t.name,
        "year" to t.year.toInt(),
        "ids" to linkedMapOf("trakt" to t.id - 800000, "slug" to t.name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-'),
            "imdb" to t.imdbId, "tmdb" to t.id),
        "overview" to t.overview,
        "rating" to t.rating,
        "votes" to t.votes,
        "runtime" to t.runtime,
        "certification" to t.certification,
        "country" to t.country.lowercase(),
        "language" to t.language,
        "genres" to t.genres.mapNotNull { DataSet.genreName(t.kind, it)?.lowercase()?.replace(Regex("[^a-z0-9]+"), "-") },
        "images" to linkedMapOf(
            "poster" to listOf(img("w500", TmdbApi.posterPath(t))),
            "fanart" to listOf(img("w1280", TmdbApi.backdropPath(t))),
            "logo" to listOf(img("w500", TmdbApi.logoPath(t, "en"))),
        ),
    )

    // ── hero lists and profile backgrounds ───────────────────────────────────────────────────────

    /** The home meta item the app's own catalog JSON carries. */
    fun homeMetaItem(t: Title) = linkedMapOf(
        "id" to t.id.toString(), "tmdbId" to t.id, "type" to t.kind, "title" to t.name, "overview" to t.overview,
        "year" to t.year, "rating" to t.rating,
        "posterUrl" to "https://image.tmdb.org/t/p/w500${TmdbApi.posterPath(t)}",
        "backdropUrl" to "https://image.tmdb.org/t/p/w1280${TmdbApi.backdropPath(t)}",
        "logoUrl" to "https://image.tmdb.org/t/p/w500${TmdbApi.logoPath(t, "en")}",
        "certificate" to t.certification, "runTimeMinutes" to t.runtime,
        "primaryGenre" to (t.genres.getOrNull(0)?.let { DataSet.genreName(t.kind, it) } ?: ""),
        "secondaryGenre" to (t.genres.getOrNull(1)?.let { DataSet.genreName(t.kind, it) } ?: ""),
        "originCountries" to listOf(t.country), "originalLanguage" to t.language,
    )

    private fun heroLists() = linkedMapOf(
        "movies" to mapOf("items" to DataSet.titles.filter { it.isMovie }.sortedByDescending { it.popularity }.take(5).map(::homeMetaItem)),
        "tvShows" to mapOf("items" to DataSet.titles.filter { !it.isMovie }.sortedByDescending { it.popularity }.take(5).map(::homeMetaItem)),
    )

    /** TMDb file paths, as the profile picker reads them (it puts the image host and size in front). */
    private fun adultBackgrounds() = DataSet.titles.sortedByDescending { it.popularity }.map { t ->
        linkedMapOf(
            "title" to t.name,
            "background" to TmdbApi.backdropPath(t),
            "logo" to TmdbApi.logoPath(t, "en"),
            "type" to if (t.kids) "kids" else "adult",
        )
    }
}
