/*
 * Normalizes, filters and ranks cached download links for a title. processLinks is the entry
 * point: normalizeLink first estimates a per-episode file size for season packs and recomputes the
 * quality, codec, audio, 3D, CAM and sample flags from the names. isExcluded then reads those
 * flags together with the user's FilterOptions and the remote patterns. sortLinks orders what
 * remains, using compareLinks first and then its own tiebreaks. Normalization has to come before
 * exclusion and sorting, because both read the refreshed flags and the estimated filesize.
 */
package app.links

import app.media.match.EpisodeParser
import app.model.CachedLinkResult
import app.model.DownloadLink
import app.model.BellebexResolver
import app.model.RemoteConfigManager
import app.util.countTerm
import app.util.has3DMarker
import kotlin.jvm.internal.Ref
import java.util.Locale

/**
 * Compares two CachedLinkResult objects for sorting.
 * Order: Quality (2160p > 1080p > 720p > other) > links without the direct-HTTP flag
 * > larger filesize > provider priority > hash
 */
fun compareLinks(first: CachedLinkResult, second: CachedLinkResult): Int {
    // Lower ranks sort first. A link flagged both 4K and FHD ranks as 4K because the checks run in
    // order.
    fun getQualityRank(link: CachedLinkResult): Int {
        return when {
            link.is4K  -> 0
            link.isFHD -> 1
            link.isHD  -> 2
            else       -> 3
        }
    }
    val dq1 = getQualityRank(first)
    val dq2 = getQualityRank(second)
    // Example: a 4K link against a 1080p link gives 0 - 1 = -1, so the 4K link comes first.
    if (dq1 != dq2) return dq1 - dq2

    if (first.isDirectHttp != second.isDirectHttp) {
        // Links with the direct-HTTP flag sort after links without it, whatever their size.
        return if (first.isDirectHttp) 1 else -1
    }

    // Provider priority and then the hash decide only when sizes are exactly equal, so the order
    // is total and never depends on input position.
    if (first.filesize == second.filesize) {
        val p1 = providerPriority(first.linkType)
        val p2 = providerPriority(second.linkType)
        if (p1 != p2) return p1 - p2
        return first.hash.compareTo(second.hash)
    }

    // Larger files come first.
    return if (first.filesize > second.filesize) -1 else 1
}

/**
 * Lower values sort first: premiumize, then torbox, privivik, debrider, then unknown providers at
 * 50, with alldebrid and realdebrid last.
 */
private fun providerPriority(provider: String): Int =
    when (BellebexResolver.normalizeProvider(provider)) {
        "realdebrid"  -> 101
        "alldebrid"   -> 100
        "premiumize"  -> 0
        "torbox"      -> 1
        "privivik"    -> 2
        "debrider"    -> 3
        else          -> 50
    }

/**
 * Determines if a link should be excluded based on user filters,
 * regex patterns from RemoteConfigManager and the bitrate limit.
 */
