/*
 * Matches torrent file lists against a requested title, season and episode. It also filters file
 * names, collects subtitles, builds magnet links, normalizes info hashes and maps items with
 * bounded concurrency. pickBestMatch chooses the file. For TV with a title it defers to
 * findBestMatch and its scores; without a title it needs an exact season and episode; for movies
 * it takes the largest file. Scores from candidateScore are compared only inside findBestMatch,
 * where zero or below means rejection.
 */
package app.media.match

import app.model.DownloadLink
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Picks the video file matching a requested season/episode (or the largest file for movies)
 * from a torrent's file list. For TV, candidates are scored and equal scores go to the larger file.
 */
object TitleMatcher {

  /** Lowercases and strips everything but `a-z0-9`, for matching titles to filenames. */
  fun normalizeTitle(s: String): String =
    s.lowercase().replace(Regex("[^a-z0-9]+"), "")

  /**
   * An exact season and episode hit. A bare episode-number hit scores just below it. Title
   * similarity scores sit far lower, at 400, 800 or 1000 plus a length.
   */
  private const val SCORE_EXACT_SE = 1_000_000
  private const val SCORE_BEST_HIGH = 999_900
  private const val SCORE_BEST_LOW = 0

  private val videoExtensionRegex = Regex("""\.(mkv|mp4)$""")

  /**
   * Matches sample only between non-alphanumerics or the ends of the name, so sample.mkv and
   * show-sample-x match but samples does not. Callers lowercase the name first.
   */
  val sampleRegex = Regex("""(^|[^a-z0-9])sample([^a-z0-9]|$)""")
  private val videoExtensionWithAviRegex = Regex("""\.(mkv|mp4|avi)$""")

  fun <T> findBestMatch(
    files: List<T>,
    targetSeason: Int,
    targetEpisode: Int,
    itemTitle: String?,
    getName: (T) -> String?,
    getSize: (T) -> Number,
  ): T? {
    // A title whose normalized form is under six characters is treated as absent, which turns off
    // both title scoring and the bare episode-number check.
    val t = itemTitle?.trim()?.takeIf { it.isNotEmpty() }
    val titleNorm = t?.let { normalizeTitle(it) }
    val titleNormOk = titleNorm?.takeIf { it.length >= 6 }
    var bestScore = -1
    var bestSize = -1L
    var bestFile: T? = null
    for (f in files) {
      val fn = getName(f) ?: continue
      // Only .mkv and .mp4 names that don't contain a separate sample word are scored.
      if (!isVideoFile(fn.lowercase()) || sampleRegex.containsMatchIn(fn.lowercase())) continue
      val score = candidateScore(
        fn = fn,
        targetSeason = targetSeason,
        targetEpisode = targetEpisode,
        titleNormOk = titleNormOk,
        hasTitleForGate = titleNormOk != null,
      )
      if (score <= 0) continue
      val size = getSize(f).toLong()
      if (score > bestScore || (score == bestScore && size > bestSize)) {
        bestScore = score
        bestSize = size
        bestFile = f
      }
    }
    return if (bestScore > 0) bestFile else null
  }

