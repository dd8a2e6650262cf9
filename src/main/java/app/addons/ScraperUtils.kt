/*
 * Folds accented Latin letters to lowercase ASCII, uses that folding for search keys, normalized
 * titles and word tokens, and turns scraper JSON results into ParsedItem values. foldChar picks a
 * table by codepoint block, and foldLookup reads two parallel strings to return up to two letters
 * packed in one Int. toSearchKey, normalizeTitle and tokenize each copy that result into a buffer
 * twice the input length. buildStream combines size markers in the title and description with an
 * addon size path or regex, and several file-name sources resolved through getJsonString.
 */
package app.addons

import org.json.JSONObject

/** Determine whether [code] is a Unicode combining‑mark codepoint. */
fun isCombiningMark(code: Int): Boolean =
    code in 0x0300..0x036F ||
            code in 0x1AB0..0x1AFF ||
            code in 0x1DC0..0x1DFF ||
            code in 0x20D0..0x20FF ||
            code in 0xFE20..0xFE2F

/** Look up the ASCII fold at index [i] in the packed tables. */
fun foldLookup(i: Int, lower: String, lowerTo: String): Int {
    // Position i of lower holds the first letter and the same position of lowerTo an optional
    // second letter, where any non-letter means none; callers here only pass codes at or above
    // 0xC0, so i is never negative.
    val src = lower[i]
    if (src !in 'a'..'z') return 0
    val dst = lowerTo[i]
    // Packing example: src 'a' (0x61) with dst 'e' (0x65) gives 0x6561, first letter in the low
    // byte; a single letter returns its code with the high byte zero.
    return if (dst in 'a'..'z') (dst.code shl 8) or src.code else src.code
}

/**
 * Fold a Latin character to one or two lowercase ASCII letters packed into an Int
 * (the second letter in bits 8..15), or 0 if it has no fold.
 */
fun foldChar(ch: Char): Int {
    val code = ch.code
    return when {
        // Each branch subtracts the start of its block so indexes count from the block's first
        // codepoint; codes 0x0250..0x1DFF and above 0x1EFF get 0.
        code <= 0x00FF -> foldLookup(
            code - 0x00C0,
            "aaaaaaaceeeeiiiidnooooo.ouuuuytsaaaaaaaceeeeiiiidnooooo.ouuuuyty",
            "......e.......................hs......e.......................h."
        )
        code <= 0x017F -> foldLookup(
            code - 0x0100,
            "aaaaaaccccccccddddeeeeeeeeeegggggggghhhhiiiiiiiiiiiijjkkkllllllllllnnnnnnnnnoooooooorrrrrrssssssssttttttuuuuuuuuuuuuwwyyyzzzzzzs",
            "..................................................jj..............................ee............................................"
        )
        code <= 0x024F -> foldLookup(
            code - 0x0180,
            "................................oo.............uu...................dddlllnnnaaiioouuuuuuuuuu.aaaaaa..ggkkoooo..jdddgg..nnaaaa..aaaaeeeeiiiioooorrrruuuusstt..hh......aaeeooooooooyy............................",
            "....................................................................zzzjjjjjj.....................ee.............zzz........ee.................................................................................."
        )
        code in 0x1E00..0x1EFF -> foldLookup(
            code - 0x1E00,
            "aabbbbbbccddddddddddeeeeeeeeeeffgghhhhhhhhhhiiiikkkkkkllllllllmmmmmmnnnnnnnnoooooooopppprrrrrrrrssssssssssttttttttuuuuuuuuuuvvvvwwwwwwwwwwxxxxyyzzzzzzhtwyas..s.aaaaaaaaaaaaaaaaaaaaaaaaeeeeeeeeeeeeeeeeiiiioooooooooooooooooooooooouuuuuuuuuuuuuuyyyyyyyyllvv..",
            "..............................................................................................................................................................s...........................................................................................ll...."
        )
        else -> 0
    }
}

/** Convert a string to a compact search key (foldable to ASCII). */
fun toSearchKey(s: String): String {
    val len = s.length
    if (len == 0) return ""
    // Each input char emits at most two letters, so twice the length always fits.
    val out = CharArray(len * 2)
    var j = 0
    for (i in 0 until len) {
        val code = s[i].code
        when {
            // Uppercase is lowered by adding 0x20; digits, spaces, punctuation and 0x80..0xBF emit
            // nothing, so "Ab-C 9" becomes "abc".
            code in 0x41..0x5A -> out[j++] = (code + 0x20).toChar()
            code in 0x61..0x7A -> out[j++] = code.toChar()
            code >= 0xC0 -> {
                val folded = foldChar(s[i])
                if (folded != 0) {
                    out[j++] = (folded and 0xFF).toChar()
                    val bh = folded ushr 8
                    if (bh != 0) out[j++] = bh.toChar()
                }
            }
        }
    }
    return if (j > 0) String(out, 0, j) else ""
}

