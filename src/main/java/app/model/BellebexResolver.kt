/*
 * Routes debrid and cloud-storage requests to per-provider helpers, matching a provider name to a
 * branch only after normalizeProvider has mapped aliases such as "rd" or "pm" to a canonical id.
 * Names that match no branch give an empty list or null instead of an error. Each method that
 * returns a download link screens the result with isSampleFile and isOversizedMp4.
 * resolveDownloadLink also screens the caller's title and size before any request, and the
 * resolved name and size are screened again afterwards. providerTokens is state shared between
 * calls: setProviderTokens writes it and searchStreams copies it into each scrape request, which
 * runs as coroutines and returns a cancel handle.
 */
package app.model

import app.bellebex.BellebexHelpers
import app.privivik.PrivivikFileInfo
import app.privivik.fetchAccountInfo
import app.privivik.fetchHistory
import app.privivik.findFileUrl
import app.privivik.resolveCachedFiles
import app.privivik.searchCloudFiles
import app.bellebex.realdebrid.rdGetDownloadedTorrents
import app.bellebex.realdebrid.rdGetUser
import app.bellebex.realdebrid.rdResolveLink
import app.bellebex.realdebrid.rdToTorrentFiles
import app.bellebex.realdebrid.rdUnrestrictCloudLink
import app.scrape.ErrorTrackingHttpClient
import app.scrape.LinkCache
import app.scrape.ProviderSearch
import app.scrape.ScrapeConfig
import app.scrape.ScrapeRequest
import app.scrape.ScrapeSnapshot
import android.support.v4.media.session.b_2
import app.addons.ScraperAddon
import app.addons.SearchPattern
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.launch
import java.util.Locale

object BellebexResolver {

    /**
     * Canonical ids passed as the provider set of every ScrapeRequest built in searchStreams; it
     * holds all five ids handled by the resolver branches below.
     */
    val providers: Set<String> = buildSet {
        add("premiumize")
        add("torbox")
        add("alldebrid")
        add("privivik")
        add("realdebrid")
    }

    /**
     * Keyed by normalized provider id with trimmed, non-blank values; the private setter leaves
     * setProviderTokens as the only writer.
     */
    @Volatile
    var providerTokens: Map<String, String> = emptyMap()
        private set

    // .mp4 releases whose name matches this pattern are rejected
    val sampleRegex = Regex("Ben[\\s.\\-_]+The[\\s.\\-_]+Men", RegexOption.IGNORE_CASE)

    val directProviders = setOf(
        "torbox", "privivik", "premiumize"
    )

    /**
     * Normalizes the provider, then picks the listing helper. Each helper reads different parts of
     * extra: torbox gets type, season, episode, strict title filter and imdb id, privivik gets
     * type, season and episode, and premiumize gets only addons, token and client. The options map
     * goes to torbox and privivik only.
     */
    suspend fun resolveFromProvider(addons: List<String>, provider: String, token: String, extra: LookupOptions, options: Map<String, String?>, client: ErrorTrackingHttpClient): List<*> {
        val normalized = BellebexResolver.normalizeProvider(provider)
        val emptyEp = emptyList<Any>()
        // With no addons, no provider is queried. Only torbox, privivik and premiumize list files
        // here, and any other name yields an empty list.
        if (addons.isEmpty()) {
            return emptyEp
        }
        return when (normalized) {
            "torbox" ->
                BellebexHelpers.fetchTorboxFiles(addons, token, extra.type, extra.seasonNo, extra.episodeNo,
                    options, client, extra.strictFilterTitle, extra.imdbId)
            "privivik" ->
                resolveCachedFiles(addons, token, extra.type, extra.seasonNo, extra.episodeNo, options, client)
            "premiumize" ->
                BellebexHelpers.fetchPremiumizeItems(addons, token, client)
            else -> emptyEp
        }
    }

