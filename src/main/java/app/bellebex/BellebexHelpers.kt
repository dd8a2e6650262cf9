/*
 * Wraps two cloud download services for a media app: one keyed by a bearer token (Torbox
 * functions), the other by an API key (Premiumize functions). Each one sends requests through
 * requestTorboxJson or requestPremiumizeJson, which build the query string, call the HttpClient
 * and turn the JSON reply into nested Kotlin maps and lists. The higher-level functions read
 * fields such as "data", "files", "content" and "size" out of those maps. They return
 * CachedLinkResult, DownloadLinkResult, CloudItem or BellebexUserInfo values, or null or an empty
 * list when something fails. The companion also builds several Compose vector icons on first use
 * and caches each one in a static field.
 */
package app.bellebex

import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import app.bellebex.torbox.TorboxEntry
import app.media.match.TitleMatcher
import app.media.match.TitleQuery
import app.media.match.TitleTokens
import app.addons.normalizeTitle
import app.addons.stopWords
import app.addons.tokenize
import app.model.CachedLinkResult
import app.model.CloudItem
import app.model.BellebexUserInfo
import app.model.DownloadLinkResult
import app.model.HttpClient
import app.model.HttpRequest
import app.scrape.ErrorTrackingHttpClient
import bellebex.cache.BellebexCacheCheck
import java.net.URLEncoder
import java.time.Instant
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclasses must implement the four lifecycle hooks; the shared network and icon helpers live in
 * the companion and need no instance.
 */
abstract class BellebexHelpers {
  abstract fun onPlaybackChanged(active: Boolean)

  abstract fun onStop()

  abstract fun onResume()

  abstract fun onPause()

  /**
   * Open with an empty body, so a subclass that ignores enable changes need not override it.
   */
  open fun onEnabledChanged(enabled: Boolean) {}

