// What the sync stand-ins (Trakt, WeTrakr, Ixrivo) share: device-code sign-in and tokens, the per-user
// store (history, watchlist, playback progress, ratings, hidden titles, lists, activity times) that each
// service renders in its own shapes, and the reading of the item bodies the app posts ({movies, shows,
// episodes} with ids, seasons and episodes, or one movie / show + episode).
//
// Device codes: POST .../device/code issues one (user code of 8 letters and digits, expires in
// DeviceCodes.EXPIRES_IN seconds). Polling answers "pending" until the code is approved, by a GET on the
// verification page the code shows (https://trakt.tv/activate?code=USERCODE, https://wetrakr.com/activate?
// code=..., https://ixrivo.com/activate?code=...; add &deny=1 to deny) or by DeviceCodes.approve(userCode)
// from a test; then it answers the tokens once (a second poll is "already used"). Every approval signs in
// a new user whose store lives in memory as long as the JVM; a refresh token gives new tokens for the
// same user; revoking forgets a token.
package standin

import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class DeviceCode(val service: String, val deviceCode: String, val userCode: String, val expiresAt: Instant) {
    @Volatile var state = "pending" // pending, approved, denied, used
}

class Session(val user: SyncUser, val access: String, val refresh: String, val expiresIn: Long)

/** One watch (history entry) of a film or an episode. */
class Watch(val id: Long, val title: Title, val season: Int?, val episode: Int?, val at: Instant, val action: String)

/** Playback progress (percent) of a film or an episode. */
class Paused(val id: Long, val title: Title, val season: Int?, val episode: Int?, var progress: Double, var at: Instant)

class SyncUser(val service: String, val username: String) {
    val history = ArrayList<Watch>()
    val watchlist = LinkedHashMap<Title, Instant>()
    val playback = ArrayList<Paused>()
    val ratings = LinkedHashMap<String, Pair<Int, Instant>>() // "movie:id", "show:id", "episode:id:s:e"
    val hidden = LinkedHashMap<Title, Instant>()
    val lists = linkedMapOf("standin-picks" to LinkedHashMap(DataSet.titles.filter { it.rating >= 7.7 }.associateWith { Instant.parse("2026-11-01T09:00:00Z") }))
    private val activity = HashMap<String, Instant>()
    val since: Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)

    fun touch(vararg keys: String) = synchronized(this) { val now = Instant.now(); keys.forEach { activity[it] = now }; activity["all"] = now }
    fun activity(key: String): Instant = synchronized(this) { activity[key] ?: since }

    fun watched(t: Title, s: Int?, e: Int?) = history.any { it.title === t && it.season == s && it.episode == e }

    fun addWatch(t: Title, s: Int?, e: Int?, at: Instant, action: String = "watch") {
        history.add(Watch(SyncIds.next(), t, s, e, at, action))
        playback.removeAll { it.title === t && it.season == s && it.episode == e }
        if (t.isMovie) watchlist.remove(t)
        touch(if (t.isMovie) "movies.watched_at" else "episodes.watched_at")
    }

    fun watchedEpisodes(t: Title) = history.filter { it.title === t && it.season != null }.map { it.season!! to it.episode!! }.distinct()
    fun airedEpisodes(t: Title) = t.seasons.flatMapIndexed { i, n -> (1..n).map { i + 1 to it } }

    /** The first episode after the last one watched (or the first episode), null when all are watched. */
    fun nextEpisode(t: Title): Pair<Int, Int>? {
        val watched = watchedEpisodes(t).toSet()
        val aired = airedEpisodes(t)
        val last = history.filter { it.title === t && it.season != null }.maxByOrNull { it.at }?.let { it.season!! to it.episode!! }
        val from = last?.let { aired.indexOf(it) + 1 } ?: 0
        return aired.drop(from).firstOrNull { it !in watched } ?: aired.firstOrNull { it !in watched }
    }
}

object SyncIds {
    private val next = AtomicLong(7_000_000)
    fun next() = next.incrementAndGet()

    /** Trakt / Ixrivo ids of the data set's titles (films 100001.., series 110001..). */
    fun extId(t: Title) = t.id - 800_000 // as GitHubRaw's Trakt-style lists
    fun slug(t: Title) = t.name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
    fun byExt(id: Int) = DataSet.titles.firstOrNull { extId(it) == id }
}

object DeviceCodes {
    const val EXPIRES_IN = 600
    const val INTERVAL = 5
    private val random = SecureRandom()
    private val codes = ConcurrentHashMap<String, DeviceCode>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val refreshes = ConcurrentHashMap<String, Session>()
    private val users = AtomicInteger(0)

    private fun token(n: Int) = (1..n).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")

