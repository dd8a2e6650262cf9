// Stand-in for api.themoviedb.org/3 (TMDB's JSON API): discover, search, details with append_to_response,
// seasons and episodes, people and their credits, find by IMDb id, similar/recommendations, watch
// providers, videos, images, popular lists. Every answer is computed from the request and DataSet, in the
// shapes TMDB uses for the fields the app reads.
package standin

import java.time.LocalDate

/**
 * Answers TMDB v3 requests from DataSet rather than a real catalogue. handle strips /3/, checks
 * only that some key or authorization header is present, routes on the path segments, and builds
 * maps with TMDB's field names. The list endpoints share the page helper, which serves 20 items
 * per page. Text is never localized by the language parameter, which here only filters videos and
 * images. Many fields that real TMDB fills are fixed: homepage is empty, budget and revenue are 0,
 * and networks, episode crew and guest stars are empty lists.
 */
object TmdbApi {
    private const val PAGE_SIZE = 20

    fun handle(req: Req): Resp {
        val path = req.path.removePrefix("/3/").trim('/')
        if (!req.path.startsWith("/3/")) return error(34, "The resource you requested could not be found.", 404)
        // Any non-blank api_key or authorization value is accepted. Real TMDB checks the key and
        // answers an unknown one with 401 and status_code 7.
        if (req.param("api_key").isNullOrBlank() && req.headers["authorization"].isNullOrBlank()) {
            return error(7, "Invalid API key: You must be granted a valid key.", 401)
        }
        val seg = path.split('/')
        return when {
            seg[0] == "discover" && seg.size == 2 && seg[1] in KINDS -> Resp.json(page(req, discover(seg[1], req)))
            seg[0] == "search" && seg.size == 2 -> search(seg[1], req)
            // The external_source parameter, which real TMDB requires for find, is ignored. The id
            // is matched only against the IMDb ids of titles and of generated episodes, so
            // person_results and tv_season_results are always empty.
            seg[0] == "find" && seg.size == 2 -> Resp.json(find(seg[1]))
            seg[0] == "genre" && seg.size == 3 && seg[1] in KINDS && seg[2] == "list" -> Resp.json(mapOf("genres" to genreList(seg[1])))
            seg[0] == "person" && seg.size >= 2 -> person(seg, req)
            seg[0] in KINDS && seg.size == 2 && seg[1] == "popular" ->
                Resp.json(page(req, DataSet.titles.filter { it.kind == seg[0] }.sortedByDescending { it.popularity }))
            seg[0] in KINDS && seg.size >= 2 -> titleRoute(seg, req)
            else -> error(34, "The resource you requested could not be found.", 404)
        }
    }

    private val KINDS = setOf("movie", "tv")

    private fun error(code: Int, message: String, status: Int) =
        Resp.json(mapOf("success" to false, "status_code" to code, "status_message" to message), status)

    private fun notFound() = error(34, "The resource you requested could not be found.", 404)

    // ── images and small pieces ────────────────────────────────────────────────────────────────────

    fun posterPath(t: Title) = "/p${t.id}.png"
    fun backdropPath(t: Title) = "/b${t.id}.png"
    fun logoPath(t: Title, lang: String) = if (lang == "en") "/l${t.id}.png" else "/l${t.id}-$lang.png"
    fun profilePath(p: Person) = "/h${p.id}.png"

    private fun genreList(kind: String) = (if (kind == "movie") DataSet.movieGenres else DataSet.tvGenres)
        .map { (id, name) -> mapOf("id" to id, "name" to name) }

    private fun genres(t: Title) = t.genres.map { mapOf("id" to it, "name" to (DataSet.genreName(t.kind, it) ?: "")) }

    /** The list entry TMDB returns in discover, search, similar and credits. */
    fun listItem(t: Title, withMediaType: Boolean = false): MutableMap<String, Any?> {
        val m = linkedMapOf<String, Any?>(
            "adult" to false,
            "backdrop_path" to backdropPath(t),
            "genre_ids" to t.genres,
            "id" to t.id,
            "origin_country" to listOf(t.country),
            "original_language" to t.language,
            "overview" to t.overview,
            "popularity" to t.popularity,
            "poster_path" to posterPath(t),
            "vote_average" to t.rating,
            "vote_count" to t.votes,
        )
        if (t.isMovie) {
            m["title"] = t.name; m["original_title"] = t.name; m["release_date"] = t.date; m["video"] = false
        } else {
            m["name"] = t.name; m["original_name"] = t.name; m["first_air_date"] = t.date
        }
        if (withMediaType) m["media_type"] = t.kind
        return m
    }