    /**
     * Screens the caller's title and size first, so a request is never sent for a blank hash or an
     * already rejected file. It then dispatches by normalized provider and screens the result
     * again under its resolved name and size. An unknown provider leaves result null and the
     * method returns null.
     */
    suspend fun resolveDownloadLink(provider: String, token: String, hash: String, extra: Map<String, Any?>?, fileTitle: String?, size: Long, server: HttpClient): DownloadLinkResult? {
        if (hash.isBlank()) {
            return null
        }
        if (isSampleFile(fileTitle)) {
            return null
        }
        if (isOversizedMp4(size, fileTitle)) {
            return null
        }
        val normalizedProcessor = BellebexResolver.normalizeProvider(provider)
        var result: DownloadLinkResult? = null
        when (normalizedProcessor) {
            "torbox" -> {
                // Explicit extras win; otherwise the hash is read as "torrentId:fileId", so
                // "123:7" gives torrentId "123" and fileId "7". A hash without a colon gives the
                // whole hash for both ids, because substringBefore and substringAfter return the
                // input when the delimiter is missing.
                var torrentId = extra?.get("torrentId")?.toString()
                if (torrentId == null) {
                    torrentId = hash.substringBefore(':')
                }
                var fileId = extra?.get("fileId")?.toString()
                if (fileId == null) {
                    fileId = hash.substringAfter(':')
                }
                val title = fileTitle ?: ""
                result = BellebexHelpers.requestTorboxDownloadLink(size, server, torrentId, fileId, title, token)
            }
            "privivik" -> {
                // originalLink stays null when extras are absent and is passed to PrivivikFileInfo
                // that way.
                val originalLink = extra?.get("originalLink")?.toString()
                val title = fileTitle ?: ""
                val fileInfo = PrivivikFileInfo(hash, title, size, originalLink)
                val response = app.privivik.resolveDownloadLink(fileInfo, token, server)
                val downloadUrl = response["downloadLink"]?.toString()
                // A response without downloadLink leaves result null, so the method returns null.
                // A missing name or a non-numeric size falls back to the caller's title and size.
                if (downloadUrl != null) {
                    val fileName = response["fileName"]?.toString() ?: fileTitle
                    val sizeValue = response["fileSize"] as? Number
                    val fileSize = sizeValue?.toLong() ?: size
                    result = DownloadLinkResult(downloadUrl, fileName, fileSize, "privivik", emptyList())
                }
            }
            "realdebrid" -> {
                // Real-Bellebex is only asked to unrestrict when the extras flag it or carry a link.
                // Otherwise the method returns null.
                if (extra?.get("needsUnrestrict") == true || extra?.get("link") != null) {
                    result = rdUnrestrictCloudLink(hash, extra, token, fileTitle ?: "", size, server)
                } else {
                    result = null
                }
            }
            "alldebrid" -> {
                // result is whatever b_2.B returns for these arguments.
                result = b_2.B(hash, token, fileTitle, size, server)
            }
            "premiumize" -> {
                result = BellebexHelpers.resolvePremiumizeLink(size, server, hash, extra?.get("parentFolderId")?.toString(), token, fileTitle)
            }
        }
        val resolveResult = result
        if (resolveResult == null) {
            return null
        }
        val resolvedName: String? = resolveResult.name
        // The provider's name takes precedence over the caller's title, so a file renamed by the
        // provider is judged under its real name.
        if (isSampleFile(resolvedName ?: fileTitle)) {
            return null
        }
        // The size is looked up again because the provider may report 0 at the top level and give
        // sizes only in allFiles.
        val fileSize = BellebexResolver.findFileSize(resolveResult, fileTitle)
        if (isOversizedMp4(fileSize, resolvedName ?: fileTitle)) {
            return null
        }
        return normalizeItem(resolveResult)
    }

    /**
     * A provider that matches no branch leaves files empty. Each item passes through
     * normalizeStream, so all providers return items in the same normalized form.
     */
    suspend fun fetchFileList(provider: String, token: String, server: HttpClient): List<CloudItem> {
        val normalized: String = BellebexResolver.normalizeProvider(provider)
        var files: List<CloudItem> = emptyList()
        when (normalized) {
            "realdebrid" -> files = rdGetDownloadedTorrents(token, server)
            "alldebrid" -> files = b_2.C(token, server)
            "premiumize" -> files = BellebexHelpers.listPremiumizeFolder(token, server)
            "torbox" -> files = BellebexHelpers.fetchTorboxTorrentFiles(token, server)
            "privivik" -> files = fetchHistory(token, server)
        }
        return files.map { item -> normalizeStream(item) }
    }

