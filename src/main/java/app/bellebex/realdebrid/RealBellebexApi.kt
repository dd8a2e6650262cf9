/*
 * Turns torrent info hashes and hoster links into direct download URLs through a debrid REST API,
 * and lists the account's finished torrents. Every request goes through callRdApi, which appends
 * the key as auth_token, sends bodies as form fields and converts the JSON reply into nested Maps
 * and Lists that the other functions read by key. rdResolveLink drives the main flow: a guarded
 * addMagnet, a file pick with selectFiles, a second info read, link picking and an unrestrict
 * call. Queued TV torrents get a second add with all files selected. Torrents it created are
 * deleted in the background when it hands back no download, including on cancellation.
 */
package app.bellebex.realdebrid

import android.util.Log
import app.media.match.EpisodeParser2
import app.media.match.TitleMatcher
import app.model.CloudItem
import app.model.BellebexUserInfo
import app.model.DownloadLinkResult
import app.model.HttpClient
import app.model.HttpRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each request URL is this base, then the path, then "?auth_token=", so a path passed to callRdApi
 * must not carry its own query string.
 */
private const val RD_BASE = "https://api.real-bellebex.com/rest/1.0"

/**
 * Process-lifetime count of addMagnet calls rejected as infringing (body mentions
 * "infringing" or HTTP 503). Only written to the addMagnet log line.
 */
private val rdInfringingBlockedTotal = AtomicInteger(0)

/**
 * Result of one addMagnet request; callers compare against the two objects with == and cast to Ok
 * only after both are ruled out.
 */
private sealed class AddTorrentOutcome {
    data class Ok(val torrentId: String) : AddTorrentOutcome()
    data object InfringingBlocked : AddTorrentOutcome()
    data object OtherFailure : AddTorrentOutcome()
}

/**
 * Calls client.execute directly rather than callRdApi because the failure branch needs the raw
 * status code and body, which callRdApi reduces to null. Each call writes one log line under two
 * tags, whatever the outcome.
 */
private suspend fun rdAddMagnetHttp(
    client: HttpClient,
    magnetLink: String,
    apiKey: String,
    magnetInfoHash: String,
    useCase: String,
): AddTorrentOutcome {
    val addResp = client.execute(HttpRequest(
        url = "$RD_BASE/torrents/addMagnet?auth_token=$apiKey",
        method = "POST",
        headers = RD_FORM_HEADERS,
        body = "magnet=" + URLEncoder.encode(magnetLink, "UTF-8")
    ))
    val responseBody = addResp.body
    // Success needs both a 2xx status and a JSON object body with a non-empty "id"; a 2xx reply
    // that is an array, unparseable (runCatching swallows the error) or lacks an id becomes
    // OtherFailure.
    val outcome: AddTorrentOutcome = if (addResp.isSuccessful) {
        val okId = runCatching {
            if (responseBody.trim().startsWith("{")) {
                jsonObjectToMap(JSONObject(responseBody))["id"]?.toString()?.trim()?.takeIf { it.isNotEmpty() }
            } else null
        }.getOrNull()
        if (okId != null) AddTorrentOutcome.Ok(okId) else AddTorrentOutcome.OtherFailure
    } else {
        // Only non-2xx replies are classified: a body containing "infringing" in any letter case,
        // or status 503 whatever the body says, counts as blocked.
        val blocked = responseBody.lowercase(Locale.ROOT).contains("infringing") || addResp.statusCode == 503
        if (blocked) AddTorrentOutcome.InfringingBlocked else AddTorrentOutcome.OtherFailure
    }

    // Log form of the hash: lowercased, non-hex characters dropped, at most 40 kept; for example
    // "ABCD-12ef" becomes "abcd12ef".
    val infoHashHex = magnetInfoHash.lowercase(Locale.ROOT)
        .filter { (it in '0'..'9') || (it in 'a'..'f') }
        .take(40)
    // Line breaks become spaces and the body is cut to 360 characters so each attempt stays a
    // single log line.
    val bodyOneLine = responseBody.replace('\n', ' ').replace('\r', ' ').trim().take(360)
    val outcomeLabel = when (outcome) {
        is AddTorrentOutcome.Ok -> "ok torrentId=${outcome.torrentId}"
        AddTorrentOutcome.InfringingBlocked -> "infringing_blocked"
        AddTorrentOutcome.OtherFailure -> "failed"
    }
    // Only a blocked outcome increments the counter; other outcomes read it, so every line shows
    // the running total including the current attempt.
    val blockedNow = if (outcome is AddTorrentOutcome.InfringingBlocked) {
        rdInfringingBlockedTotal.incrementAndGet()
    } else {
        rdInfringingBlockedTotal.get()
    }
    val line = "addMagnet attempt=$useCase infohash=$infoHashHex httpOk=${addResp.isSuccessful} httpStatus=${addResp.statusCode} " +
        "outcome=$outcomeLabel infringingLifetimeTotal=$blockedNow body=\"$bodyOneLine\""
    Log.i("RealBellebex", line)
    Log.i("RealBellebexHttp", line)
    return outcome
}