fun isExcluded(
    link: CachedLinkResult,
    filters: FilterOptions
): Boolean {
    // The filename is preferred, then originalTitle. If both are null the empty string disables
    // the name-based AI-upscale and remote regex checks.
    val representativeName = link.filename
        ?: link.originalTitle
        ?: ""

    if (filters.contentTitleInfo.matchesTitle(
            link.filename,
            link.originalTitle,
            link.fileNameFromAddons
        )
    ) {
        // The checks short-circuit: the first matching rule excludes the link and the rest are
        // skipped.
        return true
    }

    if (representativeName.endsWith(".mp4", ignoreCase = true) &&
        link.filesize > 20L * 1024 * 1024 * 1024
    ) {
        // MP4 files above 20 GiB (21,474,836,480 bytes) are always dropped, whatever the filters.
        return true
    }

    // Each removal flag relies on the flags recomputed by normalizeLink, so calling this on a link
    // that has not been normalized uses whatever flags it arrived with.
    if (filters.is4kRemoved   && link.is4K)   return true
    if (filters.isFHDRemoved  && link.isFHD)  return true
    if (filters.isRemuxRemoved && link.isRemux) return true
    if (filters.isHevcRemoved && link.isHevc) return true
    if (filters.isAtmosRemoved && link.isAtmos) return true
    if (filters.isTrueHDRemoved && link.isTrueHD) return true
    if (filters.isHDRRemoved && link.isHDR) return true
    if (filters.isAiUpscaleRemoved && AI_UPSCALE_REGEX.containsMatchIn(representativeName)) return true
    if (filters.isDVP5Removed && link.isDVP5) return true
    if (filters.isDVP7Removed && link.isDVP7) return true
    if (filters.isDVRemoved   && link.isDV)   return true
    if (filters.isDTSRemoved  && link.isDTSHD) return true
    if (filters.isAV1Removed  && link.isAV1)  return true
    // 3D is opt-in: 3D links are excluded unless the filter shows them.
    if (!filters.is3DSourcesShown && link.is3D) return true
    if (filters.isCAMRemoved  && link.isCAM)  return true
    if (filters.isSampleRemoved && link.isSample) return true
    // The remote regexes are read at call time, so a refresh of RemoteConfigManager affects the
    // next call.
    val remoteRegexes = RemoteConfigManager.allRegexes
    if (!remoteRegexes.isNullOrEmpty() && representativeName.isNotBlank()) {
        for (regex in remoteRegexes) {
            if (regex.containsMatchIn(representativeName)) return true
        }
    }

    // The Real-Debrid patterns are checked against every name and every DownloadLink file in the
    // link. Entries of any other type give a null name.
    if (BellebexResolver.normalizeProvider(link.linkType) == "realdebrid") {
        if (RemoteConfigManager.matchesRdPattern(link.filename) ||
            RemoteConfigManager.matchesRdPattern(link.originalTitle) ||
            RemoteConfigManager.matchesRdPattern(link.fileNameFromAddons)
        ) {
            return true
        }
        if (link.files.any { RemoteConfigManager.matchesRdPattern((it as? DownloadLink)?.file) }) return true
    }

    // A missing runtime passes 0 minutes to the bitrate calculation. A null bitrate never excludes
    // the link.
    val runtimeMinutes = filters.runtime?.runtimeMinutes
    if (filters.maxBitrateMbps > 0) {
        val bitrate = EpisodeParser.calculateBitrateMbps(runtimeMinutes ?: 0, link.filesize)
        if (bitrate != null && bitrate > filters.maxBitrateMbps) return true
    }

    return false
}

/**
 * Returns a copy with an estimated per-episode size, when only the torrent size is known, and with
 * all detection flags recomputed. The input is never modified.
 */