  /**
   * Each icon field stays null until its get…Icon function first builds the vector and stores it
   * there; later calls return the stored instance.
   */
  companion object {
    @JvmField
    var bookmark: ImageVector? = null

    @JvmField
    var dolby: ImageVector? = null

    @JvmField
    var playIcon: ImageVector? = null

    @JvmField
    var subtitles: ImageVector? = null

    @JvmField
    var Extension: ImageVector? = null

    @JvmField
    var PlayArrow: ImageVector? = null

    /**
     * Checks which of the given streams are already cached in batches, then picks at most one
     * playable file per cached torrent. The pick uses season/episode matching, a title query or
     * plain size, in that order of preference. The result holds one entry per torrent that yielded
     * a file.
     */
    @JvmStatic
    suspend fun fetchTorboxFiles(
      streams: List<String>,
      tmdbId: String,
      imdbId: String?,
      season: Int?,
      episode: Int?,
      config: Map<String, String?>,
      proxy: ErrorTrackingHttpClient,
      sid: String?,
      bearerToken: String?,
    ): List<CachedLinkResult> {
      // Returns early so no cache batches are sent for an empty input.
      if (streams.isEmpty()) return emptyList()
      // Episode mode needs all three values; if season or episode is null, the title or size
      // branch is used instead.
      val isEpisode = imdbId == "tv" && season != null && episode != null
      // A blank sid, or episode mode, leaves titleQuery null, so the plain largest-file branch
      // runs.
      val title = sid?.trim()?.takeIf { it.isNotEmpty() && !isEpisode }
      val titleQuery = if (title != null) buildTitleQuery(TitleTokens.cleanTitle(title), null, bearerToken) else null
      val cached = checkTorboxCache(streams, tmdbId, proxy)
      val results = ArrayList<CachedLinkResult>()
      // Iterates the merged map from checkTorboxCache, whose keys are already strings. Results
      // follow that map's insertion order.
      for (value in cached.values) {
        // Each cached value must be a map; any other type throws ClassCastException here.
        val torrent = value as Map<*, *>
        val files = torrent["files"] as? List<*> ?: emptyList<Any?>()
        // Only file entries whose name (short_name, else name) counts as video are candidates in
        // any branch.
        val videoFiles = files.filter { TitleMatcher.isVideoFile(getFileName(it as Map<*, *>)) }
        val hash = torrent["hash"]?.toString() ?: ""
        // Per-hash file hint taken from config; a hash with no entry gives null.
        val hint = config[hash]
        val selected: Map<*, *>? = if (isEpisode) {
          // The size extractor yields 0 for files without a numeric size, so they rank as the
          // smallest.
          TitleMatcher.findBestMatch(videoFiles, season!!, episode!!, hint, { getFileName(it as Map<*, *>) }, { ((it as Map<*, *>)["size"] as? Number) ?: 0L }) as Map<*, *>?
        } else if (titleQuery != null) {
          // Largest matching file, kept only if its name is playable
          var best: Any? = null
          // Starting at 0 with a strict greater-than means a file of size 0 is never chosen, and
          // equal sizes keep the earlier file. Example: sizes 0, 500, 500 pick the first 500.
          var bestSize = 0L
          for (file in videoFiles) {
            val map = file as Map<*, *>
            if (titleQuery.matches(getFileName(map))) {
              val size = (map["size"] as? Number)?.toLong() ?: 0L
              if (size > bestSize) {
                bestSize = size
                best = file
              }
            }
          }
          // The playable test runs only on the single largest match. If that file fails it, the
          // torrent yields nothing; smaller files are not tried.
          if (best != null && TitleMatcher.playableFilter.matches(getFileName(best as Map<*, *>))) best as Map<*, *> else null
        } else {
          // Without a title, any video file competes, and the largest with a positive size wins.
          var best: Any? = null
          var bestSize = 0L
          for (file in videoFiles) {
            val map = file as Map<*, *>
            val size = (map["size"] as? Number)?.toLong() ?: 0L
            if (size > bestSize) {
              best = file
              bestSize = size
            }
          }
          // Same rule as the title branch: an unplayable largest file means no result for this
          // torrent.
          if (best != null && TitleMatcher.playableFilter.matches(getFileName(best as Map<*, *>))) best as Map<*, *> else null
        }
        // Torrents with no selected file are left out of the results.
        if (selected != null) {
          val fileName = getFileName(selected)
          val size = (selected["size"] as? Number)?.toLong() ?: 0L
          results.add(CachedLinkResult(hash = hash, linkType = "torbox", filename = fileName, filesize = size))
        }
      }
      return results
    }

    /**
     * Requests a download URL for one known torrent file. The token is sent both as a query
     * parameter and as a bearer header.
     */
    @JvmStatic
    suspend fun requestTorboxDownloadLink(
      size: Long,
      client: HttpClient,
      torrentId: String,
      fileId: String,
      fileName: String?,
      token: String,
    ): DownloadLinkResult? {
      val queryParams = mapOf("token" to token, "torrent_id" to torrentId, "file_id" to fileId)
      val headers = mapOf("Authorization" to "Bearer $token", "User-Agent" to "torrentio")
      val responseMap = getTorboxJson("https://api.torbox.app/v1/api/torrents/requestdl", queryParams, headers, client)
      // A failed request, or a reply without "data", gives null.
      if (responseMap != null) {
        val data = responseMap["data"]
        if (data != null) {
          // The string form of "data" becomes the URL, and the caller's size and name are passed
          // through unchanged.
          return DownloadLinkResult(data.toString(), fileName, size, "torbox", emptyList())
        }
      }
      return null
    }

    /**
     * Lists the account's torrents that already have a download present, newest first by
     * updated_at. It returns them as CloudItems: a torrent with one video file becomes a single
     * file, and a torrent with several becomes a folder of files.
     */
    @JvmStatic
    suspend fun fetchTorboxTorrentFiles(
      token: String,
      client: HttpClient,
    ): List<CloudItem> {
      // Page through the torrent list, at most 1000 entries in pages of up to 200
      val torrents = ArrayList<Any?>()
      var offset = 0
      // The loop ends at 1000 collected entries, on an empty page, or on a short page.
      while (torrents.size < 1000) {
        // The last request asks only for what is left. Example: with 900 already collected, limit
        // is min(200, 100) = 100.
        val limit = min(200, 1000 - torrents.size)
        val page = listTorboxTorrents(offset, limit, token, client)
        // A failed or non-list reply also comes back empty from listTorboxTorrents, which ends
        // paging.
        if (page.isEmpty()) break
        torrents.addAll(page)
        // A page smaller than the limit is taken as the last one, which saves an extra empty
        // request.
        if (page.size < limit) break
        offset += page.size
      }
      // Only entries whose download_present is Boolean true are kept; a missing or non-Boolean
      // value drops the torrent.
      val ready = torrents.filter { ((it as Map<*, *>)["download_present"] as? Boolean) == true }
      // updated_at is compared as a string in descending order, and a missing value becomes "" and
      // sorts last. This matches time order only when all timestamps share one fixed-width format.
      val sorted = ready.sortedWith(compareByDescending { (it as Map<*, *>)["updated_at"]?.toString() ?: "" })
      val entries = ArrayList<TorboxEntry>()
      for (element in sorted) {
        val torrent = element as Map<*, *>
        // Here only short_name decides whether a file is video; name is not used as a fallback.
        val files = (torrent["files"] as? List<*>)?.filter {
          TitleMatcher.isVideoFile((it as Map<*, *>)["short_name"]?.toString())
        } ?: emptyList()
        val torrentId = torrent["id"]?.toString() ?: ""
        val hash = torrent["hash"]?.toString() ?: ""
        // A torrent with exactly one video file becomes a flat file entry whose key is the torrent
        // hash.
        if (files.size == 1) {
          val file = files.single() as Map<*, *>
          val fileId = file["id"]?.toString() ?: ""
          val size = (file["size"] as? Number)?.toLong()
          val shortName = file["short_name"]?.toString() ?: ""
          entries.add(TorboxEntry("file", fileId, hash, torrentId, size, shortName, null))
          continue
        }
        // A torrent with no video files produces neither a file nor a folder.
        if (files.isNotEmpty()) {
          val name = torrent["name"]?.toString() ?: ""
          val children = ArrayList<TorboxEntry>(files.size)
          for (child in files) {
            val file = child as Map<*, *>
            val fileId = file["id"]?.toString() ?: ""
            // The child key is the hash with the file id appended as text. Example: hash "abc" and
            // id 3 give "abc3"; a null id appends "null".
            val key = hash + file["id"]
            val size = (file["size"] as? Number)?.toLong()
            val shortName = file["short_name"]?.toString() ?: ""
            children.add(TorboxEntry("file", fileId, key, torrentId, size, shortName, null))
          }
          // A folder entry uses the torrent id as its own id, has no size, and carries its files
          // as children.
          entries.add(TorboxEntry("folder", torrentId, hash, null, null, name, children))
        }
      }
      val items = ArrayList<CloudItem>()
      for (entry in entries) {
        val item = if (entry.type == "file") {
          // File ids join torrent id and file id with a colon. Example: torrent 12 and file 3 give
          // "12:3".
          val id = entry.torrentId + ":" + entry.id
          val metadata = mapOf("torrentId" to entry.torrentId, "fileId" to entry.id, "key" to entry.key)
          CloudItem(
            provider = "torbox",
            kind = "file",
            id = id,
            name = entry.name,
            size = entry.size,
            download = null,
            hash = entry.key,
            meta = metadata,
          )
        } else if (entry.type == "folder") {
          // Each child becomes a file CloudItem with the same "torrentId:fileId" id form as a
          // single-file entry.
          val children = entry.children?.map { child ->
            val id = child.torrentId + ":" + child.id
            val metadata = mapOf("torrentId" to child.torrentId, "fileId" to child.id, "key" to entry.key)
            CloudItem(
              provider = "torbox",
              kind = "file",
              id = id,
              name = child.name,
              size = child.size,
              download = null,
              hash = entry.key,
              meta = metadata,
            )
          }
          // The folder CloudItem has no size and no download; its items hold the converted
          // children.
          CloudItem(
            provider = "torbox",
            kind = "folder",
            id = entry.id,
            name = entry.name,
            download = null,
            hash = entry.key,
            items = children,
            meta = mapOf("key" to entry.key),
          )
        } else {
          // Only "file" and "folder" entries are built above, so this branch drops nothing today.
          null
        }
        if (item != null) items.add(item)
      }
      return items
    }

    /**
     * Runs resolveTorboxLink directly when mutex is null. Otherwise it runs it under the mutex, so
     * only one resolution per shared mutex is in flight at a time. kotlinx Mutex is not reentrant:
     * a caller that already holds the same mutex would suspend here forever.
     */
    @JvmStatic
    suspend fun resolveTorboxLinkLocked(
      hash: String,
      mediaType: String?,
      season: Int?,
      episode: Int?,
      token: String,
      fileName: String?,
      fileHint: String?,
      client: HttpClient,
      mutex: Mutex?,
      onQueued: (() -> Any?)?,
    ): DownloadLinkResult? {
      if (mutex == null) {
        return resolveTorboxLink(hash, token, client, onQueued, mediaType, season, episode, fileHint, fileName)
      }
      return mutex.withLock {
        resolveTorboxLink(hash, token, client, onQueued, mediaType, season, episode, fileHint, fileName)
      }
    }

    /**
     * Adds the torrent and polls until its download is present. It then picks a video file (exact
     * name first for non-tv media, else TitleMatcher's best match) and requests that file's
     * download URL. A null at any step ends the whole chain with null.
     */
    @JvmStatic
    suspend fun resolveTorboxLink(
      hash: String,
      token: String,
      client: HttpClient,
      onQueued: (() -> Any?)?,
      mediaType: String?,
      season: Int?,
      episode: Int?,
      fileHint: String?,
      fileName: String?,
    ): DownloadLinkResult? {
      val magnet = TitleMatcher.normalizeTitle(hash)
      // createTorboxTorrent returns either torrent_id or queued_id; waitForTorboxTorrent follows
      // whatever id later polls report.
      val torrentId = createTorboxTorrent(magnet, token, client) ?: return null
      val torrent = waitForTorboxTorrent(torrentId, token, client, onQueued) ?: return null
      // Video detection here uses short_name, falling back to name, unlike
      // fetchTorboxTorrentFiles.
      val files = (torrent["files"] as? List<*>)?.filter {
        val file = it as Map<*, *>
        TitleMatcher.isVideoFile(file["short_name"]?.toString() ?: file["name"]?.toString())
      } ?: emptyList()
      val exactName = fileName?.trim()?.takeIf { it.isNotEmpty() }
      var selected: Map<*, *>? = null
      // Exact-name matching is skipped for tv, so episodes always go through pickBestMatch with
      // season and episode.
      if (exactName != null && mediaType != "tv") {
        val normalized = TitleMatcher.normalizeTitle(exactName)
        selected = files.firstOrNull {
          val name = getFileName(it as Map<*, *>)
          // A file matches if its name equals the wanted name ignoring case, or if both match
          // after normalizeTitle ignoring case. The first such file wins.
          name.equals(exactName, ignoreCase = true) || TitleMatcher.normalizeTitle(name).equals(normalized, ignoreCase = true)
        } as Map<*, *>?
      }
      if (selected == null) {
        // Runs when no exact name was given or none matched; fileHint is passed on to steer the
        // choice.
        selected = TitleMatcher.pickBestMatch(files, mediaType, season, episode, { getFileName(it as Map<*, *>) }, { ((it as Map<*, *>)["size"] as? Number) ?: 0L }, null, fileHint) as Map<*, *>?
      }
      if (selected == null) return null
      // A missing id is sent as an empty file_id rather than ending early.
      val fileId = selected["id"]?.toString() ?: ""
      // The reported name comes from "name", not from the short_name that getFileName prefers for
      // matching.
      val selectedName = selected["name"]?.toString()
      // Uses the id of the polled torrent, which can differ from the id first returned by
      // createTorboxTorrent.
      val queryParams = mapOf("token" to token, "torrent_id" to torrent["id"].toString(), "file_id" to fileId)
      val headers = mapOf("Authorization" to "Bearer $token", "User-Agent" to "torrentio")
      val responseMap = getTorboxJson("https://api.torbox.app/v1/api/torrents/requestdl", queryParams, headers, client)
      if (responseMap != null) {
        val data = responseMap["data"]
        if (data != null) {
          val size = (selected["size"] as? Number)?.toLong() ?: 0L
          return DownloadLinkResult(data.toString(), selectedName, size, "torbox", emptyList())
        }
      }
      return null
    }

    /**
     * Reads the account profile and maps it to BellebexUserInfo; any failure or a "success" that
     * is not Boolean true gives null.
     */
    @JvmStatic
    suspend fun fetchTorboxAccount(
      token: String,
      client: HttpClient,
    ): BellebexUserInfo? {
      val queryParams = mapOf("settings" to "false")
      val headers = mapOf("Authorization" to "Bearer $token")
      val responseMap = getTorboxJson("https://api.torbox.app/v1/api/user/me", queryParams, headers, client)
      if (responseMap != null && responseMap["success"] == true) {
        val dataMap = responseMap["data"] as? Map<*, *>
        if (dataMap != null) {
          val premiumExpiresAt = dataMap["premium_expires_at"]?.toString()
          // Premium only when premium_expires_at is present and later than now. Instant.parse
          // accepts an ISO-8601 instant and throws out of this method for any other text.
          val isPremium = premiumExpiresAt != null && Instant.parse(premiumExpiresAt) > Instant.now()
          // Identity falls back from email to id to the literal "Unknown".
          val callId = dataMap["email"]?.toString() ?: dataMap["id"]?.toString() ?: "Unknown"
          return BellebexUserInfo(callId, premiumExpiresAt, if (isPremium) 1 else 0)
        }
      }
      return null
    }

    /**
     * Fetches the torrent list filtered by id with bypass_cache set. It returns only an entry
     * whose id, as a string, equals torrentId.
     */
    @JvmStatic
    suspend fun fetchTorboxTorrent(
      token: String,
      torrentId: String,
      client: HttpClient,
    ): Map<*, *>? {
      val queryParams = mapOf("bypass_cache" to "true", "id" to torrentId)
      val headers = mapOf("Authorization" to "Bearer $token")
      val responseMap = getTorboxJson("https://api.torbox.app/v1/api/torrents/mylist", queryParams, headers, client)
      val value = responseMap?.get("data") ?: return null
      if (value is Map<*, *>) {
        // Ids are compared via toString, so a numeric 12 in the JSON matches the string "12".
        if (value["id"].toString() == torrentId) return value
      } else if (value is List<*>) {
        // When "data" is a list, the first entry with the same id wins; a non-map element would
        // throw ClassCastException.
        return value.firstOrNull { (it as Map<*, *>)["id"].toString() == torrentId } as Map<*, *>?
      }
      return null
    }

    /**
     * Returns one page of torrents; a failed request or a "data" that is not a list both give an
     * empty list.
     */
    @JvmStatic
    suspend fun listTorboxTorrents(
      offset: Int,
      limit: Int,
      token: String,
      client: HttpClient,
    ): List<*> {
      val queryParams = mapOf("bypass_cache" to "true", "offset" to offset.toString(), "limit" to limit.toString())
      val headers = mapOf("Authorization" to "Bearer $token")
      val responseMap = getTorboxJson("https://api.torbox.app/v1/api/torrents/mylist", queryParams, headers, client)
      if (responseMap != null) {
        val data = responseMap["data"] as? List<*>
        if (data != null) return data
      }
      return emptyList<Any?>()
    }

    /**
     * Makes up to 11 fetches with a 700 ms delay between them, about 7 s of waiting in total. It
     * returns as soon as download_present is true and gives up early on a failed or error state.
     * onQueued fires at most once, just before the first delay.
     */
    @JvmStatic
    suspend fun waitForTorboxTorrent(
      torrentId: String,
      token: String,
      client: HttpClient,
      onQueued: (() -> Any?)?,
    ): Map<*, *>? {
      // Polls up to 11 times, 700 ms apart, until the torrent has a download ready
      var currentId = torrentId
      var notified = false
      val attempts = 11
      var attempt = 0
      while (attempt < attempts) {
        val torrent = fetchTorboxTorrent(token, currentId, client)
        if (torrent != null) {
          // Ready as soon as download_present is Boolean true, even on the first poll, in which
          // case onQueued is never called.
          if ((torrent["download_present"] as? Boolean) == true) return torrent
          // A missing active counts as true and a missing download_finished as false, so a sparse
          // reply keeps polling.
          val active = (torrent["active"] as? Boolean) ?: true
          val finished = (torrent["download_finished"] as? Boolean) ?: false
          val state = torrent["download_state"]?.toString()
          // && binds tighter than ||: the wait stops when the torrent is inactive and unfinished,
          // or when download_state is "error". Example: active false with finished true keeps
          // polling.
          if (!active && !finished || state == "error") return null
          // Later polls follow the id the reply reports; a missing or blank id keeps the current
          // one.
          currentId = torrent["id"]?.toString()?.trim()?.takeIf { it.isNotEmpty() } ?: currentId
        }
        // No delay follows the eleventh fetch, so the method returns null right after it.
        if (attempt < 10) {
          if (!notified) {
            notified = true
            onQueued?.invoke()
          }
          delay(700L)
        }
        attempt++
      }
      return null
    }

    /**
     * Posts the source as a form field, then picks the best entry by path and size with
     * TitleMatcher. It returns that entry's link together with subtitles collected from the same
     * content list. Anything other than a "success" status gives null.
     */
    @JvmStatic
    suspend fun requestPremiumizeDirectLink(
      client: HttpClient,
      season: Int?,
      episode: Int?,
      magnet: String,
      mediaType: String?,
      apiKey: String,
      fileHint: String?,
    ): DownloadLinkResult? {
      val encodedId = TitleMatcher.normalizeTitle(magnet)
      val queryParams = mapOf("apikey" to apiKey)
      val body = mapOf("src" to encodedId)
      val responseMap = requestPremiumizeJson("https://www.premiumize.me/api/transfer/directdl", queryParams, "POST", client, body)
      if (responseMap != null && responseMap["status"]?.toString() == "success") {
        val content = responseMap["content"] as? List<*>
        // An empty content list gives null before any matching is tried.
        if (content != null && content.isNotEmpty()) {
          val file = TitleMatcher.pickBestMatch(content, mediaType, season, episode, { (it as Map<*, *>)["path"] as? String }, { ((it as Map<*, *>)["size"] as? Number) ?: 0L }, null, fileHint) as Map<*, *>?
          if (file != null) {
            val downloadLink = file["link"] as? String
            // A missing or blank link on the chosen entry gives null; other entries are not tried.
            if (downloadLink != null && !downloadLink.isBlank()) {
              val path = file["path"] as? String
              val fileSize = (file["size"] as? Number)?.toLong() ?: 0L
              // Subtitle collection scans the whole content list, not only the chosen file, using
              // path, size and link for each entry.
              val subtitles = TitleMatcher.collectSubtitles(content, { (it as Map<*, *>)["path"]?.toString().orEmpty() }, { ((it as Map<*, *>)["size"] as? Number) ?: 0L }, { (it as Map<*, *>)["link"]?.toString().orEmpty() })
              return DownloadLinkResult(downloadLink, path, fileSize, "premiumize", subtitles)
            }
          }
        }
      }
      return null
    }

    /**
     * Lists the root folder as CloudItems. Folders are marked needsResolve so callers know to list
     * their children first.
     */
    @JvmStatic
    suspend fun listPremiumizeFolder(
      apiKey: String,
      client: HttpClient,
    ): List<CloudItem> {
      val queryParams = mapOf("apikey" to apiKey)
      val responseMap = getPremiumizeJson("https://www.premiumize.me/api/folder/list", queryParams, client)
      // Only a status exactly equal to "success" counts; anything else gives an empty list.
      if (responseMap != null && responseMap["status"] == "success") {
        val content = responseMap["content"] as? List<*>
        if (content != null) {
          return mapPremiumizeItems(content).map { item ->
            val isFolder = item["type"] == "folder"
            CloudItem(
              provider = "premiumize",
              kind = if (isFolder) "folder" else "file",
              id = item["id"]?.toString() ?: "",
              name = item["name"]?.toString() ?: "",
              size = (item["size"] as? Number)?.toLong(),
              download = item["download_link"]?.toString(),
              hash = item["hash"]?.toString(),
              meta = mapOf("order" to item["order"], "needsResolve" to isFolder),
            )
          }
        }
      }
      return emptyList()
    }

    /**
     * Same conversion as listPremiumizeFolder for a given folder id; it also records
     * parentFolderId in each item's meta.
     */
    @JvmStatic
    suspend fun listPremiumizeChildren(
      folderId: String,
      apiKey: String,
      client: HttpClient,
    ): List<CloudItem> {
      val queryParams = mapOf("apikey" to apiKey, "id" to folderId)
      val responseMap = getPremiumizeJson("https://www.premiumize.me/api/folder/list", queryParams, client)
      if (responseMap != null && responseMap["status"] == "success") {
        val content = responseMap["content"] as? List<*>
        if (content != null) {
          return mapPremiumizeItems(content).map { item ->
            val isFolder = item["type"] == "folder"
            CloudItem(
              provider = "premiumize",
              kind = if (isFolder) "folder" else "file",
              id = item["id"]?.toString() ?: "",
              name = item["name"]?.toString() ?: "",
              size = (item["size"] as? Number)?.toLong(),
              download = item["download_link"]?.toString(),
              hash = item["hash"]?.toString(),
              meta = mapOf("order" to item["order"], "parentFolderId" to folderId, "needsResolve" to isFolder),
            )
          }
        }
      }
      return emptyList()
    }

    /**
     * Reads the account and converts premium_until, in epoch seconds, to an ISO instant string.
     */
    @JvmStatic
    suspend fun fetchPremiumizeAccount(
      apiKey: String,
      client: HttpClient,
    ): BellebexUserInfo? {
      val queryParams = mapOf("apikey" to apiKey)
      val responseMap = getPremiumizeJson("https://www.premiumize.me/api/account/info", queryParams, client)
      if (responseMap == null || responseMap["status"] != "success") return null
      // Identity falls back from email to customer_id to an empty string.
      val stringValue = responseMap["email"]?.toString() ?: responseMap["customer_id"]?.toString() ?: ""
      val premiumUntil = (responseMap["premium_until"] as? Number)?.toLong() ?: 0L
      // A missing, non-numeric or zero premium_until gives an empty date and a premium flag of 0.
      val isoDate = if (premiumUntil > 0L) Instant.ofEpochSecond(premiumUntil).toString() else ""
      return BellebexUserInfo(stringValue, isoDate, if (premiumUntil <= 0L) 0 else 1)
    }

    /**
     * Builds the URL with the query appended and sends the method and optional form through
     * client.get; the method field carries GET or POST. A non-success response, or a body that is
     * not a JSON object, gives null.
     */
    @JvmStatic
    suspend fun requestPremiumizeJson(
      url: String,
      query: Map<String, String>,
      method: String,
      client: HttpClient,
      form: Map<String, String>?,
    ): Map<String, Any?>? {
      // Only values are URL-encoded (form style, so a space becomes "+"); keys are used as given.
      val queryString = query.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
      // With no query entries the bare URL is used, with no trailing "?".
      val fullUrl = if (queryString.length > 0) "$url?$queryString" else url
      val response = client.get(HttpRequest(url = fullUrl, method = method, body = null, bodyForm = form))
      if (response.isSuccessful) {
        return try {
          premiumizeJsonToMap(JSONObject(response.body))
        } catch (e: Exception) {
          null
        }
      }
      return null
    }

    @JvmStatic
    suspend fun getPremiumizeJson(
      url: String,
      query: Map<String, String>,
      client: HttpClient,
    ): Map<String, Any?>? {
      // Plain GET with no form body.
      return requestPremiumizeJson(url, query, "GET", client, null)
    }

    /**
     * Same shape as requestPremiumizeJson, with optional query, headers and a multipart form;
     * failures give null.
     */
    @JvmStatic
    suspend fun requestTorboxJson(
      url: String,
      method: String,
      query: Map<String, String>?,
      headers: Map<String, String>?,
      multipart: Map<String, String>?,
      client: HttpClient,
    ): Map<String, Any?>? {
      val queryString = query?.entries?.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" } ?: ""
      val fullUrl = url + if (queryString.length > 0) "?$queryString" else ""
      // Headers are copied into a new LinkedHashMap, so the request does not share the caller's
      // map.
      val requestHeaders = if (headers != null) LinkedHashMap(headers) else LinkedHashMap()
      val response = client.get(
        HttpRequest(url = fullUrl, method = method, headers = requestHeaders, body = null, multipartForm = multipart),
      )
      if (response.isSuccessful) {
        return try {
          torboxJsonToMap(JSONObject(response.body))
        } catch (e: Exception) {
          null
        }
      }
      return null
    }

    @JvmStatic
    suspend fun getTorboxJson(
      url: String,
      query: Map<String, String>?,
      headers: Map<String, String>?,
      client: HttpClient,
    ): Map<String, Any?>? {
      // Plain GET with no multipart body.
      return requestTorboxJson(url, "GET", query, headers, null, client)
    }

    /**
     * Checks items in batches of 100 through BellebexCacheCheck.checkPremiumize, passing the
     * batches to TitleMatcher.mapInChunks with 6. Null batch results are dropped and the rest are
     * joined into one list.
     */
    @JvmStatic
    suspend fun fetchPremiumizeItems(
      items: List<String>,
      apiKey: String,
      checker: ErrorTrackingHttpClient,
    ): List<*> {
      if (items.isEmpty()) return emptyList<Any?>()
      val batches = items.chunked(100)
      val results = TitleMatcher.mapInChunks(batches, 6) { batch, _ -> BellebexCacheCheck.checkPremiumize(apiKey, batch, checker) }
      return results.filterNotNull().flatten()
    }

    /**
     * Checks items in batches of 70 and merges every batch's map into one LinkedHashMap. Keys are
     * converted with toString, and a key seen again overwrites the earlier value. An empty input
     * gives no batches and an empty map.
     */
    @JvmStatic
    suspend fun checkTorboxCache(
      items: List<String>,
      apiKey: String,
      checker: ErrorTrackingHttpClient,
    ): Map<String, Any?> {
      val batches = items.chunked(70)
      val results = TitleMatcher.mapInChunks(batches, 6) { batch, _ -> BellebexCacheCheck.checkTorbox(apiKey, batch, checker) }
      val merged = LinkedHashMap<String, Any?>()
      for (result in results) {
        result?.forEach { (key, value) -> merged[key.toString()] = value }
      }
      return merged
    }

    /**
     * Lists the item's folder (the root when folderId is null or blank), finds the item by id and
     * returns its download link. It gives null on a blank id, a failed listing, a missing item or
     * a blank link.
     */
    @JvmStatic
    suspend fun resolvePremiumizeLink(
      size: Long,
      client: HttpClient,
      itemId: String,
      folderId: String?,
      apiKey: String,
      fallbackName: String?,
    ): DownloadLinkResult? {
      if (itemId.isBlank()) return null
      val responseMap = if (folderId == null || folderId.isBlank()) {
        getPremiumizeJson("https://www.premiumize.me/api/folder/list", mapOf("apikey" to apiKey), client)
      } else {
        getPremiumizeJson("https://www.premiumize.me/api/folder/list", mapOf("apikey" to apiKey, "id" to folderId), client)
      }
      if (responseMap == null || responseMap["status"] != "success") return null
      val items = responseMap["content"] as? List<*> ?: return null
      val matchedItem = mapPremiumizeItems(items).firstOrNull { it["id"]?.toString() == itemId } ?: return null
      val finalLink = matchedItem["download_link"]?.toString()
      if (finalLink == null || finalLink.isBlank()) return null
      val name = matchedItem["name"]?.toString() ?: fallbackName
      // The listed size is preferred; the caller's size is used only when the listing has none.
      val fileSize = (matchedItem["size"] as? Number)?.toLong() ?: size
      return DownloadLinkResult(finalLink, name, fileSize, "premiumize", emptyList())
    }

    /**
     * Converts raw listing entries into maps with fixed keys. Any type other than "file",
     * including a missing one, becomes "folder". "hash" repeats the id and "order" is always 0. A
     * non-map element throws ClassCastException.
     */
    @JvmStatic
    fun mapPremiumizeItems(files: List<*>): ArrayList<Map<String, Any?>> {
      val result = ArrayList<Map<String, Any?>>(files.size)
      for (element in files) {
        val file = element as Map<*, *>
        result.add(
          mapOf(
            "id" to file["id"],
            "name" to file["name"],
            "size" to (file["size"] as? Number)?.toLong(),
            "type" to if (file["type"] == "file") "file" else "folder",
            "download_link" to file["link"],
            "hash" to file["id"],
            "order" to 0,
          ),
        )
      }
      return result
    }

    /**
     * Adds a magnet with allow_zip set to false and returns the new torrent_id. If there is none
     * it returns queued_id, and null when neither is present or the request fails.
     */
    @JvmStatic
    suspend fun createTorboxTorrent(
      magnet: String,
      token: String,
      client: HttpClient,
    ): String? {
      val headers = mapOf("Authorization" to "Bearer $token")
      val formFields = mapOf("magnet" to magnet, "allow_zip" to "false")
      val responseMap = requestTorboxJson(
        "https://api.torbox.app/v1/api/torrents/createtorrent",
        "POST",
        null,
        headers,
        formFields,
        client,
      ) ?: return null
      val data = responseMap["data"] as? Map<*, *>
      val torrentId = data?.get("torrent_id")?.toString()
      if (torrentId != null) return torrentId
      return data?.get("queued_id")?.toString()
    }

    @JvmStatic
    fun getFileName(file: Map<*, *>): String {
      // A blank short_name falls through to name, and a missing name gives "".
      return file["short_name"]?.toString()?.takeIf { !it.isBlank() } ?: file["name"]?.toString() ?: ""
    }

    /**
     * Recursively converts a JSON object into LinkedHashMaps and ArrayLists and keeps the key
     * order. An array nested directly inside an array stays a JSONArray. A JSON null stays
     * JSONObject.NULL, which is not Kotlin null, so a != null check accepts it.
     */
    @JvmStatic
    fun premiumizeJsonToMap(json: JSONObject): LinkedHashMap<String, Any?> {
      val map = LinkedHashMap<String, Any?>()
      for (key in json.keys().asSequence()) {
        var value = json.get(key)
        if (value is JSONObject) {
          value = premiumizeJsonToMap(value)
        } else if (value is JSONArray) {
          val array = value
          val list = ArrayList<Any?>(array.length())
          for (index in 0 until array.length()) {
            var item = array.get(index)
            if (item is JSONObject) {
              item = premiumizeJsonToMap(item)
            }
            list.add(item)
          }
          value = list
        }
        map[key] = value
      }
      return map
    }

    /**
     * Same conversion as premiumizeJsonToMap, with the same limits on nested arrays and JSON
     * nulls.
     */
    @JvmStatic
    fun torboxJsonToMap(json: JSONObject): LinkedHashMap<String, Any?> {
      val map = LinkedHashMap<String, Any?>()
      for (key in json.keys().asSequence()) {
        var value = json.get(key)
        if (value is JSONObject) {
          value = torboxJsonToMap(value)
        } else if (value is JSONArray) {
          val array = value
          val list = ArrayList<Any?>(array.length())
          for (index in 0 until array.length()) {
            var item = array.get(index)
            if (item is JSONObject) {
              item = torboxJsonToMap(item)
            }
            list.add(item)
          }
          value = list
        }
        map[key] = value
      }
      return map
    }

    /**
     * Builds title variants and their normalized forms, plus the tokens, the tokens without
     * leading stop words, and a validated imdb id. Example: "the office us" gives the titles "the
     * office us", "office us", "the office usa" and "office usa".
     */
    @JvmStatic
    fun buildTitleQuery(title: String, preferredTitle: String?, imdbId: String?): TitleQuery {
      val variants = ArrayList<String>(4)
      variants.add(title)
      // The length check needs more than 7 characters, so "the abc" keeps its article.
      if (title.startsWith("the ") && title.length > 7) {
        variants.add(title.substring(4))
      }
      val extra = ArrayList<String>(2)
      // Each variant adds at most one extra: " usa" becomes " us" and " us" becomes " usa".
      for (variant in variants) {
        if (variant.endsWith(" usa")) {
          extra.add(variant.substring(0, variant.length - 4) + " us")
          continue
        }
        if (variant.endsWith(" us")) {
          extra.add(variant + "a")
        }
      }
      variants.addAll(extra)
      val titles = variants.toTypedArray()
      val normalized = ArrayList<String>(titles.size + 1)
      // A non-empty preferredTitle is placed first as given, without normalization.
      if (preferredTitle != null && preferredTitle.length != 0) {
        normalized.add(preferredTitle)
      }
      for (variant in titles) {
        val normalizedTitle = normalizeTitle(variant)
        // Normalized forms that are empty or already present are skipped.
        if (normalizedTitle.length > 0 && !normalized.contains(normalizedTitle)) {
          normalized.add(normalizedTitle)
        }
      }
      // Tokens come from the raw title, not from the variants.
      val tokens = tokenize(title)
      var skipped = 0
      // Only leading stop words are skipped; stop words later in the title stay.
      while (skipped < tokens.size && stopWords.contains(tokens[skipped])) {
        skipped++
      }
      val significantTokens = if (skipped == 0) tokens else ArrayList(tokens.subList(skipped, tokens.size))
      // Kept only if, after trimming and lowercasing, it starts with "tt" and has at least 9
      // characters. Example: " TT1234567" becomes "tt1234567"; anything else becomes null.
      val imdb = imdbId?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.startsWith("tt") && it.length >= 9 }
      return TitleQuery(titles, normalized.toTypedArray(), tokens, significantTokens, imdb)
    }