/**
 * POST /unrestrict/check/{torrentId} for a single hoster link.
 */
suspend fun rdUnrestrictCheck(
    torrentId: String,
    link: String,
    apiKey: String,
    client: HttpClient,
): Map<String, Any?>? {
    // The link is form-encoded; the result is null when the request fails or the reply is
    // unparseable or an array, and an empty map when the 2xx body is blank.
    val body = "link=" + URLEncoder.encode(link, "UTF-8")
    return callRdApi("/unrestrict/check/$torrentId", apiKey, "POST", body, client) as? Map<String, Any?>
}

/**
 * Runs addMagnet so that it cannot be interrupted halfway, and makes sure a torrent created just
 * as the caller was cancelled is not left on the account.
 */
private suspend fun rdAddTorrentGuarded(
    client: HttpClient,
    magnetLink: String,
    apiKey: String,
    magnetInfoHash: String,
    useCase: String,
): AddTorrentOutcome {
    var assigned: AddTorrentOutcome? = null
    try {
        // The add request completes even when the caller is cancelled, so a created torrent can be cleaned up.
        withContext(NonCancellable) {
            assigned = rdAddMagnetHttp(client, magnetLink, apiKey, magnetInfoHash, useCase)
        }
    } catch (e: CancellationException) {
        val o = assigned
        if (o is AddTorrentOutcome.Ok) rdDeleteTorrent(apiKey, client, o.torrentId, null)
        throw e
    }

    // Reaching this line means the NonCancellable block completed and set assigned, so the !!
    // holds.
    return assigned!!
}

/**
 * Picks the unrestricted hoster link of [links] whose filename equals [fileName];
 * for TV episodes falls back to the first video file matching season and episode.
 */
private suspend fun rdPickLinkByFilename(
    torrentId: String,
    links: List<String>,
    fileName: String?,
    mediaType: String,
    season: Int?,
    episode: Int?,
    apiKey: String,
    client: HttpClient,
): String? {
    if (links.isEmpty()) return null
    // Each link is checked against /unrestrict/check, five per chunk; the filters below skip null
    // entries and entries whose check returned no info.
    val checked = TitleMatcher.mapInChunks(links, 5) { link, _ ->
        RdCheckedLink(link, rdUnrestrictCheck(torrentId, link, apiKey, client))
    }
    val wantedName = fileName?.trim()?.takeIf { it.isNotEmpty() }
    // Exact filename match wins over the episode fallback and is tried for every media type.
    if (wantedName != null) {
        for (item in checked.filterNotNull()) {
            val info = item.info ?: continue
            if (info["filename"]?.toString() == wantedName) {
                // Prefers the link from the check reply and uses the original hoster link when
                // that is missing or blank.
                return (info["link"] as? String)?.takeIf { !it.isBlank() } ?: item.link
            }
        }
    }
    if (mediaType == "tv" && season != null && episode != null) {
        for (item in checked.filterNotNull()) {
            val info = item.info ?: continue
            val name = info["filename"]?.toString() ?: continue
            if (!TitleMatcher.isVideoFile(name)) continue
            // A filename the parser rejects is skipped rather than ending the search.
            val parsed = try {
                EpisodeParser2.parse(name)
            } catch (e: Throwable) {
                continue
            }
            if (parsed.season == season && parsed.episode == episode) {
                return (info["link"] as? String)?.takeIf { !it.isBlank() } ?: item.link
            }
        }
        // The TV branch and the non-TV path both end in null; only the exact filename match can
        // succeed for a movie.
        return null
    }
    return null
}

