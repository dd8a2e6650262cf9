/*
 * Talks to a JSON web API through the injected HttpClient to unlock hosted links, upload magnets
 * and pick a file from them, list ready magnets as cloud items, read account data and delete
 * magnets. Every request goes through m, which form-encodes the parameters, sends them, turns the
 * JSON reply into nested maps and lists with Y, and retries once against the v4 base URL when the
 * v4.1 one answers 404. Callers read fields from those maps with safe casts, so a missing or
 * differently typed field gives null or a default instead of an exception. The magnet path runs n,
 * then M (which filters files through y and TitleMatcher), then an unlock. When that path fails
 * after an upload, k deletes the magnet in a fire-and-forget coroutine.
 */
package android.support.v4.media.session

import app.media.match.TitleMatcher
import app.model.BellebexUserInfo
import app.model.CloudItem
import app.model.DownloadLink
import app.model.DownloadLinkResult
import app.model.HttpClient
import app.model.HttpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.time.Instant
import java.util.Collections
import java.util.Locale

/**
 * The AllBellebex (alldebrid) client: unlock links, magnet upload/status/files/delete, account, with the
* v4.1 -> v4 fallback. The library copies that shared this class are in b_2Copies.kt (left out).
 */
class b_2 {
    companion object {
        /**
         * Unlocks one hosted link with a GET. A blank link returns null without a request, and a
         * missing or blank unlocked link in the reply also gives null. The reply's filename and
         * filesize take priority, and the fileName and fileSize arguments only fill in when those
         * are absent.
         */
        @JvmStatic
        suspend fun B(link: String, apiKey: String, fileName: String?, fileSize: Long, httpClient: HttpClient): DownloadLinkResult? {
            if (link.isBlank()) return null
            val params = mapOf("apikey" to apiKey, "agent" to "library", "link" to link)
            val response = m("/link/unlock", params, apiKey, "GET", "https://api.alldebrid.com/v4.1", httpClient)
            val data = response?.get("data") as? Map<*, *> ?: return null
            val unlockedLink = data["link"]?.toString()?.takeIf { it.isNotBlank() } ?: return null
            val name = data["filename"]?.toString() ?: fileName ?: ""
            // filesize must arrive as a JSON number; a string such as "12" fails the cast, so
            // fileSize is used instead.
            val size = (data["filesize"] as? Number)?.toLong() ?: fileSize
            return DownloadLinkResult(unlockedLink, name, size, "alldebrid", Q(DownloadLink(name, size, unlockedLink)))
        }

        /**
         * Builds the cloud listing from two requests: one status call for ready magnets, then a
         * single files call covering all of their ids.
         */
        @JvmStatic
        suspend fun C(apiKey: String, httpClient: HttpClient): List<CloudItem> {
            val params = mapOf("apikey" to apiKey, "agent" to "library", "status" to "ready")
            val response = m("/magnet/status", params, apiKey, "POST", "https://api.alldebrid.com/v4.1", httpClient)
            val data = response?.get("data") as? Map<*, *>
            // The magnets may sit under data or at the top level, either as a list or as a map
            // keyed by id; for a map only its values are used.
            val magnetsData = data?.get("magnets") ?: response?.get("magnets")
            val magnets = when (magnetsData) {
                is List<*> -> magnetsData
                is Map<*, *> -> magnetsData.values.toList()
                else -> emptyList<Any>()
            }

            // Keeps only entries whose status is exactly "Ready" and that carry a hash; when two
            // entries share a hash, the first one wins.
            val readyMagnets = magnets.mapNotNull { it as? Map<*, *> }.filter { it["status"] == "Ready" && it["hash"] != null }.distinctBy { it["hash"] }
            if (readyMagnets.isEmpty()) return emptyList()

            val ids = readyMagnets.mapNotNull { it["id"]?.toString() }
            // m expands the id list into repeated id[] pairs, one for each magnet.
            val filesParams = mapOf("apikey" to apiKey, "agent" to "library", "id[]" to ids)
            val filesResponse = m("/magnet/files", filesParams, apiKey, "POST", "https://api.alldebrid.com/v4.1", httpClient)
            val filesData = filesResponse?.get("data") as? Map<*, *>
            val filesList = filesData?.get("magnets") as? List<*>

            // Indexes the returned files by magnet id string and skips magnets without an id;
            // toMap keeps the last entry if an id repeats.
            val filesMap = filesList?.mapNotNull { it as? Map<*, *> }?.mapNotNull { magnet ->
                val magnetId = magnet["id"]?.toString() ?: return@mapNotNull null
                val files = (magnet["files"] as? List<*>)?.mapNotNull { it as? Map<*, *> } ?: emptyList()
                magnetId to files
            }?.toMap() ?: emptyMap()

            return readyMagnets.mapNotNull { magnet ->
                val magnetId = magnet["id"]?.toString() ?: return@mapNotNull null
                val files = filesMap[magnetId] ?: emptyList()
                // A magnet with no sized playable file left after y is dropped from the result
                // entirely.
                val filtered = y(files)
                if (filtered.isEmpty()) return@mapNotNull null
                val hash = magnet["hash"]?.toString() ?: ""
                val magnetName = magnet["filename"]?.toString() ?: ""
                // One file gives a bare file item; several give a folder whose id is the magnet id
                // and whose children are the files. For example, three episode files become one
                // folder with three children.
                if (filtered.size == 1) {
                    val file = filtered.first()
                    CloudItem(
                        provider = "alldebrid",
                        kind = "file",
                        id = file["l"] as? String ?: "",
                        name = file["n"] as? String ?: "",
                        size = (file["s"] as? Number)?.toLong(),
                        download = file["l"] as? String,
                        hash = hash,
                        meta = mapOf("key" to hash)
                    )
                } else {
                    val children = filtered.map { file ->
                        CloudItem(
                            provider = "alldebrid",
                            kind = "file",
                            id = file["l"] as? String ?: "",
                            name = file["n"] as? String ?: "",
                            size = (file["s"] as? Number)?.toLong(),
                            download = file["l"] as? String,
                            hash = hash,
                            meta = mapOf("key" to hash)
                        )
                    }
                    CloudItem(
                        provider = "alldebrid",
                        kind = "folder",
                        id = magnetId,
                        name = magnetName,
                        items = children,
                        hash = hash,
                        meta = mapOf("key" to hash)
                    )
                }
            }
        }

        /**
         * Reads the account. The email is preferred over the username, and premiumUntil is read as
         * epoch seconds and rendered as an ISO-8601 instant, so 0 becomes "1970-01-01T00:00:00Z".
         * When it is missing, the current time is used. isPremium is 1 only when the field is the
         * boolean true.
         */
        @JvmStatic
        suspend fun D(apiKey: String, httpClient: HttpClient): BellebexUserInfo? {
            val params = mapOf("apikey" to apiKey, "agent" to "library")
            val response = m("/user", params, apiKey, "GET", "https://api.alldebrid.com/v4.1", httpClient)
            val data = response?.get("data") as? Map<*, *>
            val user = data?.get("user") as? Map<*, *> ?: return null
            val name = user["email"]?.toString() ?: user["username"]?.toString() ?: ""
            val premiumUntil = (user["premiumUntil"] as? Number)?.toLong()
            val expiration = premiumUntil?.let { Instant.ofEpochSecond(it).toString() } ?: Instant.now().toString()
            val isPremium = if (user["isPremium"] == true) 1 else 0
            return BellebexUserInfo(name, expiration, isPremium)
        }

        // Uploads the magnet, picks the matching file and unlocks it.
        @JvmStatic
        suspend fun F(
            httpClient: HttpClient,
            season: Int?,
            episode: Int?,
            hash: String,
            title: String?,
            apiKey: String,
            fallbackName: String?
        ): DownloadLinkResult? {
            // n returns an id only for a magnet that is already ready, so anything else ends the
            // call here with null.
            val magnetId = n(TitleMatcher.buildMagnetLink(hash), apiKey, httpClient) ?: return null
            val fileLink = M(httpClient, season, episode, magnetId, title, apiKey, fallbackName)
            if (fileLink == null) {
                // Every failure after a successful upload schedules deletion of the magnet.
                // Because the delete is launched in GlobalScope, F returns null without waiting
                // for it.
                GlobalScope.launch(Dispatchers.IO) { k(magnetId, apiKey, httpClient) }
                return null
            }
            val params = mapOf("apikey" to apiKey, "agent" to "library", "link" to fileLink)
            // Unlike B, this unlock is a POST, so the parameters travel in the form body rather
            // than the URL.
            val response = m("/link/unlock", params, apiKey, "POST", "https://api.alldebrid.com/v4.1", httpClient)
            if (response == null) {
                GlobalScope.launch(Dispatchers.IO) { k(magnetId, apiKey, httpClient) }
                return null
            }
            val data = response["data"] as? Map<*, *>
            if (data == null) {
                GlobalScope.launch(Dispatchers.IO) { k(magnetId, apiKey, httpClient) }
                return null
            }
            val unlockedLink = data["link"] as? String
            // Only a non-blank link counts as success, and in that case the magnet is kept rather
            // than deleted.
            if (unlockedLink != null && !unlockedLink.isBlank()) {
                val name = data["filename"] as? String ?: ""
                // A missing filesize becomes 0 here, because no caller-supplied size exists to
                // fall back on.
                val size = (data["filesize"] as? Number)?.toLong() ?: 0L
                return DownloadLinkResult(unlockedLink, name, size, "alldebrid", Q(DownloadLink(name, size, unlockedLink)))
            }
            GlobalScope.launch(Dispatchers.IO) { k(magnetId, apiKey, httpClient) }
            return null
        }

        // Returns the restricted link of the file in the magnet that best matches the request.
        @JvmStatic
        suspend fun M(
            httpClient: HttpClient,
            season: Int?,
            episode: Int?,
            magnetId: String,
            title: String?,
            apiKey: String,
            fallbackName: String?
        ): String? {
            // Asks for files of a single id and then looks only at the first magnet in the reply.
            val params = mapOf("apikey" to apiKey, "agent" to "library", "id[]" to magnetId)
            val response = m("/magnet/files", params, apiKey, "POST", "https://api.alldebrid.com/v4.1", httpClient)
                ?: return null
            val data = response["data"] as? Map<*, *>
            val magnets = data?.get("magnets") as? List<*>
            val magnet = magnets?.firstOrNull() as? Map<*, *>
            val files = (magnet?.get("files") as? List<*>)?.mapNotNull { it as? Map<*, *> } ?: emptyList()
            // pickBestMatch receives the y-filtered files and accessors for the name ("n") and the
            // size ("s", 0 when absent). The null argument and fallbackName are passed through as
            // given, and a null result means no file matched.
            val selected = TitleMatcher.pickBestMatch(
                y(files), title, season, episode,
                { f -> f["n"] as? String }, { f -> (f["s"] as? Number) ?: 0L }, null, fallbackName
            ) as Map<*, *>?
            return selected?.get("l") as? String
        }

        /**
         * Returns an immutable one-element list, which B and F use as the link list of a
         * DownloadLinkResult.
         */
        @JvmStatic
        fun <T> Q(element: T): List<T> = Collections.singletonList(element)

        // Converts a JSON object into maps and lists, recursing into nested objects.
        @JvmStatic
        @Throws(JSONException::class)
        fun Y(json: JSONObject): LinkedHashMap<String, Any?> {
            // A LinkedHashMap keeps the keys in the order keys() yields them.
            val result = LinkedHashMap<String, Any?>()
            for (key in json.keys().asSequence()) {
                // get returns JSONObject.NULL for JSON null, and that object is stored as-is
                // rather than as Kotlin null, so the callers' safe casts turn it into null or a
                // default. Arrays nested directly in arrays stay JSONArray; only objects inside
                // arrays are converted.
                var value = json.get(key)
                if (value is JSONObject) {
                    value = Y(value)
                } else if (value is JSONArray) {
                    val array = value
                    val list = ArrayList<Any?>(array.length())
                    for (index in 0 until array.length()) {
                        var element = array.get(index)
                        if (element is JSONObject) {
                            element = Y(element)
                        }
                        list.add(element)
                    }
                    value = list
                }
                result[key] = value
            }
            return result
        }

        @JvmStatic
        suspend fun k(magnetId: String, apiKey: String, httpClient: HttpClient) {
            // Goes straight to the v4 base, so m's 404 fallback never applies here. Only the id is
            // sent as a parameter, while the key travels in the Authorization header, and the
            // reply is ignored.
            m("/magnet/delete", mapOf("id" to magnetId), apiKey, "POST", "https://api.alldebrid.com/v4", httpClient)
        }

        // Sends an AllBellebex API request; on a 404 from the v4.1 endpoint it retries once against v4.
        @JvmStatic
        suspend fun m(
            path: String,
            params: Map<*, *>?,
            apiKey: String?,
            method: String,
            baseUrl: String,
            httpClient: HttpClient
        ): Map<String, Any?>? {
            // Locale.ROOT makes "post" match "POST" regardless of the device's default locale.
            val upperMethod = method.uppercase(Locale.ROOT)
            val builder = StringBuilder()
            // Null values and null list items are skipped, and a list becomes repeated pairs, so
            // "id[]" to ["1","2"] gives id%5B%5D=1&id%5B%5D=2. Keys must be Strings, or the cast
            // throws.
            for ((key, value) in params ?: emptyMap<Any?, Any?>()) {
                if (value != null) {
                    if (value is List<*>) {
                        for (item in value) {
                            if (item != null) {
                                o(builder, key as String, item.toString())
                            }
                        }
                        continue
                    }
                    o(builder, key as String, value.toString())
                }
            }
            val query = builder.toString()
            // A POST carries the query in the body; any other method appends it to the URL after
            // "?".
            val url = if (upperMethod == "POST") {
                baseUrl + path
            } else {
                baseUrl + path + (if (query.length > 0) "?" + query else "")
            }
            val body = if (upperMethod == "POST" && query.length > 0) query else null
            val headers = linkedMapOf("Cache-Control" to "no-cache", "Pragma" to "no-cache")
            if (upperMethod == "POST") {
                headers["Content-Type"] = "application/x-www-form-urlencoded"
            }
            if (apiKey != null) {
                headers["Authorization"] = "Bearer " + apiKey
            }
            val response = httpClient.execute(HttpRequest(url, upperMethod, headers, body))
            // A body that does not parse as a JSON object yields null whatever the HTTP status.
            val json = try {
                Y(JSONObject(response.body))
            } catch (e: Exception) {
                null
            }
            if (json == null) return null
            if (response.isSuccessful) {
                val status = json["status"] as? String
                val error = json["error"] as? Map<*, *>
                val errorCode = error?.get("code")?.toString()
                // The error code is compared through toString, so both the number 404 and the
                // string "404" match, but only for the v4.1 base.
                if (status == "error" && errorCode == "404" && baseUrl == "https://api.alldebrid.com/v4.1") {
                    // This fallback URL always carries the query string, even for a POST, and the
                    // same body is sent again.
                    val fallbackUrl = "https://api.alldebrid.com/v4" + path + (if (query.length > 0) "?" + query else "")
                    val fallback = httpClient.execute(HttpRequest(fallbackUrl, upperMethod, headers, body))
                    val fallbackJson = try {
                        Y(JSONObject(fallback.body))
                    } catch (e: Exception) {
                        null
                    }
                    // The fallback's own status field is not checked; any parsed, HTTP-successful
                    // reply is returned.
                    if (fallbackJson != null && fallback.isSuccessful) {
                        return fallbackJson
                    }
                    return null
                }
                // Other API-level errors come back as parsed JSON, and callers then find no data
                // and return null themselves.
                return json
            }
            // For an HTTP failure, only a 404 from the v4.1 base is retried; every other failure
            // gives null.
            if (response.statusCode != 404 || baseUrl != "https://api.alldebrid.com/v4.1") {
                return null
            }
            // Swapping the base inside the already built url keeps a GET's query, while a POST
            // resends its body.
            val retryUrl = url.replace("https://api.alldebrid.com/v4.1", "https://api.alldebrid.com/v4")
            val retry = httpClient.execute(HttpRequest(retryUrl, upperMethod, headers, body))
            val retryJson = try {
                Y(JSONObject(retry.body))
            } catch (e: Exception) {
                null
            }
            if (retry.isSuccessful && retryJson != null) {
                return retryJson
            }
            return null
        }

        // Uploads a magnet and returns its id once it is ready.
        @JvmStatic
        suspend fun n(magnet: String, apiKey: String, httpClient: HttpClient): String? {
            // Sends a single magnet, so only the first entry of the reply is examined.
            val params = mapOf("apikey" to apiKey, "agent" to "library", "magnets[]" to magnet)
            val response = m("/magnet/upload", params, apiKey, "POST", "https://api.alldebrid.com/v4.1", httpClient)
            if (response != null) {
                val data = response["data"] as? Map<*, *>
                val magnets = data?.get("magnets") as? List<*>
                val uploaded = magnets?.firstOrNull() as? Map<*, *>
                // ready counts only when it is the boolean true.
                val ready = if (uploaded != null) uploaded["ready"] == true else false
                val magnetId = uploaded?.get("id")?.toString()
                if (ready && magnetId != null) {
                    return magnetId
                }
                // A magnet that was uploaded but is not ready yet is deleted in the background and
                // not polled, so the caller simply gets null.
                if (magnetId != null) {
                    GlobalScope.launch(Dispatchers.IO) { k(magnetId, apiKey, httpClient) }
                }
            }
            return null
        }

        @JvmStatic
        fun o(builder: StringBuilder, key: String, value: String) {
            // The "&" goes only between pairs, so the first pair has no leading separator.
            if (builder.length > 0) {
                builder.append("&")
            }
            // Uses form encoding, which turns spaces into "+" and "[" into "%5B".
            builder.append(URLEncoder.encode(key, "UTF-8"))
            builder.append("=")
            builder.append(URLEncoder.encode(value, "UTF-8"))
        }

        // Keeps playable files that have a size, looking one level into entry lists ("e").
        @JvmStatic
        fun y(files: List<*>): ArrayList<Map<*, *>> {
            val result = ArrayList<Map<*, *>>()
            for (item in files) {
                // This is a hard cast, so a non-map element throws ClassCastException, unlike the
                // safe casts used elsewhere.
                val file = item as Map<*, *>
                val name = file["n"] as? String
                val size = file["s"]
                // Only the presence of "s" is checked, so a size of 0 still passes, and an
                // accepted file's own "e" list is never examined.
                if (TitleMatcher.isVideoFile(name) && size != null) {
                    result.add(file)
                    continue
                }
                // Otherwise its "e" entries are checked one level deep; entries nested further
                // down are ignored.
                val entries = file["e"] as? List<*>
                if (entries != null) {
                    for (entry in entries) {
                        val entryMap = entry as? Map<*, *>
                        if (entryMap != null) {
                            if (TitleMatcher.isVideoFile(entryMap["n"] as? String) && entryMap["s"] != null) {
                                result.add(entryMap)
                            }
                        }
                    }
                }
            }
            return result
        }
    }
}