fun normalizeLink(link: CachedLinkResult, filters: FilterOptions): CachedLinkResult {
    // When only the torrent size is known, estimate the file size by dividing it by the
    // number of episodes the pack covers for the selected season.
    val normalizedTorrentShare = if (link.torrentSize > 0 &&
        (link.filesize <= 0 || link.isSizeEstimated)
    ) {
        // Without a selected season the divisor is 1, so the whole torrent size becomes the file
        // size.
        val selectedSeason = filters.seasonNo
        val seasonEpisodes = if (selectedSeason != null) {
            val contextualSources = listOfNotNull(link.filename, link.originalTitle, link.fileNameFromAddons)
            val seasonInfo = filters.runtime
            // Season number to episode count; the runtime's map is untyped, so entries that are not
            // two numbers are skipped.
            val seasonEpisodeCounts: Map<Int, Int> = seasonInfo?.seasonEpisodeCounts?.entries?.mapNotNull { (k, v) ->
                val season = (k as? Number)?.toInt() ?: return@mapNotNull null
                // Keys and values may be any Number, for example Long or Double, and are truncated
                // to Int.
                val count = (v as? Number)?.toInt() ?: return@mapNotNull null
                season to count
            }?.toMap() ?: emptyMap()
            // Takes the first source whose range match has an end above its start. Example: start
            // 3 and end 8 give 8 - 3 + 1 = 6 episodes. Equal or reversed bounds give null, and the
            // next source is tried.
            val contextualEpisodeCount = contextualSources.firstNotNullOfOrNull { source ->
                EpisodeParser.seasonEpisodeRangeRegex.find(source)
                    ?.let { m -> m.groupValues[2].toInt().let { s -> m.groupValues[3].toInt().takeIf { it > s }?.let { it - s + 1 } } }
            }
            // The largest season set parsed from any name wins.
            val episodesFromTitle = contextualSources
                .mapNotNull { EpisodeParser.parseSeasonSet(it) }
                .maxByOrNull { it.size }
            // An explicit episode range overrides every season-count estimate below.
            contextualEpisodeCount ?: when {
                episodesFromTitle == null -> {
                    // With no season count known, 10 episodes is assumed.
                    val episodes = seasonEpisodeCounts[selectedSeason] ?: 10
                    // Example: 10 episodes for the selected season, 24 files in the pack, and
                    // another season with 22 episodes. This gives 22, treating the pack as larger
                    // than the one season.
                    if (link.files.size >= episodes && seasonEpisodeCounts.isNotEmpty() &&
                        seasonEpisodeCounts.values.max() > episodes
                    ) {
                        seasonEpisodeCounts.values.max()
                    } else if (seasonInfo != null) {
                        // A bitrate above what the labelled quality allows means the pack holds more episodes.
                        val sourceText = contextualSources.joinToString(" ").lowercase(Locale.ROOT)
                        val maxPlausibleBitrate = when {
                            sourceText.contains("2160p") || sourceText.contains("4k") ||
                                sourceText.contains("uhd") -> 110.0
                            sourceText.contains("1080p") || sourceText.contains("1080i") -> 50.0
                            sourceText.contains("720p") -> 25.0
                            sourceText.contains("480p") || sourceText.contains("576p") ||
                                sourceText.contains("dvdrip") -> 12.0
                            else -> 50.0
                        }
                        // The torrent is split evenly across the assumed episodes to get a
                        // per-episode bitrate, which is compared with the ceiling for the labelled
                        // quality.
                        val bitrate = EpisodeParser.calculateBitrateMbps(seasonInfo.runtimeMinutes, link.torrentSize / episodes)
                        if (bitrate != null && bitrate > maxPlausibleBitrate && seasonEpisodeCounts.isNotEmpty() &&
                            seasonEpisodeCounts.values.max() > episodes
                        ) {
                            seasonEpisodeCounts.values.max()
                        } else {
                            episodes
                        }
                    } else {
                        episodes
                    }
                }
                // An empty parsed set is taken as a whole-series pack: the largest known season
                // count, or ten times five when no counts exist.
                episodesFromTitle.isEmpty() -> if (seasonEpisodeCounts.isNotEmpty()) seasonEpisodeCounts.values.max() else (seasonEpisodeCounts[selectedSeason] ?: 10) * 5
                else -> episodesFromTitle.sumOf { seasonEpisodeCounts[it.toInt()] ?: 10 }
            }
        } else 1

        // coerceAtLeast(1) keeps a zero or negative count from dividing by zero or flipping the
        // sign.
        link.copy(
            filesize = link.torrentSize / seasonEpisodes.coerceAtLeast(1),
            isSizeEstimated = true
        )
    } else {
        link
    }

    val match = normalizedTorrentShare.filename
        ?: normalizedTorrentShare.originalTitle
        ?: normalizedTorrentShare.fileNameFromAddons
        ?: ""

    val normalized = normalizedTorrentShare

    // 3D source detection: a 3D marker in any name or file decides it; counted hints alone
    // don't when the requested title itself mentions 3D and there is only one of them.
    val threeDHints = Ref.IntRef()
    // has3DMarker shares one IntRef, so hints add up across calls until one of them reports a
    // marker and short-circuits the rest.
    val is3DSource = when {
        has3DMarker(threeDHints, normalized.filename) ||
            has3DMarker(threeDHints, normalized.originalTitle) ||
            has3DMarker(threeDHints, normalized.fileNameFromAddons) ||
            normalized.files.any { has3DMarker(threeDHints, (it as? DownloadLink)?.file) } -> true
        // No marker and no hints means the link is not 3D.
        threeDHints.element == 0 -> false
        else -> {
            val requested = filters.contentTitle?.trim()?.lowercase(Locale.ROOT).orEmpty()
            // Hints alone make the link 3D unless the requested title itself mentions "3d" or
            // "3-d". In that case at least two hints are needed.
            requested.isEmpty() ||
                countTerm(requested, "3d") + countTerm(requested, "3-d") <= 0 ||
                threeDHints.element >= 2
        }
    }

    // If title is empty, only update is3D if changed.
    if (match.isEmpty()) {
        // With no name, the other flags keep whatever values the link already had, and only is3D
        // can change.
        return if (normalizedTorrentShare.is3D == is3DSource) normalizedTorrentShare
        else normalizedTorrentShare.copy(is3D = is3DSource)
    }

    // Signals come from this candidate's primary name only.
    val lowerName = match.lowercase(Locale.ROOT)
    fun containsTerm(term: String) = countTerm(lowerName, term) > 0

    // Every detection flag is overwritten from the primary name, so flags set upstream are lost.
    // is3D alone also considers the other names and files.
    return normalizedTorrentShare.copy(
        is4K = containsTerm("2160p") || containsTerm("4k"),
        isFHD = containsTerm("1080p") || containsTerm("1080i"),
        isHD = containsTerm("720p"),
        isRemux = containsTerm("remux") || containsTerm("bdremux"),
        isHevc = containsTerm("hevc") || containsTerm("h265") ||
            containsTerm("x265") || containsTerm("h.265") ||
            containsTerm("x.265") || containsTerm("h 265") ||
            containsTerm("x 265"),
        isAtmos = containsTerm("atmos"),
        isTrueHD = containsTerm("truehd"),
        isHDR = containsTerm("hdr") || containsTerm("hdr10") ||
            containsTerm("hdr10plus") || containsTerm("hdr10+"),
        isDVP5 = containsTerm("dvp5") || containsTerm("dv.p5") ||
            containsTerm("dovi.p5") || containsTerm("do-vi-p5"),
        isDVP7 = containsTerm("dvp7") || containsTerm("dv.p7") ||
            containsTerm("dovi.p7") || containsTerm("do-vi-p7"),
        isDV = containsTerm("dv") || containsTerm("d.v") ||
            containsTerm("dovi") || containsTerm("do.vi") ||
            containsTerm("do-vi") || containsTerm("dolby vision"),
        isDTSHD = containsTerm("dtshd") ||
            containsTerm("dts-hd") || containsTerm("dts_hd") || containsTerm("dts.hd"),
        isHDR10 = containsTerm("hdr10") ||
            containsTerm("hdr-10") || containsTerm("hdr_10") || containsTerm("hdr.10"),
        isAV1 = containsTerm("av1"),
        is3D = is3DSource,
        isCAM = containsTerm("telesync") ||
            containsTerm("telecine") ||
            containsTerm("tsrip") ||
            containsTerm("ts") ||
            containsTerm("hdts") ||
            containsTerm("hd-tc") ||
            containsTerm("cam") ||
            containsTerm("hdcam") ||
            containsTerm("camrip") ||
            containsTerm("camrp") ||
            containsTerm("predvd") ||
            containsTerm("pre.dvd") ||
            containsTerm("pre-dvd") ||
            containsTerm("hdtc") ||
            containsTerm("pre_dvd") ||
            containsTerm("predvdrip") ||
            containsTerm("dvdscr"),
        isSample = containsTerm("sample")
    )
}