    fun verificationUrl(service: String) = when (service) {
        "trakt" -> "https://trakt.tv/activate"
        "wetrakr" -> "https://wetrakr.com/activate"
        else -> "https://ixrivo.com/activate"
    }

    fun issue(service: String): DeviceCode {
        val user = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
        return DeviceCode(service, token(40), user, Instant.now().plusSeconds(EXPIRES_IN.toLong())).also { codes[it.deviceCode] = it }
    }

    fun deviceJson(c: DeviceCode) = linkedMapOf<String, Any?>(
        "device_code" to c.deviceCode, "user_code" to c.userCode, "verification_url" to verificationUrl(c.service),
        "expires_in" to EXPIRES_IN, "interval" to INTERVAL,
    )

    /** Approves (or denies) the pending code with this user code, as the verification page does. */
    @JvmStatic
    fun approve(userCode: String, allow: Boolean = true): Boolean {
        val c = codes.values.firstOrNull { it.userCode.equals(userCode.trim(), ignoreCase = true) && it.state == "pending" } ?: return false
        if (Instant.now().isAfter(c.expiresAt)) return false
        c.state = if (allow) "approved" else "denied"
        return true
    }

    /** The verification page: GET /activate?code=USERCODE[&deny=1] (or /activate/USERCODE). */
    fun page(req: Req): Resp {
        val seg = req.path.trim('/').split('/')
        if (seg[0] != "activate" || seg.size > 2) return Resp.notFound()
        val code = req.param("code") ?: seg.getOrNull(1)
        val html = { body: String -> Resp(200, "<!doctype html><html><body><h1>${req.host}</h1>$body</body></html>".toByteArray(), "text/html; charset=utf-8") }
        if (code.isNullOrBlank()) return html("<form method=get><input name=code placeholder=CODE><button>Continue</button></form>")
        val deny = req.param("deny") == "1" || req.param("action") == "deny"
        return if (approve(code, !deny)) html(if (deny) "<p>Access denied for $code.</p>" else "<p>Device $code connected.</p>")
        else Resp(404, "<!doctype html><html><body><p>Unknown or expired code.</p></body></html>".toByteArray(), "text/html; charset=utf-8")
    }

    /**
     * One poll of a device code: the session once approved, else the error name ("authorization_pending",
     * "access_denied", "expired_token", "already_used", "invalid_code").
     */
    fun poll(service: String, deviceCode: String?): Pair<Session?, String> {
        val c = codes[deviceCode ?: ""]?.takeIf { it.service == service } ?: return null to "invalid_code"
        synchronized(c) {
            return when {
                c.state == "used" -> null to "already_used"
                c.state == "denied" -> null to "access_denied"
                Instant.now().isAfter(c.expiresAt) -> null to "expired_token"
                c.state == "pending" -> null to "authorization_pending"
                else -> {
                    c.state = "used"
                    val n = users.incrementAndGet()
                    open(SyncUser(service, "standin-viewer-$n")) to ""
                }
            }
        }
    }

    private fun open(user: SyncUser): Session {
        val life = when (user.service) { "trakt" -> 86_400L; "wetrakr" -> 604_800L; else -> 7_776_000L }
        return Session(user, token(64), token(64), life).also { sessions[it.access] = it; refreshes[it.refresh] = it }
    }

    fun tokenJson(s: Session) = linkedMapOf(
        "access_token" to s.access, "token_type" to "bearer", "expires_in" to s.expiresIn, "refresh_token" to s.refresh,
        "scope" to if (s.user.service == "ixrivo") "media:read media:write" else "public", "created_at" to Instant.now().epochSecond,
    )

    /** New tokens for the refresh token's user; the old pair stops working. */
    fun refresh(service: String, refreshToken: String?): Session? {
        val old = refreshes.remove(refreshToken ?: "")?.takeIf { it.user.service == service } ?: return null
        sessions.remove(old.access)
        return open(old.user)
    }

    fun revoke(token: String?) {
        val s = sessions.remove(token ?: "") ?: refreshes.remove(token ?: "") ?: return
        sessions.remove(s.access); refreshes.remove(s.refresh)
    }

    fun user(service: String, req: Req): SyncUser? = sessions[req.bearer ?: ""]?.user?.takeIf { it.service == service }
}

/** The ids and items of a posted body, found in the data set. */
object SyncBody {
    fun obj(e: JsonElement?) = e as? JsonObject
    fun arr(e: JsonElement?) = (e as? JsonArray).orEmpty()
    fun str(e: JsonElement?) = (e as? JsonPrimitive)?.content
    fun int(e: JsonElement?) = str(e)?.trim()?.toIntOrNull()
    fun num(e: JsonElement?) = str(e)?.trim()?.toDoubleOrNull()

