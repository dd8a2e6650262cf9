// Stand-in for api.trakt.tv (headers trakt-api-key: YOUR_TRAKT_CLIENT_ID, trakt-api-version: 2, bearer
// token): oauth/device/code, oauth/device/token (400 pending, 404 invalid, 409 used, 410 expired, 418
// denied, as Trakt answers, each with its error name in the body, which the app reads), oauth/token
// (refresh), oauth/revoke; sync/last_activities, sync/history[/movies|shows|episodes] (paged, start_at) and
// its add and remove, sync/watchlist, sync/playback (and DELETE sync/playback/{id}), sync/ratings,
// scrobble/start|pause|stop, users/hidden/progress_watched (hide from continue watching),
// shows/{id}/progress/watched, {movies|shows}/{id}/related and users/{user}/lists/{list}/items. Users and
// their data are SyncUsers'; public lists of the user "standin" are made from the data set.
package standin

import java.time.Instant
import kotlinx.serialization.json.JsonObject

object Trakt {
    private const val CLIENT_ID = "YOUR_TRAKT_CLIENT_ID"
    private fun error(status: Int, error: String, description: String = error) =
        Resp.json(mapOf("error" to error, "error_description" to description), status)

    // ── shapes ───────────────────────────────────────────────────────────────────────────────────

    fun ids(t: Title) = linkedMapOf("trakt" to SyncIds.extId(t), "slug" to SyncIds.slug(t), "imdb" to t.imdbId, "tmdb" to t.id)

    fun media(t: Title, req: Req): Map<String, Any?> {
        val m = linkedMapOf<String, Any?>("title" to t.name, "year" to t.year.toInt(), "ids" to ids(t))
        val extended = req.param("extended").orEmpty()
        if ("full" in extended) {
            m["overview"] = t.overview; m["rating"] = t.rating; m["votes"] = t.votes; m["runtime"] = t.runtime
            m["genres"] = t.genres.mapNotNull { DataSet.genreName(t.kind, it)?.lowercase()?.replace(' ', '-') }
            m["certification"] = t.certification; m["country"] = t.country.lowercase(); m["language"] = t.language
            m["tagline"] = t.tagline; m[if (t.isMovie) "released" else "first_aired"] = t.date
        }
        if ("images" in extended) {
            val img = { p: String -> listOf("image.tmdb.org/t/p/w500$p") }
            m["images"] = linkedMapOf("poster" to img(TmdbApi.posterPath(t)), "fanart" to img(TmdbApi.backdropPath(t)),
                "logo" to img(TmdbApi.logoPath(t, "en")), "clearlogo" to img(TmdbApi.logoPath(t, "en")))
        }
        return m
    }

    /**
     * first_aired is always 20:00 UTC on the episode's date in this stub, whereas Trakt gives each
     * episode its own air time.
     */
    fun episode(t: Title, s: Int, e: Int) = linkedMapOf(
        "season" to s, "number" to e, "title" to t.episodeName(s, e),
        "ids" to mapOf("trakt" to t.episodeId(s, e) - 890_000_000, "tmdb" to t.episodeId(s, e)),
        "runtime" to t.runtime, "first_aired" to t.episodeDate(s, e).toString() + "T20:00:00.000Z",
    )

    /** {type, movie} or {type: episode, episode, show}. */
    fun entry(t: Title, s: Int?, e: Int?, req: Req): LinkedHashMap<String, Any?> =
        if (t.isMovie) linkedMapOf("type" to "movie", "movie" to media(t, req))
        else if (s != null && e != null) linkedMapOf("type" to "episode", "episode" to episode(t, s, e), "show" to media(t, req))
        else linkedMapOf("type" to "show", "show" to media(t, req))

    /** One page of [items] (page, limit) with Trakt's pagination headers. */
    fun paged(req: Req, items: List<Any?>): Resp {
        val limit = req.intParam("limit", 10).coerceIn(1, 1000)
        val pages = ((items.size + limit - 1) / limit).coerceAtLeast(1)
        val page = req.intParam("page", 1).coerceAtLeast(1)
        val r = Resp.json(items.drop((page - 1) * limit).take(limit))
        return Resp(r.status, r.body, r.contentType, mapOf("X-Pagination-Page" to "$page", "X-Pagination-Limit" to "$limit",
            "X-Pagination-Page-Count" to "$pages", "X-Pagination-Item-Count" to "${items.size}"))
    }