/**
 * Normalize a title to lowercase ASCII with single spaces.
 */
fun normalizeTitle(s: String): String {
    val len = s.length
    if (len == 0) return ""
    val out = CharArray(len * 2)
    var j = 0
    // Starting true drops leading separators; each later run of separators collapses to one space,
    // and digits count as separators, so "Hello,  World 2" becomes "hello world".
    var lastSpace = true
    for (i in 0 until len) {
        val code = s[i].code
        when {
            code in 0x41..0x5A -> { out[j++] = (code + 0x20).toChar(); lastSpace = false }
            code in 0x61..0x7A -> { out[j++] = code.toChar(); lastSpace = false }
            // An unfoldable char ends a word unless it is a combining mark, which is skipped so a
            // decomposed accent does not split its letter.
            code >= 0xC0 -> {
                val folded = foldChar(s[i])
                if (folded != 0) {
                    out[j++] = (folded and 0xFF).toChar()
                    val bh = folded ushr 8
                    if (bh != 0) out[j++] = bh.toChar()
                    lastSpace = false
                } else if (!isCombiningMark(code) && !lastSpace) {
                    out[j++] = ' '
                    lastSpace = true
                }
            }
            !lastSpace -> { out[j++] = ' '; lastSpace = true }
        }
    }
    // Trim trailing space
    if (j > 0 && out[j - 1] == ' ') j--
    return if (j > 0) String(out, 0, j) else ""
}

/**
 * Entries are lowercase ASCII, the same form tokenize emits.
 */
val stopWords: HashSet<String> = hashSetOf("a", "an", "the", "and", "of", "in", "on", "to", "vs", "or")

/**
 * Unlike normalizeTitle, digits stay inside tokens and any other non-letter ends one, so "The
 * Matrix (1999)" gives the, matrix, 1999; stop words and duplicates are kept.
 */
fun tokenize(text: String): ArrayList<String> {
    val len = text.length
    val result = ArrayList<String>(12)
    if (len == 0) return result
    val out = CharArray(len * 2)
    var j = 0
    for (i in 0 until len) {
        val code = text[i].code
        when {
            code in 0x41..0x5A -> out[j++] = (code + 0x20).toChar()
            code in 0x61..0x7A || code in 0x30..0x39 -> out[j++] = code.toChar()
            code >= 0xC0 -> {
                val folded = foldChar(text[i])
                if (folded != 0) {
                    out[j++] = (folded and 0xFF).toChar()
                    val bh = folded ushr 8
                    if (bh != 0) out[j++] = bh.toChar()
                } else if (!isCombiningMark(code) && j > 0) {
                    result.add(String(out, 0, j))
                    j = 0
                }
            }
            // The j > 0 guard keeps consecutive separators from adding empty tokens.
            j > 0 -> { result.add(String(out, 0, j)); j = 0 }
        }
    }
    if (j > 0) result.add(String(out, 0, j))
    return result
}

/**
 * All entries are single lowercase alphanumeric words, matching tokenize output; "web-dl"
 * tokenizes to web and dl, both listed.
 */
val qualityTokens: HashSet<String> = hashSetOf(
    "hdr", "hdr10", "hdr10plus", "dv", "dovi", "dvp5", "dvp7",
    "dolby", "vision", "atmos", "truehd", "dts", "dtshd",
    "bluray", "blu", "ray", "bdrip", "brrip",
    "webrip", "webdl", "web", "dl", "hdtv", "remux",
    "hevc", "x264", "x265", "h264", "h265", "avc",
    "av1", "aac", "ac3", "eac3", "ddp", "ddplus", "dd",
    "uhd", "fhd", "hdrip", "hd", "sd",
    "4k", "8k", "2160p", "1080p", "1080i", "720p", "480p", "576p",
    "10bit", "8bit", "proper", "repack", "extended",
    "unrated", "directors", "director", "cut", "edition",
    "imax", "hybrid", "multi", "subs", "internal",
    "limited", "complete", "collection", "pack", "movie", "film",
    "sample", "trailer", "readnfo", "nfo",
    "eng", "english", "ita", "italian", "hindi", "french", "truefrench",
    "vostfr", "dual", "audio", "org",
    "esub", "esubs", "msubs", "sub", "sync", "forced", "hc", "korsub",
    "amzn", "nf", "dsnp", "atvp", "hulu", "hmax", "itunes",
    "criterion", "theatrical", "unco", "uncut", "regrade", "action", "remastered"
)