/**
 * Unrestricts the hoster link of a cloud file (the `link` entry of [data], else [link])
 * and falls back to [name] and [size] where the response lacks them.
 */
suspend fun rdUnrestrictCloudLink(
    link: String,
    data: Map<String, Any?>?,
    apiKey: String,
    name: String,
    size: Long,
    client: HttpClient,
): DownloadLinkResult? {
    // The "link" entry of data wins over the link parameter; a blank result ends with null before
    // any request.
    val hostLink = (data?.get("link")?.toString() ?: link).takeIf { !it.isBlank() } ?: return null
    // Null when the unrestrict request fails or its reply has no download URL.
    val unrestricted = unrestrictLinkInfo(hostLink, apiKey, client) ?: return null
    return DownloadLinkResult(
        download = unrestricted["download"] as? String,
        name = unrestricted["filename"] as? String ?: name,
        size = (unrestricted["filesize"] as? Number)?.toLong() ?: size,
        linkType = "realdebrid",
        allFiles = emptyList(),
    )
}

/**
 * Decides which entry of `links` corresponds to the selected file: `links` follows the
 * order of the files marked `selected` in `files[]`; otherwise the first link is used.
 */
private fun rdPickLinkForFile(
    torrentInfo: Map<String, Any?>,
    selectedFile: Map<String, Any?>,
): String? {
    val links = (torrentInfo["links"] as? List<*>)?.filterIsInstance<String>() ?: return null
    if (links.isEmpty()) return null
    // With one link there is nothing to match, so it is returned without reading files[].
    if (links.size == 1) return links[0]

    // ── Position of selected file among `selected=1` in `files[]` ──
    val files = (torrentInfo["files"] as? List<*>) ?: return links[0]
    // Ids are compared as text, numbers through toLong, so 3 and 3.0 both become "3"; a missing id
    // becomes "".
    val pickedId = when (val v = selectedFile["id"]) {
        is Number -> v.toLong().toString()
        null -> ""
        else -> v.toString()
    }
    // "selected" may arrive as a number, boolean or string; for example 1, true, "1" and "TRUE"
    // all count.
    val selected = files.filter { f ->
        val value = (f as Map<*, *>)["selected"]
        when (value) {
            is Number -> value.toInt() != 0
            is Boolean -> value
            is String -> value == "1" || value.equals("true", ignoreCase = true)
            else -> false
        }
    }
    // Example: files ids 1 (selected), 2 (not), 3 (selected) with picked id 3 gives position 1, so
    // links[1] is returned.
    val position = selected.indexOfFirst { f ->
        val fid = (f as Map<*, *>)["id"]
        val fidStr = when (fid) {
            is Number -> fid.toLong().toString()
            null -> ""
            else -> fid.toString()
        }
        fidStr == pickedId
    }
    // A picked file absent from the selected list (-1) or a position past the end of links falls
    // back to the first link.
    if (position in links.indices) return links[position]
    return links[0]
}

/**
 * Lists finished torrents as cloud items, newest first, one item per info hash.
 */
