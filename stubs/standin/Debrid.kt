// Stand-ins for the debrid ("bellebex") services the app calls: api.real-bellebex.com/rest/1.0,
// api.alldebrid.com/v4.1 (and /v4), www.premiumize.me/api, api.torbox.app/v1/api and privivik.com/api.
// Accounts are DataSet.accounts, keyed by API key (standin-{service}-premium, standin-{service}-expired); an
// unknown key is refused the way each service refuses it, and an expired account may look but not add or
// unrestrict. Each account's cloud (the torrents added, with their selected files) is kept in memory. A
// torrent DataSet marks cached is ready at once; any other finishes downloading 20 seconds after it is
// added. Download links point at the media host (Media.downloadUrl), which serves a small media file.
package standin

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** One torrent in an account's cloud. */
class CloudTorrent(val id: Int, val torrent: Torrent, val added: Instant) {
    var selected: Set<Int>? = null // null until files are selected (Real-Debrid); the other services take all
    val ready get() = torrent.cached || Instant.now().isAfter(added.plusSeconds(20))
    val progress get() = if (ready) 100 else (ChronoUnit.MILLIS.between(added, Instant.now()) / 200).toInt().coerceIn(0, 99)
    fun chosen(): List<Int> = (selected ?: torrent.files.indices.toSet()).sorted()
}

object DebridClouds {
    private val ids = AtomicInteger(5000)
    private val clouds = HashMap<String, MutableList<CloudTorrent>>()

    /** The account's cloud; a premium account starts with the first film's 1080p release in it. */
    @Synchronized
    fun of(a: Account): MutableList<CloudTorrent> = clouds.getOrPut(a.apiKey) {
        val seed = DataSet.torrents.filter { a.premium && it.title.isMovie && it.quality == "1080p" }.take(1)
        seed.map { CloudTorrent(ids.incrementAndGet(), it, Instant.parse("2026-11-20T18:30:00Z")).apply { selected = setOf(it.fileIdx(null)) } }.toMutableList()
    }

    @Synchronized
    fun add(a: Account, t: Torrent): CloudTorrent =
        of(a).firstOrNull { it.torrent === t } ?: CloudTorrent(ids.incrementAndGet(), t, Instant.now()).also { of(a).add(it) }

    fun find(a: Account, id: String?): CloudTorrent? = of(a).firstOrNull { it.id.toString() == id?.trim() }

    /** The torrent a magnet link (or bare info hash) names. */
    fun torrentOf(magnet: String?): Torrent? {
        val m = magnet ?: return null
        val hash = Regex("btih:([0-9a-fA-F]{40})").find(m)?.groupValues?.get(1) ?: m.trim().takeIf { it.length == 40 }
        return hash?.let { DataSet.torrent(it) }
    }

    fun expiry(a: Account): Instant = Instant.parse("2026-12-01T00:00:00Z").plus((a.premiumDays.toLong() - 30).coerceAtLeast(-30), ChronoUnit.DAYS)
}

/** api.real-bellebex.com/rest/1.0 (?auth_token=; the Real-Debrid REST API's shapes and error codes). */
object RealBellebex {
    private fun error(status: Int, error: String, code: Int) = Resp.json(mapOf("error" to error, "error_code" to code), status)

    /** Hoster links of a downloaded torrent: one per selected file, resolved by /unrestrict/link. */
    private fun link(c: CloudTorrent, idx: Int) = "https://real-bellebex.com/d/${c.torrent.hash.take(12)}$idx"

    private fun info(c: CloudTorrent) = linkedMapOf(
        "id" to c.id.toString(), "filename" to c.torrent.name, "original_filename" to c.torrent.name, "hash" to c.torrent.hash,
        "bytes" to c.chosen().sumOf { c.torrent.files[it].bytes }, "original_bytes" to c.torrent.bytes, "host" to "real-bellebex.com",
        "split" to 2000, "progress" to if (c.selected == null) 0 else c.progress,
        "status" to when { c.selected == null -> "waiting_files_selection"; c.ready -> "downloaded"; else -> "downloading" },
        "added" to c.added.toString(),
        "links" to if (c.selected != null && c.ready) c.chosen().map { link(c, it) } else emptyList(),
        "ended" to if (c.selected != null && c.ready) c.added.plusSeconds(if (c.torrent.cached) 1 else 20).toString() else null,
    )