    @JvmStatic
    fun getExtensionIcon(): ImageVector {
      Extension?.let { return it }
      return ImageVector.Builder(
        name = "Filled.Extension",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false,
      ).path(
        fill = SolidColor(Color.Black),
        strokeLineWidth = 1f,
        strokeLineCap = StrokeCap.Butt,
        strokeLineJoin = StrokeJoin.Bevel,
        strokeLineMiter = 1f,
      ) {
        moveTo(20.5f, 11.0f)
        horizontalLineTo(19.0f)
        verticalLineTo(7.0f)
        curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
        horizontalLineToRelative(-4.0f)
        verticalLineTo(3.5f)
        curveTo(13.0f, 2.12f, 11.88f, 1.0f, 10.5f, 1.0f)
        reflectiveCurveTo(8.0f, 2.12f, 8.0f, 3.5f)
        verticalLineTo(5.0f)
        horizontalLineTo(4.0f)
        curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
        verticalLineToRelative(3.8f)
        horizontalLineTo(3.5f)
        curveToRelative(1.49f, 0.0f, 2.7f, 1.21f, 2.7f, 2.7f)
        reflectiveCurveToRelative(-1.21f, 2.7f, -2.7f, 2.7f)
        horizontalLineTo(2.0f)
        verticalLineTo(20.0f)
        curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        horizontalLineToRelative(3.8f)
        verticalLineToRelative(-1.5f)
        curveToRelative(0.0f, -1.49f, 1.21f, -2.7f, 2.7f, -2.7f)
        curveToRelative(1.49f, 0.0f, 2.7f, 1.21f, 2.7f, 2.7f)
        verticalLineTo(22.0f)
        horizontalLineTo(17.0f)
        curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        verticalLineToRelative(-4.0f)
        horizontalLineToRelative(1.5f)
        curveToRelative(1.38f, 0.0f, 2.5f, -1.12f, 2.5f, -2.5f)
        reflectiveCurveTo(21.88f, 11.0f, 20.5f, 11.0f)
        close()
      }.build().also { Extension = it }
    }

