/*
 * Wraps a remote file-hosting HTTP API that is called with a bearer token: it looks up cached
 * download links for a link, starts cloud downloads and polls them, lists a download's files, and
 * reads history and account details. Every call goes through requestApi, which returns null on a
 * non-success response. Callers turn that null, or a body that won't parse, into an empty list, an
 * empty map or null rather than throwing. JSON bodies become nested Maps and Lists, and file
 * entries are read from them by key. findFileUrl and resolveDownloadLink both try the cache
 * endpoint first and fall back to the cloud listing.
 */
package app.privivik

import app.media.match.TitleMatcher
import app.model.BellebexUserInfo
import app.model.CachedLinkResult
import app.model.DownloadLinkResult
import app.model.HttpClient
import app.model.HttpRequest
import app.model.HttpResponse
import app.scrape.ErrorTrackingHttpClient
import app.model.CloudItem
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject

/**
 * Group 1 captures everything after "btih:" up to the next "&" or the end of the string.
 */
internal val btihRegex = Regex("btih:([^&]+)")

/**
 * A numeric size is truncated to Long, so 1500.7 becomes 1500; a missing or non-numeric size gives
 * 0.
 */
internal fun PrivivikFileRow.size(): Long = raw["size"].let { if (it is Number) it.toLong() else 0L }

/**
 * A non-blank trimmed "path" wins; otherwise the "folder" segments are joined with the filename,
 * so ["Show","S01"] and "e1.mkv" give "Show/S01/e1.mkv". Null folder items are dropped, and an
 * empty folder list gives just the filename.
 */
internal fun buildPath(entry: Map<String, Any?>): String {
    val rawPath = entry["path"]?.toString()?.trim()
    if (rawPath != null && rawPath.isNotEmpty()) return rawPath
    val folder = (entry["folder"] as? List<*>)?.mapNotNull { it?.toString() }.orEmpty()
    val filename = entry["filename"]?.toString()?.trim().orEmpty()
    val folderPart = folder.joinToString("/")
    return if (folderPart.isEmpty()) filename else "$folderPart/$filename"
}

/**
 * Returns the last segment after '/', or the whole string if there is no slash. A trailing slash
 * would leave a blank segment, so "a/b/" falls back to "a/b/".
 */
internal fun filenameOf(path: String): String = path.substringAfterLast('/', path).ifBlank { path }

internal fun toCacheEntry(
    requestId: String,
    entry: Map<String, Any?>,
    hash: String? = null,
    originalLink: String? = null,
): Map<String, Any?> {
    val fileId = entry["id"]?.toString().orEmpty()
    val path = buildPath(entry)
    // Builds the composite id "requestId:fileId", for example "abc:7". resolveDownloadLink and
    // searchCloudFiles split it back at the last colon. A missing file id gives "abc:".
    val tbId = "$requestId:$fileId"
    val filename = filenameOf(path)
    val size = (entry["size"] as? Number)?.toLong() ?: 0L
    val url = entry["url"]?.toString()
    return mapOf(
        "id" to tbId,
        "name" to filename,
        "size" to size,
        "download_link" to url,
        "hash" to hash,
        "originalLink" to originalLink,
        "requestId" to requestId,
    )
}

/**
 * Only top-level objects become maps; any parse error, including a body that is an object rather
 * than an array, gives an empty list.
 */
internal fun parseJsonArray(body: String): List<Any?> = try {
    val arr = JSONArray(body)
    (0 until arr.length()).map { index ->
        val value = arr.get(index)
        if (value is JSONObject) value.toMap() else value
    }
} catch (_: Exception) {
    emptyList()
}

internal fun parseJsonObject(body: String): Map<String, Any?>? = try {
    JSONObject(body).toMap()
} catch (_: Exception) {
    null
}

/**
 * Converts recursively into an insertion-ordered map. Arrays become Lists and their object items
 * become maps, but an array nested directly in an array stays a JSONArray. A JSON null stays
 * JSONObject.NULL, whose toString() is "null".
 */
private fun JSONObject.toMap(): LinkedHashMap<String, Any?> {
    val map = LinkedHashMap<String, Any?>()
    for (key in keys()) {
        val value = get(key)
        map[key] = when (value) {
            is JSONObject -> value.toMap()
            is JSONArray -> (0 until value.length()).map { index ->
                val item = value.get(index)
                if (item is JSONObject) item.toMap() else item
            }
            else -> value
        }
    }
    return map
}