  private fun candidateScore(
    fn: String,
    targetSeason: Int,
    targetEpisode: Int,
    titleNormOk: String?,
    hasTitleForGate: Boolean,
  ): Int {
    // A name with a season/episode range scores only on an exact match, or through the title when
    // one is given. Without a title, any other range is rejected.
    val range = EpisodeParser2.parseRange(fn)
    if (range != null) {
      if (range.first == targetSeason && range.second == targetEpisode) {
        return SCORE_EXACT_SE
      }
      if (titleNormOk == null) {
        return -1
      }
    }

    val nf = normalizeTitle(fn)
    val titleSc = if (titleNormOk != null && nf.isNotEmpty()) {
      titleSimilarityScore(titleNormOk, nf).coerceAtLeast(SCORE_BEST_LOW)
    } else {
      // Without a usable title this is -1, so the early return below is never taken.
      SCORE_BEST_LOW - 1
    }
    // A name without a range goes on to its episode checks, so the title alone doesn't rank it.
    if (titleSc > 0 && range != null) return titleSc

    // Reached for a name without a range, or when the title gave no positive score.
    if (hasTitleForGate && containsEpisodeNumber(targetEpisode, fn)) {
      // A bare episode-number hit, such as "Show - 06 [1080p]" for episode 6, ranks just below an
      // exact match. It is only checked when a title is present.
      return SCORE_BEST_HIGH
    }
    // A ranged name that gets here had a title that scored nothing and no bare episode number.
    if (range != null) {
      return -1
    }
    // Any exception from the parser counts as an unparsable name.
    val e = try { EpisodeParser2.parse(fn) } catch (_: Throwable) { null }
    if (e == null) return -1
    val seMatch = e.season == targetSeason && e.episode == targetEpisode
    val ts = if (titleNormOk != null && normalizeTitle(fn).isNotEmpty()) {
      titleSimilarityScore(titleNormOk, normalizeTitle(fn)).coerceAtLeast(SCORE_BEST_LOW)
    } else {
      SCORE_BEST_LOW
    }
    val hb = if (hasTitleForGate && containsEpisodeNumber(targetEpisode, fn)) SCORE_BEST_HIGH else SCORE_BEST_LOW
    // A season and episode match yields at least the exact score. Otherwise the result is the best
    // of the title and episode-number scores, floored at 0, and findBestMatch still rejects a 0.
    return when {
      seMatch -> maxOf(SCORE_EXACT_SE, ts, hb)
      else -> maxOf(ts, hb, SCORE_BEST_LOW)
    }
  }

  /** Bare episode number in a filename, e.g. `- 06 `, `- 06[`, `EP06`. */
  private fun containsEpisodeNumber(episode: Int, filenameLower: String): Boolean {
    // Episodes outside 1..9999 never match. Each number is tried unpadded and zero-padded to 2, 3
    // and 4 digits, with duplicates dropped, so 6 tries 6, 06, 006 and 0006.
    if (episode <= 0 || episode > 9999) return false
    val ep = episode.toString()
    val forms = listOf(ep, ep.padStart(2, '0'), ep.padStart(3, '0'), ep.padStart(4, '0'))
    for (n in forms.toSet()) {
      val q = Pattern.quote(n)
      // After a dash, en dash or em dash and optional spaces, the number must be followed by
      // whitespace, an opening bracket or parenthesis, a dot, or the end.
      val afterSep = "[-–—]\\s*" + q + "(?:\\s|[\\[(.]|$)"
      if (Pattern.compile(afterSep).matcher(filenameLower).find()) {
        return true
      }
      if (Pattern.compile("\\b[Ee][Pp]\\s*" + q + "\\b").matcher(filenameLower).find()) {
        return true
      }
      if (Pattern.compile("\\s-\\s*" + q + "(?:\\s|\\[)").matcher(filenameLower).find()) {
        return true
      }
    }
    return false
  }

  /**
   * Prefers whole-title containment (length + 1000), then the file name inside the title (+800),
   * then the longest shared substring of 6 to 96 characters (+400). For example, breakingbad
   * inside breakingbads01e02 scores 11 + 1000 = 1011.
   */
  private fun titleSimilarityScore(titleNorm: String, filenameNorm: String): Int {
    if (titleNorm.length < 6 || filenameNorm.isEmpty()) return 0
    if (filenameNorm.contains(titleNorm)) {
      return titleNorm.length + 1000
    }
    if (titleNorm.contains(filenameNorm) && filenameNorm.length >= 6) {
      return filenameNorm.length + 800
    }
    val maxL = 96.coerceAtMost(titleNorm.length)
    // Lengths are scanned longest first, so the first hit is the longest shared substring and the
    // loop can return at once.
    for (len in maxL downTo 6) {
      for (i in 0..(titleNorm.length - len)) {
        val sub = titleNorm.substring(i, i + len)
        if (filenameNorm.contains(sub)) {
          return len + 400
        }
      }
    }
    return 0
  }