    /** The title ids name: tmdb, imdb, trakt / ixrivo or slug; kind "movie", "tv" or null for either. */
    fun title(ids: JsonObject?, kind: String?): Title? {
        if (ids == null) return null
        val fits = { t: Title -> kind == null || t.kind == kind }
        int(ids["tmdb"])?.let { id -> DataSet.titles.firstOrNull { it.id == id && fits(it) }?.let { return it } }
        str(ids["imdb"])?.let { id -> DataSet.titles.firstOrNull { it.imdbId == id && fits(it) }?.let { return it } }
        (int(ids["trakt"]) ?: int(ids["ixrivo"]) ?: int(ids["simkl"]))?.let { id -> SyncIds.byExt(id)?.takeIf(fits)?.let { return it } }
        str(ids["slug"])?.let { s -> DataSet.titles.firstOrNull { SyncIds.slug(it) == s && fits(it) }?.let { return it } }
        return null
    }

    /** An episode by its own ids (TMDB episode id). */
    fun episode(ids: JsonObject?): Triple<Title, Int, Int>? {
        val id = int(ids?.get("tmdb")) ?: return null
        for (t in DataSet.titles.filter { !it.isMovie }) for ((i, n) in t.seasons.withIndex()) for (e in 1..n) {
            if (t.episodeId(i + 1, e) == id) return Triple(t, i + 1, e)
        }
        return null
    }

    /** One entry of a body: a film, a whole show, a season or an episode, with the fields it carries. */
    class Item(val title: Title, val season: Int?, val episode: Int?, val wholeShow: Boolean, val fields: JsonObject)

    /**
     * The items of a body: {movies: [...], shows: [{ids, seasons: [{number, episodes: [{number}]}]}],
     * episodes: [{ids}]}, or a single {movie} / {show, episode} / {episode: {ids}}. A show without seasons is the whole show;
     * a season without episodes is the whole season. Returns the items and the entries not found.
     */
    fun items(body: JsonElement?): Pair<List<Item>, Map<String, List<JsonElement>>> {
        val root = obj(body) ?: return emptyList<Item>() to emptyMap()
        val out = ArrayList<Item>()
        val missing = linkedMapOf<String, MutableList<JsonElement>>("movies" to ArrayList(), "shows" to ArrayList(), "episodes" to ArrayList())
        val movies = arr(root["movies"]) + listOfNotNull(root["movie"].takeIf { root["episode"] == null })
        for (m in movies) {
            val t = title(obj(obj(m)?.get("ids")), "movie")
            if (t == null) missing.getValue("movies").add(m) else out.add(Item(t, null, null, false, obj(m)!!))
        }
        val shows = arr(root["shows"]) + listOfNotNull(root["show"]?.let { s ->
            val ep = obj(root["episode"]) ?: return@let s
            JsonObject(obj(s)!! + ("seasons" to JsonArray(listOf(JsonObject(mapOf("number" to (ep["season"] ?: JsonPrimitive(0)),
                "episodes" to JsonArray(listOf(ep))))))))
        })
        for (s in shows) {
            val so = obj(s) ?: continue
            val t = title(obj(so["ids"]), "tv")
            if (t == null) { missing.getValue("shows").add(s); continue }
            val seasons = arr(so["seasons"])
            if (seasons.isEmpty()) { out.add(Item(t, null, null, true, so)); continue }
            for (season in seasons.mapNotNull(::obj)) {
                val n = int(season["number"]) ?: continue
                val episodes = arr(season["episodes"]).mapNotNull(::obj)
                val count = t.seasons.getOrElse(n - 1) { 0 }
                if (episodes.isEmpty()) (1..count).forEach { out.add(Item(t, n, it, false, JsonObject(so + season))) }
                for (e in episodes) {
                    val num = int(e["number"]) ?: continue
                    if (num in 1..count) out.add(Item(t, n, num, false, JsonObject(so + season + e))) else missing.getValue("episodes").add(e)
                }
            }
        }
        for (e in arr(root["episodes"]) + listOfNotNull(root["episode"].takeIf { root["show"] == null })) {
            val found = episode(obj(obj(e)?.get("ids")))
            if (found == null) missing.getValue("episodes").add(e) else out.add(Item(found.first, found.second, found.third, false, obj(e)!!))
        }
        return out to missing
    }

    /** The episodes an item stands for (a whole show: every aired episode). */
    fun episodes(i: Item): List<Pair<Int, Int>> = when {
        i.title.isMovie -> emptyList()
        i.wholeShow -> i.title.seasons.flatMapIndexed { s, n -> (1..n).map { s + 1 to it } }
        else -> listOf(i.season!! to i.episode!!)
    }

    fun instant(e: JsonElement?): Instant? = str(e)?.let { runCatching { Instant.parse(it) }.getOrNull() }
}