    @JvmStatic
    fun getPlayIcon(): ImageVector {
      playIcon?.let { return it }
      return ImageVector.Builder(
        name = "play",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 448.0f,
        viewportHeight = 512.0f,
      ).path(fill = SolidColor(Color.Black)) {
        moveTo(424.4f, 214.7f)
        lineTo(72.4f, 6.6f)
        curveTo(43.8f, -10.3f, 0.0f, 6.1f, 0.0f, 47.9f)
        verticalLineTo(464.0f)
        curveToRelative(0.0f, 37.5f, 40.7f, 60.1f, 72.4f, 41.3f)
        lineToRelative(352.0f, -208.0f)
        curveToRelative(31.4f, -18.5f, 31.5f, -64.1f, 0.0f, -82.6f)
        close()
      }.build().also { playIcon = it }
    }

    /** The play-arrow icon, as the where-to-watch list's Streaming section reads it. */
    val playArrowIcon: ImageVector
      /**
       * Delegates to getPlayArrowIcon, so the property and the function share the PlayArrow cache.
       */
      @JvmName("playArrowIcon") get() = getPlayArrowIcon()

    @JvmStatic
    fun getPlayArrowIcon(): ImageVector {
      PlayArrow?.let { return it }
      return ImageVector.Builder(
        name = "Filled.PlayArrow",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false,
      ).path(
        fill = SolidColor(Color.Black),
        strokeLineWidth = 1f,
        strokeLineCap = StrokeCap.Butt,
        strokeLineJoin = StrokeJoin.Bevel,
        strokeLineMiter = 1f,
      ) {
        moveTo(8.0f, 5.0f)
        verticalLineToRelative(14.0f)
        lineToRelative(11.0f, -7.0f)
        close()
      }.build().also { PlayArrow = it }
    }