    private fun byLink(a: Account, l: String): Pair<CloudTorrent, Int>? = DebridClouds.of(a).flatMap { c -> c.chosen().map { c to it } }
        .firstOrNull { (c, i) -> link(c, i) == l.trim() }

    private fun unrestricted(c: CloudTorrent, i: Int, l: String) = linkedMapOf(
        "id" to "${c.id}$i", "filename" to c.torrent.files[i].name, "mimeType" to "video/mp4", "filesize" to c.torrent.files[i].bytes,
        "link" to l, "host" to "real-bellebex.com", "chunks" to 32, "crc" to 1,
        "download" to Media.downloadUrl("realdebrid", c.torrent, i), "streamable" to 1,
    )

    fun handle(req: Req): Resp {
        val path = req.path.removePrefix("/rest/1.0")
        val a = DataSet.account("realdebrid", req.param("auth_token") ?: req.bearer) ?: return error(401, "bad_token", 8)
        val seg = path.trim('/').split('/')
        if (path == "/user") {
            // Points, locale and an empty avatar are the same for every account in this stub,
            // whereas Real-Debrid reports each account's own values.
            return Resp.json(linkedMapOf(
                "id" to a.id, "username" to a.username, "email" to a.email, "points" to 1200, "locale" to "en",
                "avatar" to "", "type" to if (a.premium) "premium" else "free",
                "premium" to a.premiumDays * 86_400, "expiration" to DebridClouds.expiry(a).toString(),
            ))
        }
        if (path == "/torrents" || path == "/torrents/") {
            // Any offset, page, limit or filter query is ignored and the whole cloud comes back at
            // once, newest first, whereas Real-Debrid pages this list.
            return Resp.json(DebridClouds.of(a).sortedByDescending { it.added }.map { info(it).apply { remove("files"); remove("original_filename") } })
        }
        if (!a.premium && req.method != "GET" && req.method != "DELETE") return error(403, "permission_denied", 9)
        return when {
            path == "/torrents/addMagnet" && req.method == "POST" -> {
                val t = DebridClouds.torrentOf(req.field("magnet")) ?: return error(400, "wrong_parameter", 2)
                val c = DebridClouds.add(a, t)
                Resp.json(mapOf("id" to c.id.toString(), "uri" to "https://api.real-bellebex.com/rest/1.0/torrents/info/${c.id}"), 201)
            }
            seg.size == 3 && seg[1] == "info" -> {
                val c = DebridClouds.find(a, seg[2]) ?: return error(404, "unknown_ressource", 7)
                Resp.json(info(c).apply {
                    put("files", c.torrent.files.mapIndexed { i, f ->
                        mapOf("id" to i + 1, "path" to "/" + f.path.substringAfter('/'), "bytes" to f.bytes, "selected" to if (c.chosen().contains(i) && c.selected != null) 1 else 0)
                    })
                })
            }
            seg.size == 3 && seg[1] == "selectFiles" && req.method == "POST" -> {
                val c = DebridClouds.find(a, seg[2]) ?: return error(404, "unknown_ressource", 7)
                val files = req.field("files")?.trim() ?: return error(400, "wrong_parameter", 2)
                val picked = if (files == "all") c.torrent.files.indices.toSet() else files.split(',').mapNotNull { it.trim().toIntOrNull()?.minus(1) }.toSet()
                if (picked.isEmpty() || picked.any { it !in c.torrent.files.indices }) return error(400, "wrong_parameter", 2)
                c.selected = picked
                Resp(204, ByteArray(0), "application/json")
            }
            seg.size == 3 && seg[1] == "delete" && req.method == "DELETE" -> {
                val c = DebridClouds.find(a, seg[2]) ?: return error(404, "unknown_ressource", 7)
                synchronized(DebridClouds) { DebridClouds.of(a).remove(c) }
                Resp(204, ByteArray(0), "application/json")
            }
            // Only links this stub listed for the account's own torrents resolve, and anything
            // else gives unavailable_file, whereas Real-Debrid also unrestricts links from the
            // file hosts it supports.
            path == "/unrestrict/link" || path.startsWith("/unrestrict/check") -> {
                if (!a.premium) return error(403, "permission_denied", 9)
                val l = req.field("link") ?: return error(400, "wrong_parameter", 2)
                val (c, i) = byLink(a, l) ?: return error(503, "unavailable_file", 19)
                if (path == "/unrestrict/link") Resp.json(unrestricted(c, i, l))
                else Resp.json(linkedMapOf("host" to "real-bellebex.com", "link" to l, "filename" to c.torrent.files[i].name, "filesize" to c.torrent.files[i].bytes, "supported" to 1))
            }
            else -> error(404, "unknown_ressource", 7)
        }
    }
}