    /**
     * Returns empty at once only when there is neither a hash nor a requested link; either one
     * alone is enough to go on. Real-Debrid is driven by links rather than the hash.
     */
    suspend fun fetchTorrentFiles(provider: String, token: String, hash: String, extra: Map<String, Any?>?, requestedLinks: List<String>?, server: HttpClient): List<CloudItem> {
        val normalized: String = BellebexResolver.normalizeProvider(provider)
        if (hash.isBlank() && requestedLinks.isNullOrEmpty()) {
            return emptyList()
        }
        val list: List<CloudItem>
        when (normalized) {
            "realdebrid" -> {
                // Link precedence: the requestedLinks argument, then the "links" list in extras,
                // whose entries become strings and whose nulls are dropped. If both are empty,
                // rdToTorrentFiles receives null.
                var links = requestedLinks
                if (links.isNullOrEmpty()) {
                    links = (extra?.get("links") as? List<*>)?.mapNotNull { link ->
                        link?.toString()
                    }
                    if (links.isNullOrEmpty()) {
                        links = null
                    }
                }
                list = rdToTorrentFiles(links, token, server)
            }
            "privivik" -> {
                val cloudFiles = searchCloudFiles(hash, token, server)
                // Each search row becomes a file CloudItem. A missing id or name becomes an empty
                // string, and a non-numeric size becomes null.
                list = cloudFiles.map { file ->
                    val id = file["id"]?.toString() ?: ""
                    val name = file["name"]?.toString() ?: ""
                    val sizeValue = file["size"] as? Number
                    CloudItem(
                        "privivik",
                        "file",
                        id,
                        name,
                        sizeValue?.toLong(),
                        file["download_link"]?.toString(),
                        file["hash"]?.toString(),
                        null,
                        null,
                    )
                }
            }
            "premiumize" -> {
                list = BellebexHelpers.listPremiumizeChildren(hash, token, server)
            }
            else -> list = emptyList()
        }
        return list.map { item -> normalizeStream(item) }
    }

    /**
     * Dispatches a magnet resolution by normalized provider. Only the torbox helper receives the
     * Mutex and the listener. After resolution, the name fallback and both rejection checks run
     * the same way as in resolveDownloadLink.
     */
    suspend fun resolveTorrentLink(magnetUri: String, provider: String, hash: String, token: String, fileIdx: Int?, season: Int?, fileTitle: String?, size: String?, server: HttpClient, ctx: Mutex, listener: () -> Any?): DownloadLinkResult? {
        val normalizedProcessor = BellebexResolver.normalizeProvider(provider)
        var result: DownloadLinkResult? = null
        when (normalizedProcessor) {
            "torbox" -> {
                result = BellebexHelpers.resolveTorboxLinkLocked(magnetUri, token, fileIdx, season, hash, fileTitle, size, server, ctx, listener)
            }
            "privivik" -> {
                result = findFileUrl(magnetUri, token, fileIdx, season, hash, fileNameHint = size.orEmpty(), title = fileTitle, httpClient = server)
            }
            "premiumize" -> {
                result = BellebexHelpers.requestPremiumizeDirectLink(server, fileIdx, season, magnetUri, token, hash, size)
            }
            "realdebrid" -> {
                result = rdResolveLink(magnetUri, token, fileIdx, season, hash, fileName = size, client = server, releaseTitle = fileTitle)
            }
            "alldebrid" -> {
                result = b_2.F(server, fileIdx, season, magnetUri, token, hash, size)
            }
        }
        var dlResult = result
        if (dlResult == null) {
            return null
        }
        val currentName: String? = dlResult.name
        // A blank resolved name is replaced by a non-blank fileTitle. The sample check below and
        // the returned item then carry a usable name.
        if ((currentName == null || currentName.isBlank()) && fileTitle != null && !fileTitle.isBlank()) {
            dlResult = dlResult.copy(name = fileTitle)
        }
        val finalName: String? = dlResult.name
        if (isSampleFile(finalName ?: fileTitle)) {
            return null
        }
        if (isOversizedMp4(BellebexResolver.findFileSize(dlResult, fileTitle), finalName ?: fileTitle)) {
            return null
        }
        return normalizeItem(dlResult)
    }