    private fun time(i: Instant) = i.toString()

    // ── requests ─────────────────────────────────────────────────────────────────────────────────

    fun handle(req: Req): Resp {
        val path = req.path.trim('/')
        val seg = path.split('/')
        if (seg[0] == "oauth") return oauth(path, req)
        if (req.headers["trakt-api-key"] != CLIENT_ID) return error(403, "invalid_api_key", "Invalid API key or unapproved app")
        when {
            seg.size in 5..6 && seg[0] == "users" && seg[2] == "lists" && seg[4] == "items" ->
                return listItems(req, seg)
            seg.size == 3 && seg[0] in listOf("movies", "shows") && seg[2] == "related" -> {
                val t = find(seg[1], if (seg[0] == "movies") "movie" else "tv") ?: return error(404, "not_found")
                return paged(req, related(t).map { media(it, req) })
            }
        }
        val u = DeviceCodes.user("trakt", req) ?: return error(401, "invalid_token", "The access token is invalid")
        synchronized(u) { return signedIn(u, req, path, seg) }
    }

    private fun oauth(path: String, req: Req): Resp = when (path) {
        "oauth/device/code" -> if (req.field("client_id") != CLIENT_ID) error(401, "invalid_client") else Resp.json(DeviceCodes.deviceJson(DeviceCodes.issue("trakt")))
        "oauth/device/token" -> {
            // This stub never answers 429 slow_down, which Trakt returns when the device token is
            // polled faster than the given interval.
            val (s, err) = DeviceCodes.poll("trakt", req.field("code"))
            if (s != null) Resp.json(DeviceCodes.tokenJson(s))
            else error(mapOf("authorization_pending" to 400, "invalid_code" to 404, "already_used" to 409, "expired_token" to 410, "access_denied" to 418).getValue(err), err)
        }
        "oauth/token" -> DeviceCodes.refresh("trakt", req.field("refresh_token"))?.let { Resp.json(DeviceCodes.tokenJson(it)) }
            ?: error(401, "invalid_grant", "The provided authorization grant is invalid, expired or revoked")
        "oauth/revoke" -> { DeviceCodes.revoke(req.field("token")); Resp.json(emptyMap<String, Any>()) }
        else -> error(404, "not_found")
    }

    fun find(id: String, kind: String): Title? = DataSet.titles.firstOrNull {
        it.kind == kind && (SyncIds.extId(it).toString() == id || SyncIds.slug(it) == id || it.imdbId == id)
    }

    /** Titles of the same kind sharing a genre, most shared genres first, then by rating. */
    fun related(t: Title) = DataSet.titles.filter { it.kind == t.kind && it !== t && it.genres.any(t.genres::contains) }
        .sortedWith(compareByDescending<Title> { it.genres.count(t.genres::contains) }.thenByDescending { it.rating })

    /** users/{user}/lists/{list}/items[/{type}]: the signed-in user's own lists, or the public lists of "standin". */
    private fun listItems(req: Req, seg: List<String>): Resp {
        val u = DeviceCodes.user("trakt", req)
        val own = u != null && (seg[1] == "me" || seg[1] == u.username)
        val titles: Map<Title, Instant> = when {
            own -> u!!.lists[seg[3]] ?: return error(404, "not_found")
            seg[1] == "standin" -> when (seg[3]) {
                "family-night" -> DataSet.titles.filter { it.kids }
                "top-rated" -> DataSet.titles.filter { it.rating >= 7.8 }.sortedByDescending { it.rating }
                "everything" -> DataSet.titles
                else -> return error(404, "not_found")
            }.associateWith { Instant.parse(it.date + "T12:00:00Z") }
            else -> return error(404, "not_found")
        }
        if (own && req.method == "POST") {
            val (items, missing) = SyncBody.items(req.json)
            val remove = seg.getOrNull(5) == "remove"
            val list = u!!.lists.getValue(seg[3])
            items.forEach { if (remove) list.remove(it.title) else list[it.title] = Instant.now() }
            return Resp.json(mapOf(if (remove) "deleted" to counts(items) else "added" to counts(items), "not_found" to missing), if (remove) 200 else 201)
        }
        val type = seg.getOrNull(5)?.removeSuffix("s")
        val rows = titles.entries.filter { type == null || (type == "movie") == it.key.isMovie }.mapIndexed { i, (t, at) ->
            linkedMapOf<String, Any?>("rank" to i + 1, "id" to SyncIds.extId(t) * 10L + i, "listed_at" to time(at)) + entry(t, null, null, req)
        }
        return paged(req, rows)
    }