  /**
   * Rejects null, blank text, the literal strings null, . and .., and the MagnetName name that
   * buildMagnetLink writes, plus any text without a letter or digit.
   */
  fun isMeaningful(s: String?): Boolean {
    if (s == null) return false
    val t = s.trim()
    if (t.isEmpty()) return false
    if (t.equals("null", ignoreCase = true)) return false
    if (t == "." || t == "..") return false
    if (t.equals("MagnetName", ignoreCase = true)) return false
    return t.any { it.isLetterOrDigit() }
  }

  /** Returns the first meaningful candidate, trimmed, or null if there is none. */
  fun firstNonBlank(vararg candidates: String?): String? =
    candidates.firstOrNull { isMeaningful(it) }?.trim()

  /**
   * A file name may be played when it is a video file and not a sample. BellebexHelpers tests the
   * file it chose for a title with it.
   */
  class PlayableFilter {
    // isVideoFile returns false for null, so the non-null assertion is only reached with a name.
    fun matches(filename: String?): Boolean =
      isVideoFile(filename) && !sampleRegex.containsMatchIn(filename!!.lowercase())
  }

  val playableFilter = PlayableFilter()

  private val subtitleExtensionRegex = Regex("""\.(srt|vtt|ass|ssa|sub)$""", RegexOption.IGNORE_CASE)

  /** The subtitle files of a provider's file list, as DownloadLink rows (name, size, link). */
  fun collectSubtitles(
    files: List<Any?>,
    getName: (Any?) -> String,
    getSize: (Any?) -> Number,
    getLink: (Any?) -> String,
  ): List<DownloadLink> =
    files
      .filter { subtitleExtensionRegex.containsMatchIn(getName(it)) }
      .map { file -> DownloadLink(file = getName(file), fileSize = getSize(file).toLong(), downloadLink = getLink(file)) }

  /** A cache-check file name is kept when it is meaningful and names a video file. */
  fun isValidFileName(name: String?): Boolean = isMeaningful(name) && isVideoFile(name?.trim()?.lowercase())

  fun isVideoFile(filename: String?): Boolean =
    filename?.let { videoExtensionRegex.containsMatchIn(it) } ?: false

  fun buildMagnetLink(hash: String): String =
    "magnet:?xt=urn:btih:$hash&dn=${URLEncoder.encode("MagnetName", "UTF-8")}"

  /**
   * Runs transform on at most concurrency workers on the IO dispatcher, or one per item when
   * concurrency is zero or less. Workers pull indices from a shared atomic counter, so each item
   * is transformed once and its result lands at its own index, keeping input order. A failure in
   * one transform cancels the scope and is rethrown here.
   */
  suspend fun <T, R> mapInChunks(items: List<T>, concurrency: Int, transform: suspend (T, Int) -> R?): List<R?> =
    coroutineScope {
      if (items.isEmpty()) return@coroutineScope emptyList()
      val actualConcurrency = if (concurrency > 0) min(concurrency, items.size) else items.size
      val results = MutableList<R?>(items.size) { null }
      val indexCounter = AtomicInteger(0)
      
      val jobs = List(actualConcurrency) {
        async(Dispatchers.IO) {
          while (true) {
            val idx = indexCounter.getAndIncrement()
            if (idx >= items.size) break
            val item = items[idx]
            results[idx] = transform(item, idx)
          }
        }
      }
      jobs.forEach { it.await() }
      results
    }