    /**
     * Returns the raw result of each provider's account or user call, untyped, or null for a
     * provider name that matches no branch.
     */
    suspend fun listDownloads(provider: String, token: String, server: HttpClient): Any? {
        return when (BellebexResolver.normalizeProvider(provider)) {
            "realdebrid" -> rdGetUser(token, server)
            "alldebrid" -> b_2.D(token, server)
            "premiumize" -> BellebexHelpers.fetchPremiumizeAccount(token, server)
            "torbox" -> BellebexHelpers.fetchTorboxAccount(token, server)
            "privivik" -> fetchAccountInfo(token, server)
            else -> null
        }
    }

    /**
     * Both conditions must hold: "Ben.The.Men.mp4" is rejected, but the same name ending in ".mkv"
     * is not. A null or blank name never rejects, so a missing title cannot block a link.
     */
    fun isSampleFile(file_name: String?): Boolean {
        if (file_name == null || file_name.isBlank()) {
            return false
        }
        val trimmed = file_name.trim()
        return trimmed.endsWith(".mp4", true) && sampleRegex.containsMatchIn(trimmed)
    }

    // .mp4 files above 20 GiB are rejected
    fun isOversizedMp4(content_length: Long, action: String?): Boolean {
        if (action == null || action.isBlank()) {
            return false
        }
        if (content_length <= 0L) {
            return false
        }
        val trimmed = action.trim()
        return trimmed.endsWith(".mp4", true) && content_length > 21474836480L
    }

    // Maps provider aliases to their canonical ids
    fun normalizeProvider(file_title: String?): String {
        val raw = file_title ?: return ""
        if (raw.isBlank()) {
            return ""
        }
        val lower = raw.lowercase(Locale.ROOT)
        val trimmed = lower.trim()
        return when (trimmed) {
            "real-bellebex", "rd" -> "realdebrid"
            "torbox", "tb" -> "torbox"
            "oc" -> "privivik"
            "ad", "all-bellebex" -> "alldebrid"
            "pm" -> "premiumize"
            else -> trimmed
        }
    }

    /**
     * Lookup order is result.size if positive, then an allFiles entry whose name equals the result
     * name (or fallbackName) ignoring case and whose size is positive, then the first entry with a
     * positive size. If none is found it returns 0, which isOversizedMp4 treats as unknown.
     */
    fun findFileSize(result: DownloadLinkResult, fallbackName: String?): Long {
        val size = result.size
        if (size > 0L) {
            return size
        }
        val name = result.name ?: fallbackName
        // The provider lists its files as DownloadLink rows (file name and size).
        val files = result.allFiles.filterIsInstance<DownloadLink>()
        if (!(name == null || name.isBlank())) {
            val match = files.firstOrNull { file ->
                file.file.equals(name, true) && file.fileSize > 0L
            }
            if (match != null) {
                return match.fileSize
            }
        }
        return files.firstOrNull { file -> file.fileSize > 0L }?.fileSize ?: 0L
    }