    private fun counts(items: List<SyncBody.Item>) = mapOf(
        "movies" to items.count { it.title.isMovie },
        "shows" to items.filter { !it.title.isMovie && it.wholeShow }.size,
        "episodes" to items.filter { !it.title.isMovie }.sumOf { SyncBody.episodes(it).size },
    )

    private fun signedIn(u: SyncUser, req: Req, path: String, seg: List<String>): Resp {
        val post = req.method == "POST"
        return when {
            // Only the user object is returned here, while Trakt's users/settings also returns
            // account, connections and sharing_text sections.
            path == "users/settings" -> Resp.json(mapOf("user" to mapOf("username" to u.username, "name" to "Stand-in Viewer", "private" to false, "vip" to false, "ids" to mapOf("slug" to u.username))))
            // Trakt's last_activities has more sections and fields than these, such as
            // collected_at, comments, lists and seasons, which this stub never returns.
            path == "sync/last_activities" -> Resp.json(linkedMapOf(
                "all" to time(u.activity("all")),
                "movies" to mapOf("watched_at" to time(u.activity("movies.watched_at")), "paused_at" to time(u.activity("movies.paused_at")),
                    "watchlisted_at" to time(u.activity("movies.watchlisted_at")), "rated_at" to time(u.activity("movies.rated_at"))),
                "episodes" to mapOf("watched_at" to time(u.activity("episodes.watched_at")), "paused_at" to time(u.activity("episodes.paused_at")),
                    "rated_at" to time(u.activity("episodes.rated_at"))),
                "shows" to mapOf("watchlisted_at" to time(u.activity("shows.watchlisted_at")), "rated_at" to time(u.activity("shows.rated_at")),
                    "hidden_at" to time(u.activity("shows.hidden_at"))),
                "watchlist" to mapOf("updated_at" to time(u.activity("watchlist"))),
            ))
            seg[0] == "sync" && seg.getOrNull(1) == "history" && !post -> {
                // Only start_at narrows the history here; Trakt's history endpoint also takes
                // end_at, which this stub does not read.
                val since = req.param("start_at")?.let { runCatching { Instant.parse(it) }.getOrNull() }
                val type = seg.getOrNull(2)
                val rows = u.history.filter { w ->
                    (type == null || if (type == "movies") w.title.isMovie else !w.title.isMovie) && (since == null || !w.at.isBefore(since))
                }.sortedByDescending { it.at }.map { w ->
                    linkedMapOf<String, Any?>("id" to w.id, "watched_at" to time(w.at), "action" to w.action) + entry(w.title, w.season, w.episode, req)
                }
                paged(req, rows)
            }
            path == "sync/history" && post -> {
                val (items, missing) = SyncBody.items(req.json)
                for (i in items) {
                    val at = SyncBody.instant(i.fields["watched_at"]) ?: Instant.now()
                    if (i.title.isMovie) u.addWatch(i.title, null, null, at) else SyncBody.episodes(i).forEach { (s, e) -> u.addWatch(i.title, s, e, at) }
                }
                Resp.json(mapOf("added" to counts(items), "not_found" to missing), 201)
            }
            path == "sync/history/remove" -> {
                val (items, missing) = SyncBody.items(req.json)
                val ids = SyncBody.arr((req.json as? JsonObject)?.get("ids")).mapNotNull { SyncBody.str(it)?.toLongOrNull() }.toSet()
                val before = u.history.size
                u.history.removeAll { w -> w.id in ids || items.any { i -> i.title === w.title && (i.title.isMovie || (w.season to w.episode) in SyncBody.episodes(i)) } }
                u.touch("movies.watched_at", "episodes.watched_at")
                Resp.json(mapOf("deleted" to mapOf("movies" to items.count { it.title.isMovie }, "episodes" to before - u.history.size), "not_found" to missing))
            }
            seg[0] == "sync" && seg.getOrNull(1) == "watchlist" && !post -> {
                val type = seg.getOrNull(2)
                paged(req, u.watchlist.entries.filter { type == null || (type == "movies") == it.key.isMovie }.mapIndexed { i, (t, at) ->
                    linkedMapOf<String, Any?>("rank" to i + 1, "id" to SyncIds.extId(t) * 10L, "listed_at" to time(at), "notes" to null) + entry(t, null, null, req)
                })
            }
            path == "sync/watchlist" || path == "sync/watchlist/remove" -> {
                val (items, missing) = SyncBody.items(req.json)
                val titles = items.map { it.title }.distinct()
                if (path.endsWith("remove")) titles.forEach { u.watchlist.remove(it) } else titles.forEach { u.watchlist.putIfAbsent(it, Instant.now()) }
                u.touch("movies.watchlisted_at", "shows.watchlisted_at", "watchlist")
                val n = mapOf("movies" to titles.count { it.isMovie }, "shows" to titles.count { !it.isMovie })
                Resp.json(mapOf(if (path.endsWith("remove")) "deleted" to n else "added" to n, "not_found" to missing), if (path.endsWith("remove")) 200 else 201)
            }
            seg[0] == "sync" && seg.getOrNull(1) == "playback" && req.method == "DELETE" -> {
                val removed = u.playback.removeAll { it.id.toString() == seg.getOrNull(2) }
                if (removed) Resp(204, ByteArray(0), "application/json") else error(404, "not_found")
            }
            seg[0] == "sync" && seg.getOrNull(1) == "playback" -> {
                val type = seg.getOrNull(2)
                Resp.json(u.playback.filter { type == null || (type == "movies") == it.title.isMovie }.sortedByDescending { it.at }.map { p ->
                    linkedMapOf<String, Any?>("progress" to p.progress, "paused_at" to time(p.at), "id" to p.id) + entry(p.title, p.season, p.episode, req)
                })
            }
            seg[0] == "sync" && seg.getOrNull(1) == "ratings" && !post -> {
                val type = seg.getOrNull(2)?.removeSuffix("s")
                Resp.json(u.ratings.entries.mapNotNull { (key, v) ->
                    val k = key.split(':')
                    val t = DataSet.titles.firstOrNull { it.id == k[1].toInt() } ?: return@mapNotNull null
                    if (type != null && type != k[0]) return@mapNotNull null
                    linkedMapOf<String, Any?>("rated_at" to time(v.second), "rating" to v.first) +
                        entry(t, k.getOrNull(2)?.toInt(), k.getOrNull(3)?.toInt(), req).apply { put("type", k[0]) }
                })
            }
            path == "sync/ratings" || path == "sync/ratings/remove" -> {
                val (items, missing) = SyncBody.items(req.json)
                for (i in items) {
                    val key = when { i.title.isMovie -> "movie:${i.title.id}"; i.wholeShow -> "show:${i.title.id}"; else -> "episode:${i.title.id}:${i.season}:${i.episode}" }
                    val rating = SyncBody.int(i.fields["rating"])
                    if (path.endsWith("remove")) u.ratings.remove(key) else if (rating != null && rating in 1..10) u.ratings[key] = rating to Instant.now()
                }
                u.touch("movies.rated_at", "shows.rated_at", "episodes.rated_at")
                Resp.json(mapOf(if (path.endsWith("remove")) "deleted" to counts(items) else "added" to counts(items), "not_found" to missing), if (path.endsWith("remove")) 200 else 201)
            }
            seg[0] == "scrobble" && seg.size == 2 && post -> scrobble(u, req, seg[1])?.let { Resp.json(it, 201) } ?: error(404, "not_found")
            path.startsWith("users/hidden/progress_watched") -> {
                if (!post) return paged(req, u.hidden.entries.map { (t, at) ->
                    linkedMapOf<String, Any?>("hidden_at" to time(at)) + entry(t, null, null, req)
                })
                val (items, missing) = SyncBody.items(req.json)
                val titles = items.map { it.title }.distinct()
                if (path.endsWith("remove")) titles.forEach { u.hidden.remove(it) } else titles.forEach { u.hidden[it] = Instant.now() }
                u.touch("shows.hidden_at")
                val n = mapOf("movies" to titles.count { it.isMovie }, "shows" to titles.count { !it.isMovie })
                Resp.json(mapOf(if (path.endsWith("remove")) "deleted" to n else "added" to n, "not_found" to missing), if (path.endsWith("remove")) 200 else 201)
            }
            seg.size == 4 && seg[0] == "shows" && seg[2] == "progress" && seg[3] == "watched" -> {
                val t = find(seg[1], "tv") ?: return error(404, "not_found")
                Resp.json(progress(u, t))
            }
            else -> error(404, "not_found")
        }
    }