  fun <T> pickBestMatch(
    files: List<T>,
    mediaType: String?,
    season: Int?,
    episode: Int?,
    getName: (T) -> String?,
    getSize: (T) -> Number,
    acceptVideo: ((T) -> Boolean)? = null,
    itemTitle: String? = null,
  ): T? {
    // When acceptVideo is given, it narrows the pool before any other check.
    val pool = acceptVideo?.let { f -> files.filter(f) } ?: files
    if (pool.isEmpty()) return null
    
    if (mediaType == "tv" && season != null && episode != null) {
      val t = itemTitle?.trim()?.takeIf { it.isNotEmpty() }
      if (t != null) {
        return findBestMatch(pool, season, episode, t, getName, getSize)
      }
      // Without a title, only names whose range or parsed season and episode match exactly are
      // kept, and the largest of them wins.
      var best: T? = null
      var bestSize = -1L
      for (f in pool) {
        val fn = getName(f) ?: continue
        if (!isVideoFile(fn.lowercase()) || sampleRegex.containsMatchIn(fn.lowercase())) continue
        
        val range = EpisodeParser2.parseRange(fn)
        if (range != null) {
          if (range.first != season || range.second != episode) continue
        } else {
          val e = try {
            EpisodeParser2.parse(fn)
          } catch (_: Throwable) {
            null
          }
          if (e == null || e.season != season || e.episode != episode) continue
        }
        
        val size = getSize(f).toLong()
        if (best == null || size > bestSize) {
          best = f
          bestSize = size
        }
      }
      return best
    }
    
    if (mediaType == "movie") {
      var largest: T? = null
      // Starting at 0 means a file of size 0 or less is never picked. The largest file is returned
      // only when its name ends in .mkv, .mp4 or .avi; otherwise the result is null, even if a
      // smaller video exists.
      var largestSize = 0L
      for (f in pool) {
        val s = getSize(f).toLong()
        if (s > largestSize) {
          largest = f
          largestSize = s
        }
      }
      val ln = largest?.let { getName(it) }.orEmpty().lowercase()
      return if (largest != null && videoExtensionWithAviRegex.containsMatchIn(ln)) largest else null
    }
    
    // Other media types, or TV without both season and episode, give null.
    return null
  }

  fun toSearchResults(
    files: List<Any?>,
    getName: (Any?) -> String,
    getSize: (Any?) -> Number,
    getId: (Any?) -> String,
  ): List<DownloadLink> =
    files
      .filter { isVideoFile(getName(it)) }
      .map { file ->
        val name = getName(file)
        EpisodeParser2.parse(name)
        DownloadLink(
          file = name,
          fileSize = getSize(file).toLong(),
          downloadLink = getId(file),
        )
      }

  /**
   * Normalize a torrent info hash to the canonical **40-char lowercase hex** form.
   *
   * 32-character Base32 hashes are decoded to hex; uppercase hex is lowercased.
   * Invalid or unknown lengths return **null**.
   */
  fun normalizeInfoHash(raw: String?): String? {
    // Input is trimmed first. 32 characters are read as Base32 and 40 as hex; any other length
    // gives null.
    val t = raw?.trim() ?: return null
    return when (t.length) {
      32 -> base32ToHex40(t)
      40 ->
        if (t.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) {
          t.lowercase()
        } else {
          // Not hex.
          null
        }
      else -> null
    }
  }

  /**
   * Each Base32 character adds 5 bits, and every full 4 bits become a hex digit, so 32 characters
   * give 160 bits, or exactly 40 digits. Any character outside A-Z, a-z and 2-7, padding included,
   * gives null.
   */
  private fun base32ToHex40(base32Raw: String): String? {
    val out = StringBuilder(40)
    var buffer = 0L
    var bitsLeft = 0
    for (c in base32Raw) {
      val v = when (c) {
        in 'A'..'Z' -> c.code - 'A'.code
        in 'a'..'z' -> c.code - 'a'.code
        in '2'..'7' -> c.code - '2'.code + 26
        else -> return null
      }
      buffer = (buffer shl 5) or v.toLong()
      bitsLeft += 5
      while (bitsLeft >= 4) {
        bitsLeft -= 4
        val nibble = (buffer shr bitsLeft).toInt() and 0xF
        out.append("0123456789abcdef"[nibble])
      }
    }
    val res = out.toString()
    return if (res.length == 40) res else null
  }
}