    /**
     * Builds one ScrapeRequest carrying both a movie pattern and a series pattern, so the same
     * call serves both content types. It starts background searches and returns a function that
     * cancels them. onFinished is called directly only on the early-exit paths; otherwise it goes
     * to ProviderSearch.
     */
    fun searchStreams(imdbId: String, contentType: String, options: LookupOptions, scrapers: Set<String>?, thirdPartyAddons: List<ScraperAddon>, onProgressiveLinks: (String, Int, Int, List<CachedLinkResult>) -> Unit, onFinished: () -> Unit, httpClient: HttpClient, onSnapshot: ((ScrapeSnapshot) -> Unit)? = null): () -> Unit {
        val config = ScrapeConfig()
        val trimmedId = imdbId.trim()
        // A blank id, or a scrapers set that is present but empty, finishes at once through onFinished
        // and returns a no-op cancel. A null scrapers set means no restriction.
        if (trimmedId.length == 0) {
            onFinished()
            return {}
        } else
        if (scrapers != null && scrapers.isEmpty()) {
            onFinished()
            return {}
        } else {
            // A missing season or episode defaults to 1, so id "tt1" with no season gives
            // "series/tt1:1:1".
            val sNum = options.seasonNo ?: 1
            val eNum = options.episodeNo ?: 1
            val contentId = "series/${trimmedId}:${sNum}:${eNum}"
            val searchPattern = SearchPattern(
                "movie/${trimmedId}",
                contentId,
            )
            val best = options.imdbId?.let { it.trim() }
            // A non-blank imdbId in options overrides the trimmed id argument for the request
            // extras. The patterns above still use the argument.
            val recheckId = if (best.isNullOrEmpty()) trimmedId else best
            val updatedExtra = LookupOptions(
                seasonNo = options.seasonNo,
                episodeNo = options.episodeNo,
                type = options.type,
                strictFilterTitle = options.strictFilterTitle,
                contentTitle = options.contentTitle,
                imdbId = recheckId,
                isLikelyAnime = options.isLikelyAnime,
            )
            val request = ScrapeRequest(
                thirdPartyAddons,
                searchPattern,
                contentType,
                providers,
                providerTokens,
                updatedExtra,
                scrapers,
            )
            // Wraps the caller's callback in a lambda with the same four arguments: provider,
            // addon index, emitted count and links.
            val listener: (String, Int, Int, List<CachedLinkResult>) -> Unit = { provider, addonIndex, emitted, links -> onProgressiveLinks(provider, addonIndex, emitted, links) }
            val searchContext = ProviderSearch(request, httpClient, config, LinkCache.instance, listener, onFinished)
            // The session's snapshots, its last at its finish, go to the caller's listener.
            searchContext.listener.onSnapshot = onSnapshot
            val token = searchContext.providerToken
            // No searches start without a non-blank provider token.
            val hasValidToken = token != null && !token.isBlank()
            if ((scrapers == null || scrapers.isNotEmpty()) && hasValidToken && thirdPartyAddons.isNotEmpty()) {
                // The cached-hash check, the result refresh and one search per addon each run as a
                // separate coroutine in the session scope. Each addon search gets the addon's
                // position in thirdPartyAddons.
                searchContext.scope.launch { searchContext.checkCachedHashes() }
                searchContext.scope.launch { searchContext.refreshResults() }
                for (group in thirdPartyAddons.withIndex()) {
                    searchContext.scope.launch { searchContext.searchAddon(group.index, group.value) }
                }
            } else {
                // With no token or no addons, the session is finished at once instead of launching
                // work.
                searchContext.finish()
            }
            return searchContext::cancel
        }
    }

    /**
     * Keys are normalized and values trimmed. Pairs with a blank key or value, or with the key
     * "debrider", are dropped, so {"RD": " abc ", "x": " "} becomes {"realdebrid": "abc"}.
     */
    fun setProviderTokens(tokens: Map<String, String>) {
        val entries = ArrayList<Pair<String, String>>()
        for ((key, value) in tokens) {
            val normalizedKey = BellebexResolver.normalizeProvider(key)
            val trimmedValue = value.trim()
            val elem = if (normalizedKey.isBlank() || trimmedValue.isBlank() || normalizedKey == "debrider") {
                null
            } else {
                Pair(normalizedKey, trimmedValue)
            }
            if (elem != null) {
                entries.add(elem)
            }
        }
        // The whole map is swapped in with one write to the volatile field, so readers see either
        // the old or the new map and never a partly built one. If two keys normalize to the same
        // provider, such as "rd" and "real-bellebex", the entry that comes later in iteration order
        // wins.
        providerTokens = entries.toMap()
    }
}