/** api.alldebrid.com /v4.1 and /v4 (apikey as bearer or field; answers {status, data} or {status: error, error}). */
object AllDebrid {
    private fun ok(data: Any?) = Resp.json(mapOf("status" to "success", "data" to data))
    private fun error(code: String, message: String) = Resp.json(mapOf("status" to "error", "error" to mapOf("code" to code, "message" to message)))

    private fun link(c: CloudTorrent, idx: Int) = "https://alldebrid.com/f/${c.torrent.hash.take(10)}-$idx"

    private fun magnet(c: CloudTorrent) = linkedMapOf(
        "id" to c.id, "filename" to c.torrent.name, "size" to c.torrent.bytes, "hash" to c.torrent.hash,
        "status" to if (c.ready) "Ready" else "Downloading", "statusCode" to if (c.ready) 4 else 1,
        "uploadDate" to c.added.epochSecond, "completionDate" to if (c.ready) c.added.epochSecond + 20 else 0,
    )

    /** The files of a magnet as AllDebrid nests them: the release folder holding name, size and link. */
    private fun files(c: CloudTorrent) = listOf(mapOf("n" to c.torrent.name, "e" to c.torrent.files.mapIndexed { i, f ->
        mapOf("n" to f.name, "s" to f.bytes, "l" to link(c, i))
    }))

    fun handle(req: Req): Resp {
        val path = req.path.removePrefix("/v4.1").removePrefix("/v4")
        if (!req.path.startsWith("/v4")) return Resp.json(mapOf("status" to "error", "error" to mapOf("code" to "404", "message" to "Endpoint not found")), 404)
        val a = DataSet.account("alldebrid", req.bearer ?: req.field("apikey"))
            ?: return error(if (req.bearer == null && req.field("apikey") == null) "AUTH_MISSING_APIKEY" else "AUTH_BAD_APIKEY", "The auth apikey is invalid")
        if (path == "/user") {
            return ok(mapOf("user" to linkedMapOf(
                "username" to a.username, "email" to a.email, "isPremium" to a.premium, "isTrial" to false,
                "premiumUntil" to if (a.premium) DebridClouds.expiry(a).epochSecond else 0, "lang" to "en",
            )))
        }
        if (!a.premium && path != "/magnet/status" && path != "/magnet/delete") return error("MUST_BE_PREMIUM", "You must be premium to process this link")
        val ids = (req.form["id[]"].orEmpty() + req.form["id"].orEmpty())
        return when (path) {
            "/magnet/upload" -> {
                val magnets = req.form["magnets[]"].orEmpty() + req.form["magnets"].orEmpty()
                if (magnets.isEmpty()) return error("MAGNET_NO_URI", "No magnet sent")
                ok(mapOf("magnets" to magnets.map { m ->
                    val t = DebridClouds.torrentOf(m)
                    if (t == null) mapOf("magnet" to m, "error" to mapOf("code" to "MAGNET_INVALID_URI", "message" to "Magnet is not valid"))
                    else DebridClouds.add(a, t).let { c -> linkedMapOf("magnet" to m, "hash" to t.hash, "name" to t.name, "size" to t.bytes, "ready" to c.ready, "id" to c.id) }
                }))
            }
            "/magnet/status" -> {
                val wanted = req.field("status")
                val list = DebridClouds.of(a).filter { ids.isEmpty() || it.id.toString() in ids }
                    .filter { wanted == null || (wanted == "ready") == it.ready }
                ok(mapOf("magnets" to list.map(::magnet)))
            }
            "/magnet/files" -> ok(mapOf("magnets" to ids.map { id ->
                DebridClouds.find(a, id)?.let { mapOf("id" to it.id.toString(), "files" to files(it)) }
                    ?: mapOf("id" to id, "error" to mapOf("code" to "MAGNET_INVALID_ID", "message" to "This magnet ID does not exists or is invalid"))
            }))
            "/magnet/delete" -> {
                val c = DebridClouds.find(a, ids.firstOrNull()) ?: return error("MAGNET_INVALID_ID", "This magnet ID does not exists or is invalid")
                synchronized(DebridClouds) { DebridClouds.of(a).remove(c) }
                ok(mapOf("message" to "Magnet was successfully deleted"))
            }
            "/link/unlock" -> {
                // Only links listed for the account's own magnets unlock here, whereas AllDebrid
                // itself also unlocks links from the file hosts it supports.
                val l = req.field("link") ?: return error("LINK_IS_MISSING", "No link was sent")
                val (c, i) = DebridClouds.of(a).flatMap { c -> c.torrent.files.indices.map { c to it } }.firstOrNull { (c, i) -> link(c, i) == l.trim() }
                    ?: return error("LINK_DOWN", "This link is not available on the file hoster website")
                ok(linkedMapOf("link" to Media.downloadUrl("alldebrid", c.torrent, i), "host" to "alldebrid",
                    "filename" to c.torrent.files[i].name, "filesize" to c.torrent.files[i].bytes, "streams" to emptyList<Any>()))
            }
            else -> Resp.json(mapOf("status" to "error", "error" to mapOf("code" to "404", "message" to "Endpoint not found")), 404)
        }
    }
}