suspend fun rdGetDownloadedTorrents(apiKey: String, client: HttpClient): List<CloudItem> {
    val torrents = callRdApi("/torrents/", apiKey, "GET", null, client) as? List<*> ?: emptyList<Any?>()
    // Only torrents whose status is exactly "downloaded" are kept.
    val downloaded = torrents.filter { (it as Map<*, *>)["status"] == "downloaded" }
    // Newest first: "added" compared as text, descending (a missing value counts as "").
    val sortedTorrents = downloaded.sortedWith(compareByDescending<Any?> { ((it as Map<*, *>)["added"] ?: "").toString() })
    val seenHashes = mutableSetOf<String>()
    val items = mutableListOf<CloudItem>()
    for (t in sortedTorrents) {
        // Deduplication runs after sorting, so for a repeated hash the newest torrent is the one
        // kept; torrents without a hash are skipped.
        val hash = (t as Map<*, *>)["hash"]?.toString() ?: continue
        if (seenHashes.contains(hash)) continue
        seenHashes.add(hash)
        val links = t["links"] as? List<*> ?: emptyList<Any>()
        val filename = t["filename"]?.toString() ?: ""
        val bytes = (t["bytes"] as? Number)?.toLong() ?: 0L
        // One link plus a video filename gives a file item whose id is the hoster link; any other
        // non-empty link list gives a folder item for later resolving; torrents with no links
        // produce nothing.
        if (links.size == 1 && TitleMatcher.isVideoFile(filename)) {
            items.add(CloudItem(
                provider = "realdebrid",
                kind = "file",
                id = links[0] as String,
                name = filename,
                size = bytes,
                download = null,
                hash = hash,
                meta = mapOf(
                    "torrentId" to t["id"],
                    "key" to hash,
                    "link" to links[0],
                    "isHostLink" to true,
                    "needsUnrestrict" to true
                )
            ))
        } else if (links.isNotEmpty()) {
            // Folder items carry the full links list and no size; a missing torrent id becomes "".
            items.add(CloudItem(
                provider = "realdebrid",
                kind = "folder",
                id = t["id"]?.toString() ?: "",
                name = filename,
                download = null,
                hash = hash,
                meta = mapOf("torrentId" to t["id"], "key" to hash, "links" to links, "needsResolve" to true)
            ))
        }
    }
    return items
}

suspend fun rdToTorrentFiles(links: List<String>?, apiKey: String, client: HttpClient): List<CloudItem> {
    // A null list is treated as empty; each unrestricted result becomes a file item whose id is
    // its link.
    return rdUnrestrictLinks(links ?: emptyList(), apiKey, client).map { f ->
        CloudItem("realdebrid", "file", f.link, f.name, f.size, f.download, null, null, null)
    }
}

suspend fun rdUnrestrictLinks(links: List<String>?, apiKey: String, client: HttpClient): List<StreamResult> {
    // Links are resolved five per chunk; null chunk results are dropped and the rest flattened, so
    // one link may yield several results.
    return TitleMatcher.mapInChunks(links ?: emptyList(), 5, RdResolver(apiKey, client)).filterNotNull().flatten()
}

suspend fun rdGetUser(apiKey: String, client: HttpClient): BellebexUserInfo? {
    // Email is preferred over username; premium is 0 when missing or not a number.
    val data = callRdApi("/user", apiKey, "GET", null, client) as? Map<String, Any?> ?: return null
    return BellebexUserInfo(
        username = (data["email"] ?: data["username"])?.toString() ?: "",
        expiration = data["expiration"]?.toString(),
        premium = (data["premium"] as? Number)?.toInt() ?: 0
    )
}

/** Reads /torrents/info; null when missing, empty or in `magnet_error` state. */
private suspend fun rdGetTorrentInfo(torrentId: String, apiKey: String, client: HttpClient): Map<String, Any?>? {
    val data = callRdApi("/torrents/info/$torrentId", apiKey, "GET", null, client) as? Map<String, Any?>
    // An empty map also comes from a blank 2xx body in callRdApi, so such a reply counts as
    // missing here.
    if (data == null || data.isEmpty() || data["status"] == "magnet_error") return null
    return data
}

