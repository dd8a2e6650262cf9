// Stand-in for api.wetrakr.com (headers wetrakr-api-key: YOUR_WETRAKR_CLIENT_ID, wetrakr-api-version: 1,
// bearer token): /oauth/device/code, /oauth/device/token (errors as the app reads them: 400
// authorization_pending, 404 invalid_code, 409 already_used, 410 expired_token, 418 access_denied),
// /oauth/token (refresh), /oauth/logout {refresh_token}; GET /sync/last_activities (when each tracking list
// last changed: planning, playing, watching, paused, watched); the tracking lists GET /sync/tracking/{status}/
// {movies|shows|episodes} (paged like Trakt) for planning (watchlist), playing (playback progress),
// watching (shows begun, not hidden), paused (shows hidden from continue watching) and watched (history);
// POST /sync/tracking (items with a status), /sync/tracking/remove (that status only), /sync/tracking/
// remove/all (every status and the history of the items); /scrobble/start|pause|stop as Trakt's. Items
// are Trakt-shaped ({movie | show [, episode]} with ids). Users and their data are SyncUsers'.
package standin

import java.time.Instant
import kotlinx.serialization.json.JsonObject

object WeTrakr {
    private const val CLIENT_ID = "YOUR_WETRAKR_CLIENT_ID"
    private fun error(status: Int, error: String, message: String = error) = Resp.json(mapOf("error" to error, "message" to message), status)

    fun handle(req: Req): Resp {
        val path = "/" + req.path.trim('/')
        val key = req.headers["wetrakr-api-key"]
        if (key != null && key != CLIENT_ID) return error(403, "invalid_client", "Unknown API key")
        when (path) {
            "/oauth/device/code" -> return if (req.field("client_id") != CLIENT_ID) error(401, "invalid_client", "Unknown client")
                else Resp.json(DeviceCodes.deviceJson(DeviceCodes.issue("wetrakr")))
            "/oauth/device/token" -> {
                val (s, err) = DeviceCodes.poll("wetrakr", req.field("device_code") ?: req.field("code"))
                return if (s != null) Resp.json(DeviceCodes.tokenJson(s))
                else error(mapOf("authorization_pending" to 400, "invalid_code" to 404, "already_used" to 409, "expired_token" to 410, "access_denied" to 418).getValue(err), err)
            }
            "/oauth/token" -> return DeviceCodes.refresh("wetrakr", req.field("refresh_token"))?.let { Resp.json(DeviceCodes.tokenJson(it)) }
                ?: error(401, "invalid_grant", "Refresh token is not valid")
            "/oauth/logout" -> { DeviceCodes.revoke(req.field("refresh_token") ?: req.bearer); return Resp.json(mapOf("success" to true)) }
        }
        if (key == null) return error(403, "invalid_client", "Missing API key")
        val u = DeviceCodes.user("wetrakr", req) ?: return error(401, "invalid_token", "Access token is not valid")
        synchronized(u) { return signedIn(u, req, path) }
    }