/** www.premiumize.me/api (apikey as query or form field; answers {status: success|error, ...}). */
object Premiumize {
    private fun error(message: String) = Resp.json(mapOf("status" to "error", "message" to message))

    private fun content(t: Torrent) = t.files.mapIndexed { i, f ->
        linkedMapOf("path" to f.path, "size" to f.bytes, "link" to Media.downloadUrl("premiumize", t, i), "stream_link" to null, "transcode_status" to "not_applicable")
    }

    fun handle(req: Req): Resp {
        val path = req.path.removePrefix("/api")
        val a = DataSet.account("premiumize", req.field("apikey") ?: req.bearer) ?: return error("Not logged in.")
        return when (path) {
            "/account/info" -> Resp.json(linkedMapOf(
                "status" to "success", "customer_id" to a.id.toString(),
                "premium_until" to if (a.premium) DebridClouds.expiry(a).epochSecond else false,
                "limit_used" to 0.12, "space_used" to DebridClouds.of(a).sumOf { it.torrent.bytes },
            ))
            "/cache/check" -> {
                val hashes = req.form["items[]"].orEmpty() + req.form["hash[]"].orEmpty()
                val found = hashes.map { h -> (DebridClouds.torrentOf(h) ?: DataSet.torrent(h))?.takeIf { it.cached } }
                Resp.json(linkedMapOf(
                    "status" to "success", "response" to found.map { it != null }, "transcoded" to found.map { false },
                    "filename" to found.map { t -> t?.files?.firstOrNull { it.isVideo }?.name },
                    "filesize" to found.map { t -> t?.files?.firstOrNull { it.isVideo }?.bytes?.toString() },
                ))
            }
            "/transfer/directdl" -> {
                if (!a.premium) return error("This feature is available for premium users only.")
                val t = DebridClouds.torrentOf(req.field("src")) ?: return error("Could not parse the magnet link.")
                if (!t.cached) return error("Content not in cache.")
                DebridClouds.add(a, t)
                Resp.json(linkedMapOf("status" to "success", "location" to Media.downloadUrl("premiumize", t, t.fileIdx(null)),
                    "filename" to t.name, "filesize" to t.bytes, "content" to content(t)))
            }
            "/folder/list" -> {
                val id = req.field("id")
                if (id == null) {
                    Resp.json(linkedMapOf("status" to "success", "name" to "root", "parent_id" to null, "folder_id" to "root",
                        "content" to DebridClouds.of(a).filter { it.ready }.map { c ->
                            linkedMapOf("id" to "f${c.id}", "name" to c.torrent.name, "type" to "folder", "created_at" to c.added.epochSecond)
                        }))
                } else {
                    val c = DebridClouds.find(a, id.removePrefix("f")) ?: return error("Folder not found.")
                    Resp.json(linkedMapOf("status" to "success", "name" to c.torrent.name, "parent_id" to "root", "folder_id" to id,
                        "content" to c.torrent.files.mapIndexed { i, f ->
                            linkedMapOf("id" to "${c.id}-$i", "name" to f.name, "type" to "file", "size" to f.bytes,
                                "created_at" to c.added.epochSecond, "mime_type" to if (f.isVideo) "video/mp4" else "text/plain",
                                "link" to Media.downloadUrl("premiumize", c.torrent, i))
                        }))
                }
            }
            "/folder/delete", "/item/delete" -> {
                val c = DebridClouds.find(a, req.field("id")?.removePrefix("f")?.substringBefore('-')) ?: return error("Item not found.")
                synchronized(DebridClouds) { DebridClouds.of(a).remove(c) }
                Resp.json(mapOf("status" to "success"))
            }
            else -> Resp.json(mapOf("status" to "error", "message" to "Unknown method."), 404)
        }
    }
}