    @JvmStatic
    fun getBookmarkIcon(): ImageVector {
      bookmark?.let { return it }
      return ImageVector.Builder(
        name = "bookmark-filled",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 15.0f,
        viewportHeight = 15.0f,
      ).path(fill = SolidColor(Color.Black)) {
        moveTo(11.6006f, 2.00977f)
        curveTo(11.8286f, 2.05629f, 12.0f, 2.25829f, 12.0f, 2.5f)
        verticalLineTo(13.5f)
        curveTo(12.0f, 13.6818f, 11.9012f, 13.8494f, 11.7422f, 13.9375f)
        curveTo(11.5833f, 14.0254f, 11.3894f, 14.02f, 11.2354f, 13.9238f)
        lineTo(7.5f, 11.5898f)
        lineTo(3.76465f, 13.9238f)
        curveTo(3.61062f, 14.02f, 3.41669f, 14.0254f, 3.25781f, 13.9375f)
        curveTo(3.09884f, 13.8494f, 3.0f, 13.6818f, 3.0f, 13.5f)
        verticalLineTo(2.5f)
        lineTo(3.00977f, 2.39941f)
        curveTo(3.05629f, 2.17145f, 3.25829f, 2.0f, 3.5f, 2.0f)
        horizontalLineTo(11.5f)
        lineTo(11.6006f, 2.00977f)
        close()
      }.build().also { bookmark = it }
    }

