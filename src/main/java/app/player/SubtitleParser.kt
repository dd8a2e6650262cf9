/*
 * Downloads subtitle text over HTTP and turns SRT content into timed cues. fetchText returns the
 * whole body or null. parseSrt splits on blank lines, uses the first timing line in each block and
 * takes the lines after it as the cue text.
 */
package app.player

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Fetches and parses SRT subtitle files.
 */
object SubtitleParser {
    val htmlTagRegex = Regex("<\\s*/?[a-zA-Z]")

    fun fetchText(url: String): String? {
        var conn: HttpURLConnection? = null
        // Any failure, such as a malformed URL, a timeout, or an HTTP error status raised as an
        // exception from inputStream, yields null; the connection is closed in finally either way.
        return try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.setRequestProperty("User-Agent", "ExamplePlayer/1.0 (Android)")
            conn.connectTimeout = 15_000
            conn.readTimeout = 15_000
            conn.instanceFollowRedirects = true
            val reader = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8), 8192)
            reader.use { it.readText() }
        } catch (e: Exception) {
            null
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * Example: 01:02:03,450 gives 3600000 + 120000 + 3000 + 450 = 3723450 ms.
     */
    fun toMillis(h: String, m: String, s: String, ms: String): Long =
        TimeUnit.HOURS.toMillis(h.toLong()) +
            TimeUnit.MINUTES.toMillis(m.toLong()) +
            TimeUnit.SECONDS.toMillis(s.toLong()) +
            ms.toLong()

    /** Returns (start ms, end ms, text) for every block that contains a timing line. */
    fun parseSrt(content: String): ArrayList<Triple<Long, Long, String>> {
        val entries = ArrayList<Triple<Long, Long, String>>()
        // Line endings are unified first so files using \r\n or lone \r split on blank lines the
        // same way as \n files.
        val blocks = content.replace("\r\n", "\n").replace("\r", "\n").split("\n\n")
        val timeRegex = Regex(
            "(\\d{2}):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d{2}):(\\d{2}):(\\d{2})[,.](\\d{3})",
        )
        for (block in blocks) {
            val lines = block.trim().lines()
            if (lines.isEmpty()) continue
            // Lines before the timing line, such as the cue number, are skipped, and break ends
            // the block after its first match.
            for (i in 0 until lines.size) {
                val timeLine = lines[i]
                val match = timeRegex.find(timeLine) ?: continue
                val groups = match.groupValues
                val startMs = toMillis(groups[1], groups[2], groups[3], groups[4])
                val endMs = toMillis(groups[5], groups[6], groups[7], groups[8])
                // The text is everything after the timing line, so a block holding only a timing
                // line yields an empty string.
                val text = lines.drop(i + 1).joinToString("\n").trim()
                entries.add(Triple(startMs, endMs, text))
                break
            }
        }
        return entries
    }
}