    private fun signedIn(u: SyncUser, req: Req, path: String): Resp {
        val seg = path.trim('/').split('/')
        if (seg[0] == "scrobble" && seg.size == 2 && req.method == "POST") {
            return Trakt.scrobble(u, req, seg[1])?.let { Resp.json(it, 201) } ?: error(404, "not_found")
        }
        if (path == "/sync/last_activities" && req.method == "GET") {
            // When each tracking list last changed (the app re-reads only the lists whose time moved).
            fun at(vararg keys: String) = keys.map(u::activity).max().toString()
            return Resp.json(linkedMapOf("all" to at("all"), "planning" to at("watchlist", "movies.watchlisted_at"),
                "playing" to at("movies.paused_at", "episodes.paused_at"), "watching" to at("episodes.watched_at", "shows.hidden_at"),
                "paused" to at("shows.hidden_at"), "watched" to at("movies.watched_at", "episodes.watched_at")))
        }
        if (seg.size == 4 && seg[0] == "sync" && seg[1] == "tracking" && req.method == "GET") {
            return Trakt.paged(req, tracking(u, req, seg[2], seg[3]) ?: return error(404, "not_found"))
        }
        if (req.method != "POST" || path !in listOf("/sync/tracking", "/sync/tracking/remove", "/sync/tracking/remove/all")) return error(404, "not_found")
        val (items, missing) = SyncBody.items(req.json)
        val root = req.json as? JsonObject
        var changed = 0
        for (i in items) {
            val status = SyncBody.str(i.fields["status"]) ?: SyncBody.str(root?.get("status")) ?: if (path == "/sync/tracking") "watched" else null
            val at = SyncBody.instant(i.fields["watched_at"]) ?: Instant.now()
            changed++
            when {
                path == "/sync/tracking" -> when (status) {
                    "watched" -> if (i.title.isMovie) u.addWatch(i.title, null, null, at) else SyncBody.episodes(i).forEach { (s, e) -> u.addWatch(i.title, s, e, at) }
                    "planning" -> u.watchlist.putIfAbsent(i.title, Instant.now())
                    "paused" -> u.hidden[i.title] = Instant.now()
                    "watching" -> u.hidden.remove(i.title)
                    else -> changed--
                }
                path == "/sync/tracking/remove/all" || status == "watched" -> {
                    u.history.removeAll { w -> w.title === i.title && (i.title.isMovie || i.wholeShow || (w.season to w.episode) in SyncBody.episodes(i)) }
                    if (path.endsWith("all") && (i.title.isMovie || i.wholeShow)) { u.watchlist.remove(i.title); u.hidden.remove(i.title) }
                    if (path.endsWith("all")) u.playback.removeAll { it.title === i.title }
                }
                status == "planning" -> u.watchlist.remove(i.title)
                status == "paused" -> u.hidden.remove(i.title)
                status == "watching" -> u.history.removeAll { it.title === i.title && !i.title.isMovie }
                status == "playing" -> u.playback.removeAll { it.title === i.title && (i.wholeShow || it.season == i.season && it.episode == i.episode) }
                else -> changed--
            }
        }
        u.touch("watchlist", "movies.watched_at", "episodes.watched_at", "shows.hidden_at")
        return Resp.json(mapOf(if (path == "/sync/tracking") "added" to mapOf("items" to changed) else "deleted" to mapOf("items" to changed), "not_found" to missing),
            if (path == "/sync/tracking") 201 else 200)
    }

    /** One tracking list, newest first; null for an unknown status or type. */
    private fun tracking(u: SyncUser, req: Req, status: String, type: String): List<Any?>? {
        val movies = type == "movies"
        val row = { t: Title, s: Int?, e: Int?, at: Instant, extra: Map<String, Any?> ->
            linkedMapOf<String, Any?>("status" to status, "updated_at" to at.toString()) + extra + Trakt.entry(t, s, e, req)
        }
        return when ("$status/$type") {
            "planning/movies", "planning/shows" -> u.watchlist.entries.filter { it.key.isMovie == movies }.sortedByDescending { it.value }
                .map { (t, at) -> row(t, null, null, at, mapOf("listed_at" to at.toString())) }
            "playing/movies", "playing/episodes" -> u.playback.filter { it.title.isMovie == movies }.sortedByDescending { it.at }
                .map { p -> row(p.title, p.season, p.episode, p.at, mapOf("id" to p.id, "progress" to p.progress, "paused_at" to p.at.toString())) }
            "watched/movies" -> u.history.filter { it.title.isMovie }.sortedByDescending { it.at }
                .map { w -> row(w.title, null, null, w.at, mapOf("id" to w.id, "watched_at" to w.at.toString())) }
            "watched/episodes" -> u.history.filter { !it.title.isMovie }.sortedByDescending { it.at }
                .map { w -> row(w.title, w.season, w.episode, w.at, mapOf("id" to w.id, "watched_at" to w.at.toString())) }
            "watching/shows", "paused/shows" -> u.history.filter { !it.title.isMovie }.groupBy { it.title }
                .filter { (t, _) -> (t in u.hidden) == (status == "paused") && u.nextEpisode(t) != null }
                .map { (t, ws) -> ws.maxBy { it.at }.let { last ->
                    row(t, null, null, u.hidden[t] ?: last.at, mapOf("last_watched_at" to last.at.toString(),
                        "last_episode" to Trakt.episode(t, last.season!!, last.episode!!),
                        "next_episode" to u.nextEpisode(t)?.let { (s, e) -> Trakt.episode(t, s, e) }))
                } }
            else -> null
        }
    }
}