    private fun personItem(p: Person, withMediaType: Boolean = false): Map<String, Any?> {
        val knownFor = DataSet.titles.filter { t -> t.cast.any { it.personId == p.id } || t.makerId == p.id }
            .sortedByDescending { it.popularity }.take(3).map { listItem(it, true) }
        return linkedMapOf(
            "adult" to false, "gender" to p.gender, "id" to p.id, "known_for_department" to p.department,
            "name" to p.name, "original_name" to p.name, "popularity" to popularityOf(p),
            "profile_path" to profilePath(p), "known_for" to knownFor,
        ).also { if (withMediaType) it["media_type"] = "person" }
    }

    private fun popularityOf(p: Person) = DataSet.titles.filter { t -> t.cast.any { it.personId == p.id } || t.makerId == p.id }
        .sumOf { it.popularity } / 10.0

    private fun page(req: Req, all: List<Any>, transform: (Any) -> Any? = { if (it is Title) listItem(it) else it }): Map<String, Any?> {
        // A page of 0 or below is served as page 1, and a page past the end gives an empty results
        // list. Real TMDB instead rejects pages outside 1 to 500 with an error.
        val page = req.intParam("page", 1).coerceAtLeast(1)
        val from = (page - 1) * PAGE_SIZE
        val slice = if (from >= all.size) emptyList() else all.subList(from, minOf(all.size, from + PAGE_SIZE))
        return linkedMapOf(
            "page" to page,
            "results" to slice.map(transform),
            "total_pages" to maxOf(1, (all.size + PAGE_SIZE - 1) / PAGE_SIZE),
            "total_results" to all.size,
        )
    }

    // ── discover ───────────────────────────────────────────────────────────────────────────────────

    private val movieCerts = listOf("G", "PG", "PG-13", "R", "NC-17")
    private val tvCerts = listOf("TV-Y", "TV-Y7", "TV-G", "TV-PG", "TV-14", "TV-MA")

