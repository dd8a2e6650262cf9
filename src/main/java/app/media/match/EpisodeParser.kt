/*
 * Reads season information from release file names with regular expressions, and computes an
 * average bitrate. parseSeasonSet tries its patterns in a fixed order: a season range or list wins
 * over a complete tag, and an episode marker returns null before a bare season number is read.
 */
package app.media.match

object EpisodeParser {
  val seasonEpisodeRegex = Regex(
    "(?i)(?<![a-z0-9])(s\\d{1,2}[ ._-]?e\\d{1,3}|\\d{1,2}x\\d{2,3})(?![0-9])",
  )
  private val episodeRegex = Regex(
    "(?i)(?:episode|folge|capitulo|cap\\.)\\s*\\d{1,3}",
  )
  val seasonEpisodeRangeRegex = Regex(
    "(?i)(?<![a-z0-9])s(\\d{1,2})[ ._-]?e(\\d{1,3})\\s*[-~–]\\s*e?(\\d{1,3})(?![0-9])",
  )
  private val seasonRangeRegex = Regex(
    "(?i)(?:(?<![a-z0-9])s|seasons?\\s*)(\\d{1,2})\\s*[-~–]\\s*(?:s|season\\s*)?(\\d{1,2})(?![0-9])",
  )
  private val seasonListRegex = Regex(
    "(?i)seasons?\\s*((?:\\d{1,2}\\s*[,&+]\\s*)+\\d{1,2})",
  )
  private val completeSeriesRegex = Regex(
    "(?i)complete[ ._-]*(?:series|collection)|" +
      "all[ ._-]*seasons|integrale",
  )
  /** Standalone "complete"; lookarounds instead of bare `\b` so `.` / `_` separators in names still match. */
  private val completeWordRegex = Regex("""(?i)(?<![a-z])complete(?![a-z])""")
  private val seasonPackRegex = Regex(
    "(?i)(?:(?<![a-z0-9])s(\\d{1,2})(?![0-9]|[ ._-]?e\\d)|(?:season|temporada|saison|staffel)" +
      "[ ._-]*(\\d{1,2})(?![0-9]))",
  )

  /**
   * Size in bits over runtime in seconds, in millions: 1,350,000,000 bytes over 45 minutes is
   * 10.8e9 / 2700 = 4.0. A zero or negative size or runtime gives null.
   */
  fun calculateBitrateMbps(runtimeMinutes: Int, fileSizeBytes: Long): Double? {
    if (fileSizeBytes <= 0 || runtimeMinutes <= 0) {
      return null
    }
    val seconds = runtimeMinutes.toDouble() * 60.0
    return (fileSizeBytes.toDouble() * 8.0 / seconds) / 1_000_000.0
  }

  fun parseSeasonSet(filename: String): Set<Int>? {
    seasonRangeRegex.find(filename)?.let { match ->
      val start = match.groupValues[1].toInt()
      val end = match.groupValues[2].toInt()
      // S01-S03 gives {1, 2, 3}; a reversed span, or one of 60 or more, falls through to the list
      // check.
      if (end > start && end - start < 60) {
        return (start..end).toSet()
      }
    }
    seasonListRegex.find(filename)?.let { match ->
      val values = "\\d{1,2}".toRegex()
        .findAll(match.groupValues[1])
        .map { it.value.toInt() }
        .toSet()
      if (values.size > 1) {
        return values
      }
    }

    if (completeSeriesRegex.containsMatchIn(filename)) {
      return emptySet()
    }
    if (seasonEpisodeRegex.containsMatchIn(filename) || episodeRegex.containsMatchIn(filename)) {
      return null
    }
    // A lone "complete" counts as a full set only when no season number is present; otherwise the
    // season number below decides.
    if (completeWordRegex.containsMatchIn(filename) && !seasonPackRegex.containsMatchIn(filename)) {
      return emptySet()
    }
    seasonPackRegex.find(filename)?.let { match ->
      val seasonNumber = match.groups[1]?.value ?: match.groups[2]?.value
      return setOf(seasonNumber!!.toInt())
    }
    return null
  }
}