/** api.torbox.app/v1/api (Authorization: Bearer; answers {success, error, detail, data}). */
object TorBox {
    private fun ok(data: Any?, detail: String = "Request successful.") = Resp.json(linkedMapOf("success" to true, "error" to null, "detail" to detail, "data" to data))
    private fun error(status: Int, error: String, detail: String) = Resp.json(linkedMapOf("success" to false, "error" to error, "detail" to detail, "data" to null), status)

    private fun torrent(c: CloudTorrent) = linkedMapOf(
        "id" to c.id, "hash" to c.torrent.hash, "name" to c.torrent.name, "size" to c.torrent.bytes, "created_at" to c.added.toString(),
        "active" to !c.ready, "download_state" to if (c.ready) (if (c.torrent.cached) "cached" else "completed") else "downloading",
        "progress" to c.progress / 100.0, "download_finished" to c.ready, "download_present" to c.ready,
        "files" to c.torrent.files.mapIndexed { i, f ->
            linkedMapOf("id" to i, "name" to f.path, "short_name" to f.name, "size" to f.bytes, "mimetype" to if (f.isVideo) "video/mp4" else "text/plain")
        },
    )

    fun handle(req: Req): Resp {
        val path = req.path.removePrefix("/v1/api")
        val a = DataSet.account("torbox", req.bearer ?: req.field("token")) ?: return error(403, "BAD_TOKEN", "Invalid API token.")
        return when (path) {
            "/user/me" -> ok(linkedMapOf("id" to a.id, "email" to a.email, "plan" to if (a.premium) 2 else 0,
                "premium_expires_at" to DebridClouds.expiry(a).toString(), "created_at" to "2025-03-01T12:00:00Z"))
            "/torrents/checkcached" -> {
                val hashes = req.form["hash"].orEmpty().flatMap { it.split(',') }.map { it.trim().lowercase() }.filter { it.isNotEmpty() }
                val found = hashes.mapNotNull { DataSet.torrent(it)?.takeIf { t -> t.cached } }
                val listFiles = req.param("list_files") == "true"
                val entry = { t: Torrent -> linkedMapOf<String, Any?>("name" to t.name, "size" to t.bytes, "hash" to t.hash).apply {
                    if (listFiles) put("files", t.files.map { mapOf("name" to it.path, "size" to it.bytes) })
                } }
                if (req.param("format") == "list") ok(found.map(entry)) else ok(found.associate { it.hash to entry(it) })
            }
            "/torrents/createtorrent" -> {
                if (!a.premium) return error(403, "PLAN_RESTRICTED_FEATURE", "Your plan does not allow this.")
                val t = DebridClouds.torrentOf(req.field("magnet")) ?: return error(400, "INVALID_OPTION", "Invalid magnet link.")
                val c = DebridClouds.add(a, t)
                ok(linkedMapOf("torrent_id" to c.id, "name" to t.name, "hash" to t.hash, "auth_id" to a.id.toString()),
                    if (t.cached) "Found Cached Torrent. Using Cached Torrent." else "Torrent added successfully.")
            }
            "/torrents/mylist" -> {
                val id = req.param("id")
                if (id != null) ok(torrent(DebridClouds.find(a, id) ?: return error(404, "DATABASE_ERROR", "Torrent not found.")))
                else ok(DebridClouds.of(a).sortedByDescending { it.added }.drop(req.intParam("offset", 0)).take(req.intParam("limit", 1000)).map(::torrent))
            }
            "/torrents/requestdl" -> {
                if (!a.premium) return error(403, "PLAN_RESTRICTED_FEATURE", "Your plan does not allow this.")
                val c = DebridClouds.find(a, req.param("torrent_id")) ?: return error(404, "DATABASE_ERROR", "Torrent not found.")
                val i = req.param("file_id")?.toIntOrNull() ?: c.torrent.fileIdx(null)
                if (!c.ready || i !in c.torrent.files.indices) return error(400, "DOWNLOAD_NOT_READY", "The download is not ready yet.")
                ok(Media.downloadUrl("torbox", c.torrent, i))
            }
            "/torrents/controltorrent" -> {
                val c = DebridClouds.find(a, req.field("torrent_id")) ?: return error(404, "DATABASE_ERROR", "Torrent not found.")
                if (req.field("operation") != "delete") return error(400, "INVALID_OPTION", "Unknown operation.")
                synchronized(DebridClouds) { DebridClouds.of(a).remove(c) }
                ok(null, "Torrent deleted successfully.")
            }
            else -> error(404, "ENDPOINT_NOT_FOUND", "Endpoint not found.")
        }
    }
}