internal suspend fun requestApi(
    url: String,
    method: String,
    token: String?,
    body: Map<String, Any?>?,
    httpClient: HttpClient,
): HttpResponse? {
    // The Authorization header is sent only with a token, and Content-Type only when there is a
    // body to serialise.
    val headers = mutableMapOf<String, String>()
    if (token != null) headers["Authorization"] = "Bearer $token"
    val payload = body?.let {
        headers["Content-Type"] = "application/json"
        JSONObject(it).toString()
    }
    val response = httpClient.request(HttpRequest(url = url, method = method, headers = headers, body = payload))
    // Any non-success status becomes null, so callers can't tell one error status from another.
    return if (response.isSuccessful) response else null
}

private suspend fun requestDownloadLinks(
    url: String,
    token: String,
    httpClient: HttpClient,
): List<Map<String, Any?>> {
    val response = requestApi(
        url = "https://privivik.com/api/cache/download",
        method = "POST",
        token = token,
        body = mapOf("url" to url),
        httpClient = httpClient,
    ) ?: return emptyList()

    // Array items that are not objects are dropped; an empty result means either no cached links
    // or a failed request.
    return parseJsonArray(response.body).mapNotNull { it as? Map<String, Any?> }
}

private suspend fun startCloudDownload(
    url: String,
    token: String,
    httpClient: HttpClient,
): List<Map<String, Any?>> {
    val response = requestApi(
        url = "https://privivik.com/api/cloud",
        method = "POST",
        token = token,
        body = mapOf("url" to url),
        httpClient = httpClient,
    ) ?: return emptyList()

    val json = parseJsonObject(response.body) ?: return emptyList()
    val requestId = json["requestId"]?.toString()?.trim().orEmpty()
    if (requestId.isEmpty()) return emptyList()
    // Accepts the status either nested, as {"status":{"status":"downloaded"}}, or flat, as
    // {"status":"downloaded"}.
    val status = ((json["status"] as? Map<*, *>)?.get("status") ?: json["status"])?.toString()

    if (status != "downloaded") {
        // A download that is not finished yet is polled, and a timeout or error status gives no
        // files.
        if (!waitUntilDownloaded(requestId, token, httpClient)) return emptyList()
    }

    return exploreCloudFiles(requestId, token, httpClient)
}

internal suspend fun exploreCloudFiles(
    requestId: String,
    token: String,
    httpClient: HttpClient,
): List<Map<String, Any?>> {
    val response = requestApi(
        url = "https://privivik.com/api/cloud/explore/$requestId?format=detailed",
        method = "GET",
        token = token,
        body = null,
        httpClient = httpClient,
    ) ?: return emptyList()

    // A missing or non-list "files" value gives an empty list.
    return parseJsonObject(response.body)?.get("files") as? List<Map<String, Any?>> ?: emptyList()
}

internal suspend fun resolveCachedFiles(
    cachedFiles: List<String>,
    token: String,
    type: String?,
    season: Int?,
    episode: Int?,
    hashByFilename: Map<String, String?>,
    httpClient: ErrorTrackingHttpClient,
): List<CachedLinkResult> {
    if (cachedFiles.isEmpty()) return emptyList()
    // Only a tv request with both season and episode set turns this flag on.
    val wantTorbox = type == "tv" && season != null && episode != null
    // Files are looked up 100 at a time, so 250 names become chunks of 100, 100 and 50, all
    // handled by one shared fetcher. Null chunk results are dropped before flattening.
    val chunks = cachedFiles.chunked(100)
    val fetcher = CacheInfoFetcher(token, httpClient, wantTorbox, hashByFilename, season, episode)
    return TitleMatcher.mapInChunks(chunks, 4) { chunk, _ -> fetcher.fetch(chunk) }.filterNotNull().flatten()
}