    /** Applies the discover filters the app sends (and TMDB's other plain ones), then sort_by. */
    fun discover(kind: String, req: Req): List<Title> {
        var list = DataSet.titles.filter { it.kind == kind }
        fun dbl(name: String) = req.param(name)?.trim()?.toDoubleOrNull()
        fun date(name: String) = req.param(name)?.trim()?.takeIf { it.isNotEmpty() }?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }
        dbl("vote_count.gte")?.let { v -> list = list.filter { it.votes >= v } }
        dbl("vote_count.lte")?.let { v -> list = list.filter { it.votes <= v } }
        dbl("vote_average.gte")?.let { v -> list = list.filter { it.rating >= v } }
        dbl("vote_average.lte")?.let { v -> list = list.filter { it.rating <= v } }
        val dateKeys = if (kind == "movie") listOf("primary_release_date", "release_date") else listOf("first_air_date", "air_date")
        for (k in dateKeys) {
            date("$k.gte")?.let { d -> list = list.filter { !LocalDate.parse(it.date).isBefore(d) } }
            date("$k.lte")?.let { d -> list = list.filter { !LocalDate.parse(it.date).isAfter(d) } }
        }
        (req.param("primary_release_year") ?: req.param("first_air_date_year") ?: req.param("year"))?.trim()
            ?.takeIf { it.isNotEmpty() }?.let { y -> list = list.filter { it.year == y } }
        req.param("with_original_language")?.trim()?.takeIf { it.isNotEmpty() }?.let { langs ->
            val set = langs.split('|', ',').map { it.trim().lowercase() }.toSet()
            list = list.filter { it.language in set }
        }
        req.param("with_origin_country")?.trim()?.takeIf { it.isNotEmpty() }?.let { cs ->
            val set = cs.split('|', ',').map { it.trim().uppercase() }.toSet()
            list = list.filter { it.country in set }
        }
        req.param("with_genres")?.trim()?.takeIf { it.isNotEmpty() }?.let { g -> list = list.filter { matchesIds(g, it.genres) } }
        req.param("without_genres")?.trim()?.takeIf { it.isNotEmpty() }?.let { g ->
            val ex = g.split('|', ',').mapNotNull { it.trim().toIntOrNull() }.toSet()
            list = list.filter { t -> t.genres.none { it in ex } }
        }
        val region = req.param("watch_region")?.trim()?.uppercase()?.ifEmpty { null } ?: "US"
        req.param("with_watch_providers")?.trim()?.takeIf { it.isNotEmpty() }?.let { p ->
            list = list.filter { t -> matchesIds(p, t.offers.filter { it.region == region }.map { it.providerId }) }
        }
        req.param("with_watch_monetization_types")?.trim()?.takeIf { it.isNotEmpty() }?.let { m ->
            val types = m.split('|', ',').map { it.trim().lowercase() }.toSet()
            list = list.filter { t -> t.offers.any { it.region == region && it.type in types } }
        }
        // Certification filters apply only when certification_country is US; for any other country
        // the list is left unfiltered. Real TMDB filters by the ratings of whichever country is
        // given.
        if (req.param("certification_country")?.trim()?.uppercase() == "US") {
            val order = if (kind == "movie") movieCerts else tvCerts
            fun rank(c: String?) = c?.trim()?.let { x -> order.indexOfFirst { it.equals(x, ignoreCase = true) } }?.takeIf { it >= 0 }
            rank(req.param("certification.lte"))?.let { r -> list = list.filter { (rank(it.certification) ?: Int.MAX_VALUE) <= r } }
            rank(req.param("certification.gte"))?.let { r -> list = list.filter { (rank(it.certification) ?: -1) >= r } }
            req.param("certification")?.trim()?.takeIf { it.isNotEmpty() }?.let { c ->
                val set = c.split('|').map { it.trim().uppercase() }.toSet()
                list = list.filter { it.certification.uppercase() in set }
            }
        }
        return sort(list, req.param("sort_by"))
    }

    /** "a,b" means all of them, "a|b" any of them. */
    private fun matchesIds(spec: String, have: List<Int>): Boolean =
        if (spec.contains('|')) spec.split('|').mapNotNull { it.trim().toIntOrNull() }.any { it in have }
        else spec.split(',').mapNotNull { it.trim().toIntOrNull() }.all { it in have }

    private fun sort(list: List<Title>, sortBy: String?): List<Title> {
        val key = sortBy?.trim()?.ifEmpty { null } ?: "popularity.desc"
        val field = key.substringBeforeLast('.')
        val desc = !key.endsWith(".asc")
        val sorted = when (field) {
            "vote_average" -> list.sortedBy { it.rating }
            "vote_count" -> list.sortedBy { it.votes }
            "primary_release_date", "release_date", "first_air_date" -> list.sortedBy { it.date }
            "title", "original_title", "name", "original_name" -> list.sortedBy { it.name.lowercase() }
            else -> list.sortedBy { it.popularity }
        }
        return if (desc) sorted.reversed() else sorted
    }

    // ── search ─────────────────────────────────────────────────────────────────────────────────────

    /** A title or name matches when it holds the query, or every query word starts one of its words. */
    fun matches(name: String, query: String): Boolean {
        val n = name.lowercase()
        val q = query.lowercase().trim()
        if (q.isEmpty()) return false
        if (n.contains(q)) return true
        val words = n.split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
        return q.split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }.all { qw -> words.any { it.startsWith(qw) } }
    }

    private fun search(what: String, req: Req): Resp {
        val query = req.param("query").orEmpty()
        val year = (req.param("primary_release_year") ?: req.param("year") ?: req.param("first_air_date_year"))?.trim()?.ifEmpty { null }
        fun titles(kind: String) = DataSet.titles.filter { it.kind == kind && matches(it.name, query) }
            .filter { year == null || it.year == year }.sortedByDescending { it.popularity }
        val people = DataSet.people.filter { matches(it.name, query) }.sortedByDescending { popularityOf(it) }
        return when (what) {
            "movie", "tv" -> Resp.json(page(req, titles(what)))
            "person" -> Resp.json(page(req, people) { personItem(it as Person) })
            "multi" -> {
                val all: List<Any> = (titles("movie") + titles("tv")).sortedByDescending { it.popularity } + people
                Resp.json(page(req, all) { if (it is Title) listItem(it, true) else personItem(it as Person, true) })
            }
            else -> notFound()
        }
    }

    // ── find ───────────────────────────────────────────────────────────────────────────────────────

    private fun find(externalId: String): Map<String, Any?> {
        val hits = DataSet.titles.filter { it.imdbId.equals(externalId, ignoreCase = true) }
        val episodes = DataSet.titles.filter { !it.isMovie }.flatMap { t ->
            t.seasons.flatMapIndexed { si, n -> (1..n).map { e -> Triple(t, si + 1, e) } }
        }.filter { (t, s, e) -> episodeImdb(t, s, e).equals(externalId, ignoreCase = true) }
        return linkedMapOf(
            "movie_results" to hits.filter { it.isMovie }.map { listItem(it, true) },
            "person_results" to emptyList<Any>(),
            "tv_results" to hits.filter { !it.isMovie }.map { listItem(it, true) },
            "tv_episode_results" to episodes.map { (t, s, e) -> episode(t, s, e) + mapOf("media_type" to "tv_episode") },
            "tv_season_results" to emptyList<Any>(),
        )
    }

    private fun episodeImdb(t: Title, s: Int, e: Int) = "tt99" + (t.episodeId(s, e) % 100_000_000).toString().padStart(8, '0')

    // ── people ─────────────────────────────────────────────────────────────────────────────────────

    private fun person(seg: List<String>, req: Req): Resp {
        // Only numeric ids resolve, so /person/popular, which real TMDB serves, answers 404 here.
        val p = seg[1].toIntOrNull()?.let(DataSet::person) ?: return notFound()
        return when (seg.getOrNull(2)) {
            null -> {
                val m = personDetails(p)
                appendList(req).forEach { a -> personPart(p, a)?.let { m[a] = it } }
                Resp.json(m)
            }
            else -> personPart(p, seg.drop(2).joinToString("/"))?.let { Resp.json(it) } ?: notFound()
        }
    }

    /**
     * Unlike real TMDB, which returns stored data, also_known_as is always empty, deathday and
     * homepage are always null, and the biography is a generated sentence.
     */
    private fun personDetails(p: Person): MutableMap<String, Any?> = linkedMapOf(
        "adult" to false, "also_known_as" to emptyList<String>(),
        "biography" to "${p.name} is a fictional ${p.department.lowercase()} credit of the stand-in catalogue, born in ${p.placeOfBirth}.",
        "birthday" to p.birthday, "deathday" to null, "gender" to p.gender, "homepage" to null, "id" to p.id,
        "imdb_id" to "nm99" + p.id.toString().takeLast(5).padStart(5, '0'), "known_for_department" to p.department,
        "name" to p.name, "place_of_birth" to p.placeOfBirth, "popularity" to popularityOf(p), "profile_path" to profilePath(p),
    )

    private fun personPart(p: Person, part: String): Map<String, Any?>? {
        fun credits(kinds: Set<String>, mediaType: Boolean): Map<String, Any?> {
            val cast = DataSet.titles.filter { it.kind in kinds }.flatMap { t ->
                t.cast.withIndex().filter { it.value.personId == p.id }.map { (i, r) ->
                    listItem(t, mediaType).apply {
                        put("character", r.character); put("credit_id", "c${t.id}-${p.id}"); put("order", i)
                        if (!t.isMovie) put("episode_count", t.seasons.sum())
                    }
                }
            }
            val crew = DataSet.titles.filter { it.kind in kinds && it.makerId == p.id }.map { t ->
                listItem(t, mediaType).apply {
                    put("credit_id", "m${t.id}-${p.id}")
                    put("department", if (t.isMovie) "Directing" else "Writing")
                    put("job", if (t.isMovie) "Director" else "Creator")
                }
            }
            return linkedMapOf("cast" to cast, "crew" to crew, "id" to p.id)
        }
        return when (part) {
            "movie_credits" -> credits(setOf("movie"), false)
            "tv_credits" -> credits(setOf("tv"), false)
            "combined_credits" -> credits(KINDS, true)
            "external_ids" -> mapOf("id" to p.id, "imdb_id" to personDetails(p)["imdb_id"])
            "images" -> mapOf("id" to p.id, "profiles" to listOf(image(profilePath(p), null, 500, 750)))
            else -> null
        }
    }

    // ── titles ─────────────────────────────────────────────────────────────────────────────────────

    private fun appendList(req: Req) = req.param("append_to_response").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * aggregate_credits gets the same shape as credits, and for movies too. Real TMDB serves it
     * only for TV, with roles and jobs arrays in place of a single character or job.
     */
    private fun titleRoute(seg: List<String>, req: Req): Resp {
        val t = seg[1].toIntOrNull()?.let { DataSet.title(seg[0], it) } ?: return notFound()
        if (seg.size == 2) {
            val m = details(t)
            for (a in appendList(req)) part(t, a, req)?.let { m[a] = it }
            return Resp.json(m)
        }
        if (!t.isMovie && seg[2] == "season" && seg.size >= 4) {
            val s = seg[3].toIntOrNull() ?: return notFound()
            if (s !in 1..t.seasons.size) return notFound()
            if (seg.size == 4) return Resp.json(season(t, s))
            if (seg.size == 6 && seg[4] == "episode") {
                val e = seg[5].toIntOrNull()?.takeIf { it in 1..t.seasons[s - 1] } ?: return notFound()
                return Resp.json(episode(t, s, e) + ("external_ids" to mapOf("imdb_id" to episodeImdb(t, s, e))))
            }
            return notFound()
        }
        return part(t, seg.drop(2).joinToString("/"), req)?.let { Resp.json(it) } ?: notFound()
    }

    private fun details(t: Title): MutableMap<String, Any?> {
        val m = linkedMapOf<String, Any?>(
            "adult" to false,
            "backdrop_path" to backdropPath(t),
            "genres" to genres(t),
            "homepage" to "",
            "id" to t.id,
            "origin_country" to listOf(t.country),
            "original_language" to t.language,
            "overview" to t.overview,
            "popularity" to t.popularity,
            "poster_path" to posterPath(t),
            "production_countries" to listOf(mapOf("iso_3166_1" to t.country, "name" to t.country)),
            "spoken_languages" to listOf(mapOf("iso_639_1" to t.language, "english_name" to t.language, "name" to t.language)),
            "tagline" to t.tagline,
            "vote_average" to t.rating,
            "vote_count" to t.votes,
        )
        if (t.isMovie) {
            m += linkedMapOf(
                "title" to t.name, "original_title" to t.name, "release_date" to t.date, "runtime" to t.runtime,
                "imdb_id" to t.imdbId, "status" to "Released", "video" to false, "budget" to 0, "revenue" to 0,
                "belongs_to_collection" to t.collection?.let { (id, name) -> mapOf("id" to id, "name" to name, "poster_path" to null, "backdrop_path" to null) },
            )
        } else {
            val today = LocalDate.now()
            val aired = (1..t.seasons.size).flatMap { s -> (1..t.seasons[s - 1]).map { e -> s to e } }
                .filter { (s, e) -> !t.episodeDate(s, e).isAfter(today) }
            val next = (1..t.seasons.size).flatMap { s -> (1..t.seasons[s - 1]).map { e -> s to e } }
                .firstOrNull { (s, e) -> t.episodeDate(s, e).isAfter(today) }
            val maker = DataSet.person(t.makerId)
            m += linkedMapOf(
                "name" to t.name, "original_name" to t.name, "first_air_date" to t.date,
                "last_air_date" to aired.lastOrNull()?.let { (s, e) -> t.episodeDate(s, e).toString() },
                "episode_run_time" to listOf(t.runtime),
                "created_by" to listOfNotNull(maker?.let { mapOf("id" to it.id, "name" to it.name, "profile_path" to profilePath(it)) }),
                "in_production" to (next != null), "status" to if (next != null) "Returning Series" else "Ended",
                "type" to "Scripted", "languages" to listOf(t.language),
                "number_of_seasons" to t.seasons.size, "number_of_episodes" to t.seasons.sum(),
                "last_episode_to_air" to aired.lastOrNull()?.let { (s, e) -> episode(t, s, e) },
                "next_episode_to_air" to next?.let { (s, e) -> episode(t, s, e) },
                "networks" to emptyList<Any>(),
                "seasons" to t.seasons.mapIndexed { i, n ->
                    linkedMapOf(
                        "air_date" to t.seasonStart(i + 1).toString(), "episode_count" to n, "id" to t.id * 10 + i + 1,
                        "name" to "Season ${i + 1}", "overview" to "", "poster_path" to "/q${t.id}-${i + 1}.png",
                        "season_number" to i + 1, "vote_average" to t.rating,
                    )
                },
            )
        }
        return m
    }

    private fun season(t: Title, s: Int): Map<String, Any?> = linkedMapOf(
        "_id" to "s${t.id}-$s", "air_date" to t.seasonStart(s).toString(),
        "episodes" to (1..t.seasons[s - 1]).map { e -> episode(t, s, e) },
        "name" to "Season $s", "overview" to "Season $s of ${t.name}.", "id" to t.id * 10 + s,
        "poster_path" to "/q${t.id}-$s.png", "season_number" to s, "vote_average" to t.rating,
    )

    private fun episode(t: Title, s: Int, e: Int): Map<String, Any?> = linkedMapOf(
        "air_date" to t.episodeDate(s, e).toString(), "episode_number" to e, "episode_type" to "standard",
        "id" to t.episodeId(s, e), "name" to t.episodeName(s, e),
        "overview" to "Episode $e of season $s of ${t.name}: ${t.episodeName(s, e).lowercase()}.",
        "production_code" to "", "runtime" to t.runtime, "season_number" to s, "show_id" to t.id,
        "still_path" to "/s${t.id}-$s-$e.png", "vote_average" to t.rating, "vote_count" to t.votes / 40,
        "crew" to emptyList<Any>(), "guest_stars" to emptyList<Any>(),
    )

    private fun image(path: String, lang: String?, w: Int, h: Int) = linkedMapOf(
        "aspect_ratio" to w.toDouble() / h, "file_path" to path, "height" to h, "iso_639_1" to lang,
        "vote_average" to 5.3, "vote_count" to 3, "width" to w,
    )

    /** One appendable part of a title (also its own endpoint: /3/{kind}/{id}/{part}). */
    private fun part(t: Title, part: String, req: Req): Any? = when (part) {
        "credits", "aggregate_credits" -> linkedMapOf(
            "id" to t.id,
            "cast" to t.cast.mapIndexedNotNull { i, r ->
                DataSet.person(r.personId)?.let { p ->
                    linkedMapOf(
                        "adult" to false, "gender" to p.gender, "id" to p.id, "known_for_department" to p.department,
                        "name" to p.name, "original_name" to p.name, "popularity" to popularityOf(p),
                        "profile_path" to profilePath(p), "cast_id" to i + 1, "character" to r.character,
                        "credit_id" to "c${t.id}-${p.id}", "order" to i,
                    )
                }
            },
            "crew" to listOfNotNull(DataSet.person(t.makerId)?.let { p ->
                linkedMapOf(
                    "adult" to false, "gender" to p.gender, "id" to p.id, "known_for_department" to p.department,
                    "name" to p.name, "original_name" to p.name, "popularity" to popularityOf(p), "profile_path" to profilePath(p),
                    "credit_id" to "m${t.id}-${p.id}", "department" to if (t.isMovie) "Directing" else "Writing",
                    "job" to if (t.isMovie) "Director" else "Creator",
                )
            }),
        )
        "external_ids" -> linkedMapOf("id" to t.id, "imdb_id" to t.imdbId, "wikidata_id" to null, "facebook_id" to null,
            "instagram_id" to null, "twitter_id" to null).also { if (!t.isMovie) it["tvdb_id"] = t.id - 900000 }
        "release_dates" -> if (!t.isMovie) null else linkedMapOf(
            "id" to t.id,
            "results" to listOf("US" to t.certification, "GB" to gbCert(t.certification)).map { (c, cert) ->
                linkedMapOf("iso_3166_1" to c, "release_dates" to listOf(linkedMapOf(
                    "certification" to cert, "descriptors" to emptyList<String>(), "iso_639_1" to "", "note" to "",
                    "release_date" to "${t.date}T00:00:00.000Z", "type" to 3,
                )))
            },
        )
        "content_ratings" -> if (t.isMovie) null else linkedMapOf(
            "id" to t.id,
            "results" to listOf("US" to t.certification, "GB" to gbCert(t.certification)).map { (c, r) ->
                linkedMapOf("descriptors" to emptyList<String>(), "iso_3166_1" to c, "rating" to r)
            },
        )
        "videos" -> {
            val lang = (req.param("include_video_language") ?: req.param("language"))?.split(',')?.map { it.trim().substringBefore('-').lowercase() }
            val all = listOf(
                linkedMapOf("iso_639_1" to "en", "iso_3166_1" to "US", "name" to "Official Trailer", "key" to t.trailerKey,
                    "site" to "YouTube", "size" to 1080, "type" to "Trailer", "official" to true,
                    "published_at" to "${t.date}T16:00:00.000Z", "id" to "v${t.id}t"),
                linkedMapOf("iso_639_1" to "en", "iso_3166_1" to "US", "name" to "Teaser", "key" to t.trailerKey.dropLast(2) + "TZ",
                    "site" to "YouTube", "size" to 720, "type" to "Teaser", "official" to true,
                    "published_at" to "${t.date}T15:00:00.000Z", "id" to "v${t.id}z"),
            )
            linkedMapOf("id" to t.id, "results" to all.filter { lang == null || it["iso_639_1"] in lang })
        }
        "images" -> {
            val langs = (req.param("include_image_language") ?: req.param("language")?.let { it.substringBefore('-') + ",null" })
                ?.split(',')?.map { it.trim().lowercase() }?.toSet()
            fun keep(lang: String?) = langs == null || (lang ?: "null") in langs
            val logos = listOfNotNull(
                image(logoPath(t, "en"), "en", 800, 200),
                if (t.language != "en") image(logoPath(t, t.language), t.language, 800, 200) else null,
            ).filter { keep(it["iso_639_1"] as String?) }
            linkedMapOf(
                "id" to t.id,
                "backdrops" to listOf(image(backdropPath(t), null, 1280, 720)).filter { keep(null) },
                "logos" to logos,
                "posters" to listOf(image(posterPath(t), "en", 500, 750)).filter { keep("en") },
            )
        }
        "watch/providers", "watch%2Fproviders" -> linkedMapOf(
            "id" to t.id,
            "results" to t.offers.groupBy { it.region }.mapValues { (region, offers) ->
                val m = linkedMapOf<String, Any?>("link" to "https://www.themoviedb.org/${t.kind}/${t.id}/watch?locale=$region")
                for (type in listOf("flatrate", "rent", "buy")) {
                    val ps = offers.filter { it.type == type }.mapNotNull { DataSet.provider(it.providerId) }
                    if (ps.isNotEmpty()) m[type] = ps.map { p ->
                        linkedMapOf("logo_path" to "/w${p.id}.png", "provider_id" to p.id, "provider_name" to p.name,
                            "display_priority" to p.id - 9100)
                    }
                }
                m
            },
        )
        "similar", "recommendations" -> {
            val others = DataSet.titles.filter { it.kind == t.kind && it.id != t.id }
                .map { o -> o to o.genres.count { it in t.genres } }
                .filter { part == "recommendations" || it.second > 0 }
                .sortedWith(compareByDescending<Pair<Title, Int>> { it.second }.thenByDescending { it.first.popularity })
                .map { it.first }
            page(req, others) { listItem(it as Title, part == "recommendations") }
        }
        "keywords" -> linkedMapOf("id" to t.id, (if (t.isMovie) "keywords" else "results") to
            t.genres.mapNotNull { g -> DataSet.genreName(t.kind, g)?.let { mapOf("id" to g, "name" to it.lowercase()) } })
        else -> if (!t.isMovie && part.startsWith("season/")) {
            part.removePrefix("season/").toIntOrNull()?.takeIf { it in 1..t.seasons.size }?.let { season(t, it) }
        } else null
    }

    private fun gbCert(us: String) = when (us) {
        "G", "TV-Y", "TV-Y7", "TV-G" -> "U"
        "PG", "TV-PG" -> "PG"
        "PG-13", "TV-14" -> "12A"
        else -> "15"
    }
}