/** privivik.com/api (Authorization: Bearer; JSON bodies). */
object Privivik {
    private fun files(t: Torrent) = t.files.mapIndexed { i, f ->
        linkedMapOf("id" to "$i", "filename" to f.name, "path" to f.path.substringAfter('/'), "folder" to listOf(t.name),
            "size" to f.bytes, "url" to Media.downloadUrl("privivik", t, i))
    }

    private fun urls(req: Req): List<String> = ((req.json as? JsonObject)?.get("urls") as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()

    private fun requestId(c: CloudTorrent) = "pv${c.id}"

    fun handle(req: Req): Resp {
        val path = req.path.removePrefix("/api")
        val a = DataSet.account("privivik", req.bearer) ?: return Resp.json(mapOf("error" to "unauthorized", "message" to "Invalid or missing API key"), 401)
        if (path == "/account/info") {
            return Resp.json(linkedMapOf("user_id" to a.username, "is_premium" to a.premium, "can_download" to a.premium,
                "expiration_date" to if (a.premium) DebridClouds.expiry(a).toString() else null))
        }
        if (!a.premium) return Resp.json(mapOf("error" to "premium_required", "message" to "A premium plan is required"), 403)
        val seg = path.trim('/').split('/')
        return when {
            path == "/cache/info" -> Resp.json(urls(req).map { u ->
                val t = DebridClouds.torrentOf(u)?.takeIf { it.cached }
                if (t == null) mapOf("url" to u, "cached" to false) else linkedMapOf("url" to u, "cached" to true, "files" to files(t).map { it - "url" })
            })
            path == "/cache/download" -> {
                val t = DebridClouds.torrentOf(req.field("url"))?.takeIf { it.cached } ?: return Resp.json(emptyList<Any>())
                Resp.json(files(t))
            }
            path == "/cloud" && req.method == "POST" -> {
                val t = DebridClouds.torrentOf(req.field("url")) ?: return Resp.json(mapOf("error" to "invalid_url", "message" to "Not a magnet link"), 400)
                val c = DebridClouds.add(a, t)
                Resp.json(mapOf("requestId" to requestId(c), "status" to if (c.ready) "downloaded" else "running"))
            }
            path == "/cloud/status" -> {
                val c = DebridClouds.find(a, req.field("requestId")?.removePrefix("pv")) ?: return Resp.json(mapOf("status" to mapOf("status" to "error")), 404)
                Resp.json(mapOf("requestId" to requestId(c), "status" to mapOf("status" to if (c.ready) "downloaded" else "running", "progress" to c.progress)))
            }
            path == "/cloud/history" -> Resp.json(DebridClouds.of(a).sortedByDescending { it.added }.map { c ->
                linkedMapOf("requestId" to requestId(c), "fileName" to c.torrent.name, "originalLink" to c.torrent.magnet,
                    "status" to if (c.ready) "downloaded" else "running", "createdAt" to c.added.toString())
            })
            seg.size == 3 && seg[0] == "cloud" && seg[1] == "explore" -> {
                val c = DebridClouds.find(a, seg[2].removePrefix("pv"))?.takeIf { it.ready } ?: return Resp.json(mapOf("error" to "not_found"), 404)
                Resp.json(mapOf("requestId" to requestId(c), "files" to files(c.torrent)))
            }
            seg.size == 2 && seg[0] == "cloud" && req.method == "DELETE" -> {
                val c = DebridClouds.find(a, seg[1].removePrefix("pv")) ?: return Resp.json(mapOf("error" to "not_found"), 404)
                synchronized(DebridClouds) { DebridClouds.of(a).remove(c) }
                Resp.json(mapOf("deleted" to true))
            }
            else -> Resp.json(mapOf("error" to "not_found"), 404)
        }
    }
}