    /** shows/{id}/progress/watched from the user's history. */
    private fun progress(u: SyncUser, t: Title): Map<String, Any?> {
        val last = u.history.filter { it.title === t && it.season != null }.maxByOrNull { it.at }
        val watchedAt = { s: Int, e: Int -> u.history.filter { it.title === t && it.season == s && it.episode == e }.maxOfOrNull { it.at } }
        val aired = u.airedEpisodes(t)
        return linkedMapOf(
            "aired" to aired.size, "completed" to aired.count { (s, e) -> watchedAt(s, e) != null },
            "last_watched_at" to last?.at?.toString(),
            "seasons" to t.seasons.mapIndexed { i, n -> linkedMapOf("number" to i + 1, "aired" to n,
                "completed" to (1..n).count { watchedAt(i + 1, it) != null },
                "episodes" to (1..n).map { e -> mapOf("number" to e, "completed" to (watchedAt(i + 1, e) != null), "last_watched_at" to watchedAt(i + 1, e)?.toString()) }) },
            "next_episode" to u.nextEpisode(t)?.let { (s, e) -> episode(t, s, e) },
            "last_episode" to last?.let { episode(t, it.season!!, it.episode!!) },
        )
    }

    /**
     * Scrobble start / pause / stop of a film or an episode: start and pause keep the progress as
     * playback; stop at 80% or more adds a watch ("scrobble") and drops the progress, below 80% keeps it
     * as a pause. Null when the title is unknown.
     */
    fun scrobble(u: SyncUser, req: Req, action: String): Map<String, Any?>? {
        val (items, _) = SyncBody.items(req.json)
        val i = items.firstOrNull() ?: return null
        if (action !in listOf("start", "pause", "stop")) return null
        val s = if (i.title.isMovie) null else i.season
        val e = if (i.title.isMovie) null else i.episode
        if (!i.title.isMovie && (s == null || e == null)) return null
        val progress = SyncBody.num((req.json as? JsonObject)?.get("progress"))?.coerceIn(0.0, 100.0) ?: 0.0
        val done = action == "stop" && progress >= 80.0
        // Trakt answers a scrobble of an item that was scrobbled moments before with 409, while
        // this stub adds another watch each time.
        if (done) u.addWatch(i.title, s, e, Instant.now(), "scrobble")
        else {
            val p = u.playback.firstOrNull { it.title === i.title && it.season == s && it.episode == e }
                ?: Paused(SyncIds.next(), i.title, s, e, progress, Instant.now()).also { u.playback.add(it) }
            p.progress = progress; p.at = Instant.now()
            u.touch(if (i.title.isMovie) "movies.paused_at" else "episodes.paused_at")
        }
        return linkedMapOf<String, Any?>("id" to SyncIds.next(), "action" to if (done) "scrobble" else if (action == "stop") "pause" else action,
            "progress" to progress, "sharing" to mapOf("twitter" to false, "mastodon" to false, "tumblr" to false)) +
            entry(i.title, s, e, req).apply { remove("type") }
    }
}