    @JvmStatic
    fun getDolbyIcon(): ImageVector {
      dolby?.let { return it }
      return ImageVector.Builder(
        name = "dolby",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24.0f,
        viewportHeight = 24.0f,
      ).path(fill = SolidColor(Color.Black)) {
        moveTo(0.0f, 3.564f)
        verticalLineToRelative(16.872f)
        horizontalLineToRelative(2.488f)
        curveToRelative(4.648f, 0.0f, 8.438f, -3.788f, 8.438f, -8.436f)
        reflectiveCurveToRelative(-3.79f, -8.436f, -8.438f, -8.436f)
        horizontalLineTo(0.0f)
        close()
        moveToRelative(21.512f, 0.0f)
        curveToRelative(-4.648f, 0.0f, -8.438f, 3.788f, -8.438f, 8.436f)
        reflectiveCurveToRelative(3.79f, 8.436f, 8.438f, 8.436f)
        horizontalLineTo(24.0f)
        verticalLineTo(3.564f)
        horizontalLineToRelative(-2.488f)
        close()
      }.build().also { dolby = it }
    }

    @JvmStatic
    fun getSubtitlesIcon(): ImageVector {
      subtitles?.let { return it }
      val builder = ImageVector.Builder(
        name = "subtitles",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24.0f,
        viewportHeight = 24.0f,
      )
      builder.path(
        fill = SolidColor(Color.Transparent),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 2.0f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
        strokeLineMiter = 4.0f,
      ) {
        moveTo(18.0f, 5.0f)
        arcToRelative(3.0f, 3.0f, 0.0f, false, true, 3.0f, 3.0f)
        verticalLineToRelative(8.0f)
        arcToRelative(3.0f, 3.0f, 0.0f, false, true, -3.0f, 3.0f)
        horizontalLineToRelative(-12.0f)
        arcToRelative(3.0f, 3.0f, 0.0f, false, true, -3.0f, -3.0f)
        verticalLineToRelative(-8.0f)
        arcToRelative(3.0f, 3.0f, 0.0f, false, true, 3.0f, -3.0f)
        close()
      }
      builder.path(
        fill = SolidColor(Color.Transparent),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 2.0f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
        strokeLineMiter = 4.0f,
      ) {
        moveTo(7.0f, 15.0f)
        horizontalLineToRelative(5.0f)
      }
      builder.path(
        fill = SolidColor(Color.Transparent),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 2.0f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
        strokeLineMiter = 4.0f,
      ) {
        moveTo(15.0f, 15.0f)
        horizontalLineToRelative(2.0f)
      }
      builder.path(
        fill = SolidColor(Color.Transparent),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 2.0f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
        strokeLineMiter = 4.0f,
      ) {
        moveTo(17.0f, 12.0f)
        horizontalLineToRelative(-3.0f)
      }
      builder.path(
        fill = SolidColor(Color.Transparent),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 2.0f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
        strokeLineMiter = 4.0f,
      ) {
        moveTo(11.0f, 12.0f)
        horizontalLineToRelative(-1.0f)
      }
      return builder.build().also { subtitles = it }
    }
  }
}