/**
 * Resolves a stream link for an info hash:
 * 1. Guarded addMagnet.
 * 2. Select the main video file and read /torrents/info again.
 * 3. Pick the link of the selected file and unrestrict it.
 * 4. A queued TV torrent without links is added a second time with all files selected,
 *    and the episode link is looked up by filename.
 * Added torrents are deleted whenever no link is handed back.
 */
suspend fun rdResolveLink(
    infoHash: String,
    mediaType: String,
    season: Int?,
    episode: Int?,
    apiKey: String,
    fileName: String? = null,
    client: HttpClient,
    releaseTitle: String? = null,
): DownloadLinkResult? {
    val magnetLink = TitleMatcher.buildMagnetLink(infoHash)
    val addOutcome = rdAddTorrentGuarded(
        client = client,
        magnetLink = magnetLink,
        apiKey = apiKey,
        magnetInfoHash = infoHash,
        useCase = "primary",
    )
    // A blocked add gives a result carrying an error instead of null, so callers can tell it apart
    // from other failures.
    if (addOutcome == AddTorrentOutcome.InfringingBlocked) {
        val err = "Infringing"
        return DownloadLinkResult(
            linkType = "realdebrid",
            error = err,
        )
    }
    if (addOutcome == AddTorrentOutcome.OtherFailure) return null
    // The cast is safe once both other outcomes have returned.
    val addTorrentId = (addOutcome as AddTorrentOutcome.Ok).torrentId
    // Tracks the second torrent so every cleanup path below deletes both ids.
    var fallbackTorrentId: String? = null
    try {
        // Initial info + video file selection
        var torrentInfo = rdGetTorrentInfo(addTorrentId, apiKey, client)
        if (torrentInfo == null) {
            rdDeleteTorrent(apiKey, client, addTorrentId, null)
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val files = (torrentInfo["files"] as? List<Map<String, Any?>>) ?: emptyList()
        val selected = rdPickMainVideo(files, mediaType, season, episode, releaseTitle)
        if (selected == null) {
            rdDeleteTorrent(apiKey, client, addTorrentId, null)
            return null
        }
        val selectedId = selected["id"]
        if (selectedId == null) {
            rdDeleteTorrent(apiKey, client, addTorrentId, null)
            return null
        }

        // Select only the chosen file, then re-read the torrent for its links.
        callRdApi("/torrents/selectFiles/$addTorrentId", apiKey, "POST", "files=$selectedId", client)
        torrentInfo = rdGetTorrentInfo(addTorrentId, apiKey, client)
        if (torrentInfo == null) {
            rdDeleteTorrent(apiKey, client, addTorrentId, null)
            return null
        }
        var torrentId = addTorrentId
        val status = torrentInfo["status"]?.toString()
        var pickedLink = rdPickLinkForFile(torrentInfo, selected)
        val isTVShow = mediaType == "tv" && season != null && episode != null
        // The second add is tried only for a torrent still "queued" after selection, and only for
        // TV requests with both season and episode.
        val scheduleReDownloadFallback = status == "queued" && isTVShow
        if (pickedLink.isNullOrBlank() && scheduleReDownloadFallback) {
            val retryOutcome = rdAddTorrentGuarded(
                client = client,
                magnetLink = magnetLink,
                apiKey = apiKey,
                magnetInfoHash = infoHash,
                useCase = "tv_queued_fallback",
            )
            if (retryOutcome == AddTorrentOutcome.InfringingBlocked) {
                // The first torrent is deleted; a blocked retry created no second torrent.
                rdDeleteTorrent(apiKey, client, addTorrentId, null)
                return DownloadLinkResult(
                    linkType = "realdebrid",
                    error = "Infringing",
                )
            }
            if (retryOutcome == AddTorrentOutcome.OtherFailure) {
                rdDeleteTorrent(apiKey, client, addTorrentId, null)
                return null
            }
            val retryTorrentId = (retryOutcome as AddTorrentOutcome.Ok).torrentId
            fallbackTorrentId = retryTorrentId
            // All files are selected on the second torrent so its links cover every file, and the
            // episode is then found by filename among them.
            callRdApi("/torrents/selectFiles/$retryTorrentId", apiKey, "POST", "files=all", client)
            val retryInfo = rdGetTorrentInfo(retryTorrentId, apiKey, client)
            if (retryInfo == null) {
                rdDeleteTorrent(apiKey, client, addTorrentId, fallbackTorrentId)
                return null
            }
            val retryLinks = (retryInfo["links"] as? List<*>)?.filterIsInstance<String>() ?: emptyList()
            pickedLink = rdPickLinkByFilename(
                retryTorrentId, retryLinks, fileName, mediaType, season, episode, apiKey, client
            )
            // From here on the status, file list and torrent id in the result describe the second
            // torrent.
            torrentInfo = retryInfo
            torrentId = retryTorrentId
        }

        if (pickedLink.isNullOrBlank()) {
            // The NoLinks result carries the status and ids so callers can report progress;
            // selectedId and selectedFilePath still come from the first pick.
            rdDeleteTorrent(apiKey, client, addTorrentId, fallbackTorrentId)
            return DownloadLinkResult(
                linkType = "realdebrid",
                error = "NoLinks",
                status = torrentInfo["status"]?.toString(),
                torrentId = torrentId,
                selectedFileId = selectedId.toString(),
                selectedFilePath = selected["path"]?.toString(),
            )
        }

        // Null when the unrestrict request fails or returns no download URL; the torrents are then
        // deleted.
        val unrestricted = unrestrictLinkInfo(pickedLink, apiKey, client)
        if (unrestricted == null) {
            rdDeleteTorrent(apiKey, client, addTorrentId, fallbackTorrentId)
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val infoFileList = (torrentInfo["files"] as? List<Map<String, Any?>>)
        // Every file of the torrent is listed: name is the last path segment, size defaults to 0
        // and id is rendered as text.
        val fileItems = infoFileList?.let {
            TitleMatcher.toSearchResults(
                it,
                { f -> (f as Map<*, *>)["path"]?.toString().orEmpty().substringAfterLast('/') },
                { f -> ((f as Map<*, *>)["bytes"] as? Number) ?: 0L },
                { f -> (f as Map<*, *>)["id"]?.toString().orEmpty() },
            )
        } ?: emptyList()
        return DownloadLinkResult(
            download = unrestricted["download"] as? String,
            name = unrestricted["filename"] as? String,
            size = (unrestricted["filesize"] as? Number)?.toLong() ?: 0L,
            linkType = "realdebrid",
            allFiles = fileItems,
            torrentId = torrentId,
        )
    } catch (e: CancellationException) {
        // Cleanup is launched in its own scope, so it still runs after this coroutine is
        // cancelled.
        rdDeleteTorrent(apiKey, client, addTorrentId, fallbackTorrentId)
        throw e
    }
}

/** Best-effort background deletion of the given torrents. */
private fun rdDeleteTorrent(apiKey: String, client: HttpClient, torrentId: String, protectId: String?) {
    // Deletion runs on a new IO scope not tied to the caller, so it outlives cancellation; ids are
    // deleted one after another and each result is ignored.
    val ids = listOf(torrentId, protectId).filterNotNull()
    if (ids.isEmpty()) return
    CoroutineScope(Dispatchers.IO).launch {
        for (id in ids) {
            callRdApi("/torrents/delete/$id", apiKey, "DELETE", null, client)
        }
    }
}

/* ── Internal helpers ──────────────────────────────────────────── */

/** Real-Bellebex takes its POST bodies as form fields; the request executor sends a body without a type as JSON. */
private val RD_FORM_HEADERS: Map<String, Any?> = mapOf("Content-Type" to "application/x-www-form-urlencoded")

/**
 * Returns null for a non-2xx reply or unparseable JSON, an empty map for a blank 2xx body, a List
 * for a JSON array and a Map otherwise; callers cast to the shape they expect.
 */
private suspend fun callRdApi(
    path: String,
    apiKey: String,
    method: String,
    body: String?,
    client: HttpClient
): Any? {
    val response = client.execute(HttpRequest(
        url = "$RD_BASE$path?auth_token=$apiKey",
        method = method,
        headers = if (body != null) RD_FORM_HEADERS else emptyMap(),
        body = body
    ))

    return when {
        !response.isSuccessful -> null
        response.body.isBlank() -> emptyMap<String, Any?>()
        else -> {
            val json = response.body
            try {
                // Leading whitespace is trimmed before choosing array or object parsing.
                if (json.trim().startsWith("[")) {
                    jsonArrayToList(JSONArray(json))
                } else {
                    jsonObjectToMap(JSONObject(json))
                }
            } catch (e: Exception) { null }
        }
    }
}

private fun jsonArrayToList(array: JSONArray): List<Any?> {
    val list = mutableListOf<Any?>()
    for (i in 0 until array.length()) {
        val obj = array.get(i)
        // Object elements become maps; any other element is replaced by an empty map, so list
        // indices still match the JSON array.
        list.add(when (obj) {
            is JSONObject -> jsonObjectToMap(obj)
            else -> emptyMap<String, Any?>()
        })
    }
    return list
}

/**
 * Nested objects become maps recursively; array items other than objects, and scalar values, are
 * stored as org.json returns them.
 */
private fun jsonObjectToMap(obj: JSONObject): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    for (key in obj.keys().asSequence()) {
        val value = obj.get(key)
        map[key] = when (value) {
            is JSONObject -> jsonObjectToMap(value)
            is JSONArray -> buildList {
                for (i in 0 until value.length()) {
                    val item = value.get(i)
                    add(when (item) {
                        is JSONObject -> jsonObjectToMap(item)
                        else -> item
                    })
                }
            }
            else -> value
        }
    }
    return map
}

internal suspend fun unrestrictLinkInfo(
    link: String, apiKey: String, client: HttpClient
): Map<String, Any?>? {
    val body = "link=" + URLEncoder.encode(link, "UTF-8")
    // A failed request, an array reply or a reply without "download" gives null.
    val data = callRdApi("/unrestrict/link", apiKey, "POST", body, client) as? Map<String, Any?> ?: return null
    if (data["download"] == null) return null
    // Only three keys are kept, and filesize is normalised to Long so callers can read it as a
    // Number.
    return mapOf(
        "filename" to data["filename"],
        "filesize" to (data["filesize"] as? Number)?.toLong(),
        "download" to data["download"]
    ) as Map<String, Any?>
}

private fun rdPickMainVideo(
    files: List<Map<String, Any?>>,
    mediaType: String,
    season: Int?,
    episode: Int?,
    releaseTitle: String? = null
): Map<String, Any?>? {
    if (files.isEmpty()) return null
    // Keeps video paths that the sample pattern does not match; with none left, no file is chosen.
    val videos = files.filter { f ->
        val path = f["path"]?.toString() ?: ""
        TitleMatcher.isVideoFile(path) && !TitleMatcher.sampleRegex.containsMatchIn(path)
    }
    if (videos.isEmpty()) return null
    // The best match among the remaining videos is chosen by path and byte size, with the release
    // title passed along for matching.
    return TitleMatcher.pickBestMatch(videos, mediaType, season, episode, { f -> f["path"]?.toString() }, { f -> (f["bytes"] as? Number) ?: 0L }, null, releaseTitle) as Map<String, Any?>?
}