internal suspend fun resolveDownloadLink(
    file: PrivivikFileInfo,
    token: String,
    httpClient: HttpClient,
): Map<String, Any?> {
    // File ids have the form "requestId:fileId".
    val fileId = file.fileId
    // "abc:7" gives requestId "abc"; "a:b:7" gives "a:b"; with no colon the whole id is used.
    val requestId = fileId.substringBeforeLast(':', fileId).ifBlank { fileId }
    // With no colon the default "" becomes null, so "abc" has no file part and lookup falls back
    // to names.
    val fileIdPart = fileId.substringAfterLast(':', "").takeIf { it.isNotEmpty() && it != requestId }
    val fileName = file.fileName
    val originalLink = file.originalLink?.trim()?.takeIf { it.isNotEmpty() }

    if (originalLink != null) {
        val cached = requestDownloadLinks(originalLink, token, httpClient)
        if (cached.isNotEmpty()) {
            val files = normalizeFiles(cached)
            // Cached entries carry no ids, so when a file id part exists the exact file name is
            // tried first. After that comes a blank name taking the first file, then a
            // case-insensitive suffix or name match, then the first video file.
            val match = (if (fileIdPart != null) files.firstOrNull { filenameOf(it["path"] as? String ?: "") == fileName } else null)
                ?: when {
                    fileName.isBlank() -> files.firstOrNull()
                    else -> files.firstOrNull { entry ->
                        val path = entry["path"] as? String ?: ""
                        path.endsWith(fileName, ignoreCase = true) || filenameOf(path).equals(fileName, ignoreCase = true)
                    }
                }
                ?: files.firstOrNull { TitleMatcher.isVideoFile(it["path"] as? String ?: "") }
            val url = match?.get("url")?.toString()
            // A match with a blank url falls through to the cloud listing instead of returning.
            if (match != null && !url.isNullOrBlank()) {
                return mapOf(
                    "downloadLink" to url,
                    "fileName" to ((match["path"] as? String)?.let { filenameOf(it) } ?: fileName),
                    "fileSize" to ((match["size"] as? Number)?.toLong() ?: file.fileSize),
                )
            }
        }
    }

    val files = exploreCloudFiles(requestId, token, httpClient)
    // Unlike the cached path, this has no video fallback when an id part or a name is given, so a
    // failed lookup there finds nothing.
    val match = when {
        fileIdPart != null -> files.firstOrNull { it["id"]?.toString() == fileIdPart }
        fileName.isNotBlank() -> files.firstOrNull { entry ->
            val path = buildPath(entry)
            path.endsWith(fileName, ignoreCase = true) || filenameOf(path).equals(fileName, ignoreCase = true)
        }
        else -> files.firstOrNull { TitleMatcher.isVideoFile(buildPath(it)) }
    }
    val url = match?.get("url")?.toString()
    // An empty map tells the caller that no link was found.
    if (match == null || url.isNullOrBlank()) return emptyMap()
    val matchedPath = buildPath(match)
    return mapOf(
        "downloadLink" to url,
        "fileName" to filenameOf(matchedPath).ifBlank { fileName },
        "fileSize" to ((match["size"] as? Number)?.toLong() ?: file.fileSize),
    )
}

internal suspend fun fetchHistory(token: String, httpClient: HttpClient): List<CloudItem> {
    val response = requestApi(
        url = "https://privivik.com/api/cloud/history",
        method = "GET",
        token = token,
        body = null,
        httpClient = httpClient,
    ) ?: return emptyList()
    val entries = parseJsonArray(response.body)
        .mapNotNull { it as? Map<String, Any?> }
        .filter { it["status"]?.toString()?.lowercase() in listOf("downloaded", "running") }
    val resolver = PrivivikLinkResolver(token, httpClient)
    // Each entry is resolved by one shared resolver; null results are dropped and the file lists
    // flattened.
    val resolved = TitleMatcher.mapInChunks(entries, 6) { entry, _ -> resolver.resolve(entry) }.filterNotNull().flatten()
    // Names sort in reverse order.
    return resolved.sortedWith(compareByDescending { it.name })
}

/**
 * Reduces each entry to path, size and url. A missing url becomes "" rather than null, which is
 * why callers check for blank.
 */
private fun normalizeFiles(files: List<Map<String, Any?>>): List<Map<String, Any?>> = files.map {
    mapOf(
        "path" to buildPath(it),
        "size" to ((it["size"] as? Number)?.toLong() ?: 0L),
        "url" to it["url"]?.toString().orEmpty(),
    )
}