/**
 * Every key but the last must name a nested object, else null; the last is read with optString and
 * an empty result becomes null, e.g. "behaviorHints.filename".
 */
fun getJsonString(root: JSONObject, dotPath: String): String? {
    val keys = dotPath.split(".")
    if (keys.isEmpty()) return null
    var obj: Any? = root
    for (i in keys.indices) {
        if (obj !is JSONObject) return null
        obj = if (i == keys.size - 1) {
            if (obj.has(keys[i])) obj.optString(keys[i]).takeIf { it.isNotEmpty() } else null
        } else {
            obj.optJSONObject(keys[i])
        }
    }
    return obj as? String
}

/**
 * "a/b\\c.mkv" gives "c.mkv"; with no separator the whole path is returned.
 */
fun fileNameFromPath(path: String): String {
    val s = path
    val sep = s.lastIndexOfAny(charArrayOf('/', '\\'))
    // A trailing separator leaves the path unchanged.
    return if (sep >= 0 && sep < s.length - 1) s.substring(sep + 1) else s
}

// ── Regex helpers ──────────────────────────────────────────────────────

val packageSizePattern = Regex("\uD83D\uDCE6\\s*([\\d.,]+)\\s*([KMGT]i?B)")
/**
 * Both patterns put a number with dots or commas in group 1 and a unit like MB or GiB in group 2,
 * the two groups parseSizeMatch reads.
 */
val diskSizePattern = Regex("\uD83D\uDCBE\\s*([\\d.,]+)\\s*([KMGT]i?B)")

/**
 * Input is uppercased, so "GiB" becomes "GIB" and maps to 1_073_741_824; plain units use powers of
 * 1000, unknown units give null.
 */
fun unitMultiplier(unit: String): Double? = when (unit.uppercase()) {
    "KB" -> 1_000.0
    "MB" -> 1_000_000.0
    "GB" -> 1_000_000_000.0
    "TB" -> 1_000_000_000_000.0
    "KIB" -> 1024.0
    "MIB" -> 1_048_576.0
    "GIB" -> 1_073_741_824.0
    "TIB" -> 1_099_511_627_776.0
    else -> null
}

/** Find first index of [sub] within [list], or -1. */
fun indexOfSublist(list: ArrayList<Any>, sub: ArrayList<Any>): Int {
    // An empty sub gives -1; a sub longer than list makes end negative, so the loop never runs.
    val subSz = sub.size
    if (subSz == 0) return -1
    val end = list.size - subSz
    for (i in 0..end) {
        var match = true
        for (j in 0 until subSz) {
            if (list[i + j] != sub[j]) { match = false; break }
        }
        if (match) return i
    }
    return -1
}

fun parseSizeMatch(match: MatchResult?): Long? {
    if (match == null) return null
    // A comma is read as a decimal point: "1,5" with "GB" gives 1.5 × 1_000_000_000 =
    // 1_500_000_000 bytes.
    val value = match.groupValues[1].replace(",", ".").toDoubleOrNull() ?: return null
    val mult = unitMultiplier(match.groupValues[2])
    val bytes = if (mult != null) (mult * value).toLong() else null
    // The product is truncated to Long, and zero counts as no size.
    return bytes?.takeIf { it > 0 }
}

