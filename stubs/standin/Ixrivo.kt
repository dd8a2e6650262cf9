// Stand-in for api.ixrivo.com (and api.ixrivo.org). Every call carries client_id=YOUR_IXRIVO_CLIENT_ID,
// app-name and app-version in its query; signed-in calls a bearer token. POST /oauth2/device (form
// client_id, scope) issues a device code (verification_uri and verification_uri_complete with the code);
// POST /oauth2/token polls it (grant_type urn:ietf:params:oauth:grant-type:device_code; errors as OAuth
// device flow answers them: 400 authorization_pending, access_denied, expired_token, invalid_grant) or
// refreshes (grant_type refresh_token); POST /oauth2/revoke (form token). Signed in: GET /sync/playback
// [?hide_watched=true] (DELETE /sync/playback/{id} drops an entry), /sync/activities, /sync/all-items;
// POST /sync/history, /sync/history/remove, /sync/add-to-list (to: plantowatch, watching, completed, hold,
// dropped) and /scrobble/start|pause|stop.
// Open: GET /redirect?to=ixrivo&tmdb=&type= answers 302 to the title's page https://ixrivo.com/{movies|tv}/
// {id}/{slug}, and GET /{movies|tv}/{id}[/{slug}] answers that page's users_recommendations and similar.
package standin

import java.time.Instant

object Ixrivo {
    private const val CLIENT_ID = "YOUR_IXRIVO_CLIENT_ID"
    private fun error(status: Int, error: String, description: String = error) =
        Resp.json(mapOf("error" to error, "error_description" to description), status)

    private fun ids(t: Title) = linkedMapOf("ixrivo" to SyncIds.extId(t), "slug" to SyncIds.slug(t), "imdb" to t.imdbId, "tmdb" to t.id.toString())
    private fun media(t: Title) = linkedMapOf("title" to t.name, "year" to t.year.toInt(), "ids" to ids(t))
    private fun page(t: Title) = "${if (t.isMovie) "movies" else "tv"}/${SyncIds.extId(t)}/${SyncIds.slug(t)}"

    fun handle(req: Req): Resp {
        val path = "/" + req.path.trim('/')
        val seg = path.trim('/').split('/')
        if (path == "/oauth2/revoke") { DeviceCodes.revoke(req.field("token")); return Resp.json(emptyMap<String, Any>()) }
        if (req.form["client_id"]?.contains(CLIENT_ID) != true) return error(401, "invalid_client", "client_id failed")
        when {
            path == "/oauth2/device" -> {
                val c = DeviceCodes.issue("ixrivo")
                return Resp.json(DeviceCodes.deviceJson(c).apply {
                    remove("verification_url")
                    put("verification_uri", DeviceCodes.verificationUrl("ixrivo"))
                    put("verification_uri_complete", DeviceCodes.verificationUrl("ixrivo") + "?code=" + c.userCode)
                })
            }
            path == "/oauth2/token" -> return when (req.field("grant_type")) {
                "refresh_token" -> DeviceCodes.refresh("ixrivo", req.field("refresh_token"))?.let { Resp.json(DeviceCodes.tokenJson(it)) } ?: error(400, "invalid_grant")
                "urn:ietf:params:oauth:grant-type:device_code" -> {
                    val (s, err) = DeviceCodes.poll("ixrivo", req.field("device_code"))
                    if (s != null) Resp.json(DeviceCodes.tokenJson(s)) else error(400, if (err == "invalid_code" || err == "already_used") "invalid_grant" else err)
                }
                else -> error(400, "unsupported_grant_type")
            }
            path == "/redirect" -> {
                val t = DataSet.title(if (req.param("type") == "movie") "movie" else "tv", req.intParam("tmdb", 0))
                return Resp(302, ByteArray(0), "text/html", mapOf("Location" to "https://ixrivo.com/" + (t?.let(::page) ?: "")))
            }
            seg.size in 2..3 && seg[0] in listOf("movies", "tv") && req.method == "GET" -> {
                val t = SyncIds.byExt(seg[1].toIntOrNull() ?: 0)?.takeIf { it.isMovie == (seg[0] == "movies") } ?: return error(404, "not_found")
                val item = { x: Title -> media(x) + mapOf("type" to if (x.isMovie) "movie" else "tv", "en_title" to x.name) }
                val users = Trakt.related(t).take(3)
                val similar = DataSet.titles.filter { it.kind == t.kind && it !== t }.sortedBy { Math.abs(it.rating - t.rating) }.take(4)
                return Resp.json(media(t) + mapOf("users_recommendations" to users.map(item), "similar" to similar.map(item)))
            }
        }
        val u = DeviceCodes.user("ixrivo", req) ?: return error(401, "invalid_token", "Bearer token is missing or invalid")
        synchronized(u) { return signedIn(u, req, path, seg) }
    }