/**
 * Normalizes each CachedLinkResult, drops the excluded ones and sorts the rest.
 */
fun processLinks(
    links: List<CachedLinkResult>,
    filters: FilterOptions
): List<CachedLinkResult> {
    // Example: three links where one is CAM and isCAMRemoved is set give two sorted links. An
    // empty input returns an empty list.
    return links
        .map { normalizeLink(it, filters) }
        .filterNot { isExcluded(it, filters) }
        .let { sortLinks(it) }
}

/**
 * Sorts with compareLinks and, on ties, by extra preferences. Kotlin's sortedWith is stable, so
 * links still equal keep their input order.
 */
fun sortLinks(links: List<CachedLinkResult>): List<CachedLinkResult> {
    // The longest of the filename, addon filename and first DownloadLink file name. Longer names
    // are taken to carry more detail.
    fun len(link: CachedLinkResult): Int {
        val name = link.filename ?: ""
        val listName = link.fileNameFromAddons ?: ""
        val fileName = (link.files.firstOrNull() as? DownloadLink)?.file ?: ""
        return maxOf(name.length, listName.length, fileName.length)
    }

    // Lists of zero or one element are returned as they are.
    return if (links.size <= 1) {
        links
    } else {
        links.sortedWith(Comparator { a, b ->
            val v1 = compareLinks(a, b)
            if (v1 != 0) return@Comparator v1
            // compareLinks returned 0, so both links share a quality rank. If both are 4K, the
            // Dolby Vision link comes first.
            if (a.is4K && a.isDV != b.isDV) return@Comparator if (a.isDV) -1 else 1

            val la1 = len(a)
            val lb1 = len(b)
            when {
                la1 > lb1 -> return@Comparator -1
                lb1 > la1 -> return@Comparator 1
            }

            // The "multi" check ignores case and looks at the link type and filename only.
            val am = a.linkType.contains("multi", true) ||
                    a.filename?.contains("multi", true) == true
            val bm = b.linkType.contains("multi", true) ||
                    b.filename?.contains("multi", true) == true
            when {
                am && !bm -> -1
                !am && bm -> 1
                else      -> 0
            }
        })
    }
}
// Matches AI-upscale labels only when separated by punctuation, spaces, or bounded label
// boundaries. This preserves real source labels containing similar letters (e.g. "blair").
private val AI_UPSCALE_REGEX = Regex(
    "(?:^|[\\s\\-_\\.(\\[]+)(ai[\\s\\-_.]*upscale(?:d)?|(?:hdr|dv|dovi|dolby[\\s\\-_.]*vision)[\\s\\-_.]*ai)(?:$|[\\s\\-_\\.)\\]]+)",
    RegexOption.IGNORE_CASE
)