fun buildStream(json: JSONObject, addon: ScraperAddon, sizePatternRegex: Regex?): ParsedItem? {
    val text = listOf(
        json.optString("title"),
        json.optString("description")
    ).filter { it.isNotEmpty() }.joinToString(" ")

    val diskSize = parseSizeMatch(diskSizePattern.find(text))
    val packageSize = parseSizeMatch(packageSizePattern.find(text))

    // A missing key, a value getLong rejects or a value at or below zero yields null, and the
    // elvis then tries the regex, as when no path is configured.
    val totalSize: Long? = addon.sizeAttr?.let { attr ->
        var node: JSONObject? = json
        val keys = attr.split(".")
        var finalNumber: Long? = null
        for (kIdx in keys.indices) {
            val k = keys[kIdx]
            val n = node ?: break
            if (kIdx != keys.size - 1) {
                node = n.optJSONObject(k)
            } else if (n.has(k)) {
                finalNumber = try {
                    n.getLong(k)
                } catch (e: Exception) {
                    null
                }
            }
        }
        finalNumber?.takeIf { it > 0 }
    } ?: run {
        // The addon regex must capture number then unit; commas are not converted here, so "1,5"
        // fails.
        val regex = sizePatternRegex
        if (regex != null && text.isNotEmpty()) {
            try {
                val match = regex.find(text)
                val n = match?.groupValues?.getOrNull(1)?.toDoubleOrNull()
                val m = match?.groupValues?.getOrNull(2)?.let { unitMultiplier(it) }
                if (n != null && m != null) (n * m).toLong() else null
            } catch (e: Exception) {
                null
            }?.takeIf { it > 0 }
        } else null
    }

    // Unreadable values fall back to -1, and any negative index counts as absent.
    val fileIdxRaw = if (json.has("fileIdx")) json.optInt("fileIdx", -1).takeIf { it >= 0 } else null

    // Configured and package sizes within 12% of the larger, with no disk marker and a file index,
    // mean the configured size is the torrent size; 10_000 vs 9_000 gives 1_000 / 10_000 = 0.10, a
    // match.
    val exactUploadMatch = if (totalSize != null && packageSize != null && diskSize == null && fileIdxRaw != null) {
        val larger = maxOf(totalSize, packageSize).toDouble()
        larger > 0.0 && (larger - minOf(totalSize, packageSize)) / larger <= 0.12
    } else false

    // Otherwise video size is the configured size or else the disk marker, and torrent size the
    // package marker.
    val (videoSize, torrentSize, fileIndex) = if (exactUploadMatch) {
        Triple(null, totalSize, fileIdxRaw)
    } else {
        Triple(totalSize ?: diskSize, packageSize, fileIdxRaw)
    }

    // File name order: addon path (trimmed, blank skipped), behaviorHints filename, fileName, then
    // name, then title.
    var fileName: String? = null
    addon.torrentNameTargetKey?.let { torrentNameTargetKey ->
        val raw = getJsonString(json, torrentNameTargetKey)
        if (raw != null) {
            fileName = raw.trim().takeIf { it.isNotEmpty() }
        }
    }
    if (fileName == null) {
        json.optJSONObject("behaviorHints")?.let { bh ->
            fileName = bh.optString("filename").takeIf { it.isNotEmpty() }
                ?: bh.optString("fileName").takeIf { it.isNotEmpty() }
        }
    }
    if (fileName == null) {
        fileName = json.optString("name").takeIf { it.isNotEmpty() }
            ?: json.optString("title").takeIf { it.isNotEmpty() }
    }

    // Title is preferred over name here, the reverse of the file-name fallback.
    val itemName = json.optString("title").takeIf { it.isNotEmpty() }
        ?: json.optString("name").takeIf { it.isNotEmpty() }

    val isHttpStream = addon.itemType == "http_url"

    // Only an http_url addon with httpUrlTargetKey set takes this branch, and a missing URL drops
    // the result; without the key it falls through to the infoHash item.
    if (isHttpStream) {
        val httpTargetKey = addon.httpUrlTargetKey
        if (httpTargetKey != null) {
            val url = getJsonString(json, httpTargetKey)?.takeIf { it.isNotEmpty() } ?: return null
            val resolvedFileName = fileName ?: itemName
            return ParsedItem(
                topLevelInfoHash = null,
                topLevelStreamUrl = url,
                itemName = itemName,
                description = json.optString("description").takeIf { it.isNotEmpty() },
                behaviorHints = if (videoSize != null || torrentSize != null || resolvedFileName != null)
                    BehaviorHints(videoSize, resolvedFileName, torrentSize, fileIndex) else null,
                fileName = resolvedFileName
            )
        }
    }
    // Hints are attached only when a size or file name is known.
    return ParsedItem(
        topLevelInfoHash = json.optString("infoHash").takeIf { it.isNotEmpty() },
        topLevelStreamUrl = null,
        itemName = itemName,
        description = json.optString("description").takeIf { it.isNotEmpty() },
        behaviorHints = if (videoSize != null || torrentSize != null || fileName != null)
            BehaviorHints(videoSize, fileName, torrentSize, fileIndex) else null,
        fileName = fileName
    )
}