    private fun signedIn(u: SyncUser, req: Req, path: String, seg: List<String>): Resp {
        val at = { k: String -> u.activity(k).toString() }
        return when {
            path == "/sync/activities" -> Resp.json(linkedMapOf(
                "all" to at("all"), "settings" to mapOf("all" to u.since.toString()),
                "tv_shows" to mapOf("all" to at("all"), "rated_at" to at("shows.rated_at"), "playback" to at("episodes.paused_at"),
                    "plantowatch" to at("watchlist"), "watching" to at("episodes.watched_at"), "completed" to at("episodes.watched_at"),
                    "hold" to at("shows.hidden_at"), "dropped" to at("shows.hidden_at"), "removed_from_list" to at("watchlist")),
                "movies" to mapOf("all" to at("all"), "rated_at" to at("movies.rated_at"), "playback" to at("movies.paused_at"),
                    "plantowatch" to at("watchlist"), "completed" to at("movies.watched_at"), "dropped" to at("shows.hidden_at"),
                    "removed_from_list" to at("watchlist")),
            ))
            seg.size == 3 && seg[0] == "sync" && seg[1] == "playback" && req.method == "DELETE" ->
                if (u.playback.removeAll { it.id.toString() == seg[2] }) Resp(204, ByteArray(0), "application/json") else error(404, "not_found")
            path == "/sync/playback" -> {
                val hideWatched = req.param("hide_watched") == "true"
                Resp.json(u.playback.filter { !hideWatched || !u.watched(it.title, it.season, it.episode) }.sortedByDescending { it.at }.map { p ->
                    linkedMapOf<String, Any?>("id" to p.id, "progress" to p.progress, "paused_at" to p.at.toString(),
                        "type" to if (p.title.isMovie) "movie" else "episode") +
                        if (p.title.isMovie) mapOf("movie" to media(p.title))
                        else mapOf("show" to media(p.title), "episode" to mapOf("season" to p.season, "number" to p.episode, "title" to p.title.episodeName(p.season!!, p.episode!!)))
                })
            }
            path == "/sync/all-items" -> {
                val idsOnly = req.param("extended") == "ixrivo_ids_only"
                val m = { t: Title -> if (idsOnly) mapOf("ids" to mapOf("ixrivo" to SyncIds.extId(t), "tmdb" to t.id.toString())) else media(t) }
                val movies = DataSet.titles.filter { it.isMovie && (u.watched(it, null, null) || it in u.watchlist || it in u.hidden) }.map { t ->
                    val status = when { u.watched(t, null, null) -> "completed"; t in u.hidden -> "dropped"; else -> "plantowatch" }
                    mapOf("status" to status, "added_to_watchlist_at" to u.watchlist[t]?.toString(),
                        "last_watched_at" to u.history.filter { it.title === t }.maxOfOrNull { it.at }?.toString(), "movie" to m(t))
                }
                val shows = DataSet.titles.filter { !it.isMovie && (u.watchedEpisodes(it).isNotEmpty() || it in u.watchlist || it in u.hidden) }.map { t ->
                    val seen = u.watchedEpisodes(t)
                    val status = when { t in u.hidden -> "hold"; seen.isNotEmpty() && u.nextEpisode(t) == null -> "completed"; seen.isNotEmpty() -> "watching"; else -> "plantowatch" }
                    mapOf("status" to status, "last_watched_at" to u.history.filter { it.title === t }.maxOfOrNull { it.at }?.toString(),
                        "watched_episodes_count" to seen.size, "total_episodes_count" to t.seasons.sum(), "show" to m(t),
                        "seasons" to seen.groupBy({ it.first }, { it.second }).map { (s, es) -> mapOf("number" to s, "episodes" to es.sorted().map { mapOf("number" to it) }) })
                }
                Resp.json(mapOf("movies" to movies, "shows" to shows))
            }
            path == "/sync/history" || path == "/sync/history/remove" -> {
                val (items, missing) = SyncBody.items(req.json)
                val remove = path.endsWith("remove")
                var episodes = 0
                for (i in items) {
                    val when_ = SyncBody.instant(i.fields["watched_at"]) ?: Instant.now()
                    if (i.title.isMovie) { if (remove) u.history.removeAll { it.title === i.title } else u.addWatch(i.title, null, null, when_) }
                    else SyncBody.episodes(i).forEach { (s, e) ->
                        episodes++
                        if (remove) u.history.removeAll { it.title === i.title && it.season == s && it.episode == e } else u.addWatch(i.title, s, e, when_)
                    }
                }
                u.touch("movies.watched_at", "episodes.watched_at")
                val n = mapOf("movies" to items.count { it.title.isMovie }, "shows" to items.filter { !it.title.isMovie }.map { it.title }.distinct().size, "episodes" to episodes)
                Resp.json(mapOf(if (remove) "deleted" to n else "added" to n, "not_found" to missing), if (remove) 200 else 201)
            }
            path == "/sync/add-to-list" -> {
                val (items, missing) = SyncBody.items(req.json)
                val added = items.map { it.title }.distinct().map { t ->
                    val to = SyncBody.str(items.first { it.title === t }.fields["to"]) ?: "plantowatch"
                    when (to) {
                        "plantowatch" -> { u.watchlist.putIfAbsent(t, Instant.now()); u.hidden.remove(t) }
                        "hold", "dropped" -> { u.hidden[t] = Instant.now(); u.watchlist.remove(t) }
                        "watching" -> { u.hidden.remove(t); u.watchlist.remove(t) }
                        "completed" -> { u.hidden.remove(t); if (t.isMovie) u.addWatch(t, null, null, Instant.now()) else u.airedEpisodes(t).forEach { (s, e) -> if (!u.watched(t, s, e)) u.addWatch(t, s, e, Instant.now()) } }
                    }
                    (if (t.isMovie) "movies" else "shows") to mapOf("ids" to ids(t), "to" to to)
                }
                u.touch("watchlist", "shows.hidden_at")
                Resp.json(mapOf("added" to mapOf("movies" to added.filter { it.first == "movies" }.map { it.second },
                    "shows" to added.filter { it.first == "shows" }.map { it.second }), "not_found" to missing), 201)
            }
            seg[0] == "scrobble" && seg.size == 2 && req.method == "POST" ->
                Trakt.scrobble(u, req, seg[1])?.let { r -> Resp.json(r.filterKeys { it != "sharing" }.mapValues { (k, v) ->
                    val t = if (k == "movie" || k == "show") SyncBody.items(req.json).first.firstOrNull()?.title else null
                    t?.let(::media) ?: v
                }, 201) } ?: error(404, "not_found")
            else -> error(404, "not_found")
        }
    }
}