private suspend fun findFiles(
    magnet: String,
    token: String,
    httpClient: HttpClient,
): List<Map<String, Any?>> {
    val cached = requestDownloadLinks(magnet, token, httpClient)
    // The cloud download, which may wait, is started only when the cache has nothing.
    if (cached.isNotEmpty()) return cached
    return startCloudDownload(magnet, token, httpClient)
}

internal suspend fun findFileUrl(
    infoHash: String,
    type: String,
    season: Int?,
    episode: Int?,
    token: String,
    fileNameHint: String,
    title: String?,
    httpClient: HttpClient,
): DownloadLinkResult? {
    val magnet = TitleMatcher.buildMagnetLink(infoHash)
    val files = findFiles(magnet, token, httpClient)
    // Returns null when no files come back, no file matches, or the chosen file has a blank url.
    if (files.isEmpty()) return null

    val normalized = normalizeFiles(files)
    val match = TitleMatcher.pickBestMatch(
        normalized,
        type,
        season,
        episode,
        { it["path"]?.toString().orEmpty() },
        { (it["size"] as? Number)?.toLong() ?: 0L },
        null,
        title,
    ) ?: return null

    val url = match["url"]?.toString()?.takeIf { it.isNotBlank() } ?: return null
    val path = match["path"]?.toString().orEmpty()

    return DownloadLinkResult(
        download = url,
        name = path.ifBlank { fileNameHint },
        size = (match["size"] as? Number)?.toLong() ?: 0L,
        linkType = "privivik",
        allFiles = TitleMatcher.toSearchResults(
            normalized,
            getName = { (it as Map<*, *>)["path"]?.toString().orEmpty() },
            getSize = { ((it as Map<*, *>)["size"] as? Number)?.toLong() ?: 0L },
            getId = { (it as Map<*, *>)["url"]?.toString().orEmpty() },
        ),
    )
}

internal suspend fun searchCloudFiles(
    query: String,
    token: String,
    httpClient: HttpClient,
): List<Map<String, Any?>> {
    if (query.isBlank()) return emptyList()
    // "abc:7" gives request "abc", but every file of that request is returned, not only file 7.
    val requestId = query.substringBeforeLast(':', query)
    // Entries are rebuilt without a hash or an original link.
    return exploreCloudFiles(requestId, token, httpClient).map { toCacheEntry(requestId, it) }
}

internal suspend fun fetchAccountInfo(token: String, httpClient: HttpClient): BellebexUserInfo? {
    val response = requestApi(
        url = "https://privivik.com/api/account/info",
        method = "GET",
        token = token,
        body = null,
        httpClient = httpClient,
    ) ?: return null
    val data = parseJsonObject(response.body) ?: return null
    // Both flags must be JSON true; a string "true" does not count.
    val premium = data["is_premium"] == true && data["can_download"] == true
    // A JSON null becomes the text "null" through toString(), so that text is filtered out along
    // with blank values.
    val expiration = data["expiration_date"]?.toString()?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }
    // A fixed placeholder name is used when user_id is missing or blank.
    val username = data["user_id"]?.toString()?.takeIf { it.isNotBlank() } ?: "Privivik user"
    return BellebexUserInfo(username = username, expiration = expiration, premium = if (premium) 1 else 0)
}

// Polls the cloud status every two seconds, at most 45 times.
private suspend fun waitUntilDownloaded(
    requestId: String,
    token: String,
    httpClient: HttpClient,
): Boolean {
    val maxTries = 45
    var tries = 0
    while (tries < maxTries) {
        val response = requestApi(
            url = "https://privivik.com/api/cloud/status",
            method = "POST",
            token = token,
            body = mapOf("requestId" to requestId),
            httpClient = httpClient,
        ) ?: return false
        // A failed request or an unparsable body ends polling at once; any status other than the
        // three listed, including none, keeps polling.
        val json = parseJsonObject(response.body) ?: return false
        val status = ((json["status"] as? Map<*, *>)?.get("status") ?: json["status"])?.toString()
        when (status) {
            "downloaded" -> return true
            "error", "canceled" -> return false
        }
        // No pause follows the last try, so the wait is at most 44 pauses of two seconds, 88
        // seconds, plus request time.
        if (tries < maxTries - 1) delay(2_000)
        tries += 1
    }
    return false
}
