/*
 * Turns a cached link into a ResolveOutcome: Playable with a download row, RdInfringing, or Failed
 * with a reason. Direct HTTP links go through resolveDirectCoroutine on the IO dispatcher. Other
 * links need a non-blank token for their provider and are resolved by
 * BellebexResolver.resolveTorrentLink, which receives the caller's mutex and action. A torrent
 * result with a download URL is checked against the Real-Debrid name pattern and an mp4 size limit
 * before it is returned.
 */
package app.links

import app.model.CachedLinkResult
import app.model.DownloadLink
import app.model.BellebexResolver
import app.model.RemoteConfigManager
import app.model.normalizeUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LinkResolver(val providers: EbmlHeader) {
    suspend fun resolve(
        link: CachedLinkResult,
        request: IndexSeekHeadContinuation,
        torrentSource: kotlinx.coroutines.sync.Mutex,
        action: () -> Any?,
    ): ResolveOutcome {
        val linkType = link.linkType
        // A blank provider type fails before any network work.
        if (linkType.isBlank()) return Failed("no provider")

        // The direct branch always returns, so result below only ever comes from the torrent path.
        val result = if (link.isDirectHttp) {
            // Direct links carry their URL in hash; a value not starting with http, in any letter
            // case, fails.
            val url = link.hash.takeIf { it.startsWith("http", ignoreCase = true) }
                ?: return Failed("direct: no url")
            // The failure's retryable flag becomes the outcome's transient flag.
            return when (val r = withContext(Dispatchers.IO) {
                resolveDirectCoroutine(url, linkType, providers.client)
            }) {
                is RedirectResult ->
                    Playable(
                        FirstDownloadLinkResult(
                            url = normalizeUrl(r.url),
                            fileSize = link.filesize.takeIf { it > 0 },
                            fileName = link.filename ?: link.originalTitle,
                            linkType = linkType,
                            hash = link.hash,
                        ),
                    )
                is ResolveFailure -> Failed(r.reason, transient = r.retryable)
            }
        } else {
            val token = providers.tokens[linkType]
            if (token == null || token.isBlank()) return Failed("no $linkType token")
            // Only physical tv requests pass the add-on file name, trimmed, with an empty name
            // sent as null; all other requests send null.
            val physicalTvEpisodeFile =
                request.isPhysical && request.type == "tv"
            val requestFileName =
                if (physicalTvEpisodeFile) {
                    link.fileNameFromAddons?.let { name ->
                        name.trim()
                            .ifEmpty { null }
                    }
                } else {
                    null
                }
            BellebexResolver.resolveTorrentLink(
                link.hash,
                linkType,
                token,
                request.type,
                request.season(),
                request.episode(),
                link.filename ?: link.originalTitle,
                requestFileName,
                providers.playToken,
                torrentSource,
                action,
            )
        }

        val dl = result?.download
        // A blank download URL counts as no download and falls through to the error handling
        // below.
        if (result != null && dl != null && dl.isNotBlank()) {
            val dlName = result.name
            val dlSize = result.size
            // The provider lists its files as DownloadLink rows (file name and size).
            val allFiles = result.allFiles.filterIsInstance<DownloadLink>()
            val name = dlName ?: link.filename ?: link.originalTitle
            // Without a reported size, use the matching file's size, then any known file size, then the link's own.
            val size =
                if (dlSize > 0) {
                    dlSize
                } else {
                    // Example: name b.mkv with files [a.nfo 5, b.mkv 0] matches b.mkv, but its
                    // size is 0, so the first positive size, 5, is used.
                    name?.takeIf { it.isNotBlank() }?.let { n ->
                        allFiles
                            .firstOrNull { f ->
                                f.file.equals(n, ignoreCase = true) && f.fileSize > 0
                            }
                            ?.fileSize
                    } ?: allFiles.firstOrNull { it.fileSize > 0 }?.fileSize ?: link.filesize.takeIf { it > 0 }
                }
            // Real-Debrid names matching the remote pattern fail, quoting at most 60 characters of
            // the name.
            if (
                BellebexResolver.normalizeProvider(linkType) == "realdebrid" &&
                RemoteConfigManager.matchesRdPattern(dlName)
            ) {
                return Failed("filters.RD: ${dlName?.let { it.take(60) }}")
            }
            // The link's own size takes priority over the provider's for this check, while the
            // returned row keeps size.
            val sizeForDelivery = link.filesize.takeIf { it > 0 } ?: size
            // Example: movie.MP4 at 21,474,836,481 bytes, one over 20 × 1024³, fails;
            // 21,474,836,480 bytes passes.
            if (
                name != null && name.isNotBlank() && sizeForDelivery != null &&
                sizeForDelivery > 0L &&
                name.trim().endsWith(".mp4", ignoreCase = true) &&
                // 20 GiB
                sizeForDelivery > 20L * 1024 * 1024 * 1024
            ) {
                return Failed("mp4 over 20 GB")
            }
            return Playable(
                FirstDownloadLinkResult(
                    dl,
                    size,
                    name,
                    result.linkType,
                    link.hash,
                ),
            )
        }

        if (result != null) {
            if (
                BellebexResolver.normalizeProvider(linkType) == "realdebrid" &&
                result.error == "Infringing"
            ) {
                val row =
                    FirstDownloadLinkResult(
                        null,
                        null,
                        null,
                        linkType,
                        link.hash,
                        rdInfringingBlocked = true,
                    )
                // The row keeps provider type and hash with the blocked flag set and no URL.
                return RdInfringing(row)
            }
        }
        // Example: no error and status 503 gives "status=503"; with neither, a null result gives
        // "provider returned nothing" and any other result gives "no download url".
        val reason =
            listOfNotNull(
                    result?.error,
                    result?.status?.let { "status=$it" },
                ).joinToString(" ")
                .ifBlank { if (result == null) "provider returned nothing" else "no download url" }
        return Failed(reason, transient = false)
    }
}
