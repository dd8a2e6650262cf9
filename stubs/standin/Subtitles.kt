// Stand-ins for the subtitle services: api.opensubtitles.com/api/v1 (GET /subtitles?imdb_id=|tmdb_id=&languages=
// [&season_number=&episode_number=], tmdb_id a film's, a series' or an episode's (Title.episodeId); POST /download
// {file_id}, with the Api-Key header one of the app's
// eight key placeholders, each allowed DOWNLOADS_PER_KEY downloads per run before it answers 406) and
// opensubtitles-v3.strem.io (GET /subtitles/{movie/{imdb} | series/{imdb}:{s}:{e}}/{extra}.json). Every
// title of DataSet has one subtitle per DataSet.subtitleLanguages; the SRT file is made from the title
// (name, episode name, tagline and overview, numbered, over and over in CUES cues through 2 minutes).
package standin

import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object Subtitles {
    const val DOWNLOADS_PER_KEY = 20
    private val keys = (1..8).map { "YOUR_OPENSUBTITLES_API_KEY_$it" }
    private val used = ConcurrentHashMap<String, AtomicInteger>()

    /** One subtitle: its file id is the title id, season (2 digits), episode (3) and language index (1). */
    private class Sub(val title: Title, val season: Int, val episode: Int, val lang: Int) {
        val fileId get() = "${title.id}%02d%03d%d".format(season, episode, lang).toLong()
        val code get() = DataSet.subtitleLanguages[lang]
        val iso1 get() = mapOf("eng" to "en", "spa" to "es", "fre" to "fr", "ger" to "de").getValue(code)
        val fileName get() = title.name.replace(Regex("[^A-Za-z0-9]+"), ".").trim('.') +
            (if (title.isMovie) ".${title.year}" else ".S%02dE%02d".format(season, episode)) + ".$code.srt"
    }

    private fun sub(fileId: String): Sub? {
        if (fileId.length != 12) return null
        val t = DataSet.titles.firstOrNull { it.id.toString() == fileId.take(6) } ?: return null
        val s = fileId.substring(6, 8).toInt()
        val e = fileId.substring(8, 11).toInt()
        val l = fileId.substring(11).toInt()
        val known = if (t.isMovie) s == 0 && e == 0 else s in 1..t.seasons.size && e in 1..t.seasons[s - 1]
        return if (known && l in DataSet.subtitleLanguages.indices) Sub(t, s, e, l) else null
    }

    private fun subs(imdbId: String, season: Int?, episode: Int?): List<Sub> {
        val t = DataSet.titles.firstOrNull { it.imdbId == imdbId || it.imdbId == "tt$imdbId" || it.imdbId.removePrefix("tt").trimStart('0') == imdbId.trimStart('0') }
            ?: return emptyList()
        val s = if (t.isMovie) 0 else season ?: return emptyList()
        val e = if (t.isMovie) 0 else episode ?: return emptyList()
        if (!t.isMovie && (s !in 1..t.seasons.size || e !in 1..t.seasons[s - 1])) return emptyList()
        return DataSet.subtitleLanguages.indices.map { Sub(t, s, e, it) }
    }

    /** A tmdb_id query: a film or a series as by its IMDb id, an episode (Title.episodeId) as by its series' with its numbers. */
    private fun subsByTmdb(id: Int, season: Int?, episode: Int?): List<Sub> {
        val t = DataSet.titles.firstOrNull { it.id == id || !it.isMovie && it.id == id / 1000 } ?: return emptyList()
        return if (t.id == id) subs(t.imdbId, season, episode) else subs(t.imdbId, id % 1000 / 100, id % 100)
    }

    fun handle(req: Req): Resp = if (req.host == "api.opensubtitles.com") openSubtitles(req) else stremio(req)

    private fun openSubtitles(req: Req): Resp {
        val seg = req.path.trim('/').split('/')
        if (seg.size == 3 && seg[0] == "download") return srt(seg[1])
        val key = req.headers["api-key"]
        if (key !in keys) return Resp.json(mapOf("message" to "You cannot consume this service"), 403)
        return when (req.path) {
            "/api/v1/subtitles" -> {
                val langs = req.param("languages")?.split(',')?.map { it.trim().lowercase() }?.filter { it.isNotEmpty() }
                val season = req.param("season_number")?.toIntOrNull()
                val episode = req.param("episode_number")?.toIntOrNull()
                val found = (req.param("tmdb_id")?.toIntOrNull()?.let { subsByTmdb(it, season, episode) }
                    ?: subs(req.param("imdb_id") ?: req.param("parent_imdb_id") ?: "", season, episode))
                    .filter { langs == null || it.iso1 in langs }
                Resp.json(linkedMapOf("total_pages" to 1, "total_count" to found.size, "per_page" to 60, "page" to 1, "data" to found.map { s ->
                    linkedMapOf("id" to s.fileId.toString(), "type" to "subtitle", "attributes" to linkedMapOf(
                        "subtitle_id" to s.fileId.toString(), "language" to s.iso1, "download_count" to 100 + s.fileId % 900,
                        "hearing_impaired" to false, "fps" to 23.976, "release" to s.fileName.removeSuffix(".${s.code}.srt") + ".1080p.WEB-DL",
                        "feature_details" to linkedMapOf("imdb_id" to s.title.imdbId.removePrefix("tt").toInt(), "title" to s.title.name,
                            "season_number" to s.season, "episode_number" to s.episode, "year" to s.title.year.toInt()),
                        "files" to listOf(mapOf("file_id" to s.fileId, "file_name" to s.fileName)),
                    ))
                }))
            }
            "/api/v1/download" -> {
                if (req.method != "POST") return Resp.notFound()
                val s = sub(req.field("file_id") ?: "") ?: return Resp.json(mapOf("message" to "Invalid file_id"), 404)
                val n = used.getOrPut(key!!) { AtomicInteger() }.incrementAndGet()
                if (n > DOWNLOADS_PER_KEY) {
                    return Resp.json(mapOf("requests" to n, "remaining" to 0,
                        "message" to "You have downloaded your allowed $DOWNLOADS_PER_KEY subtitles for 24h."), 406)
                }
                Resp.json(linkedMapOf("link" to "https://api.opensubtitles.com/download/${s.fileId}/${s.fileName}", "file_name" to s.fileName,
                    "requests" to n, "remaining" to DOWNLOADS_PER_KEY - n, "message" to "Your quota will be renewed in 23 hours."))
            }
            else -> Resp.json(mapOf("message" to "Not found"), 404)
        }
    }

    private fun stremio(req: Req): Resp {
        val seg = req.path.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        if (seg.size == 2 && seg[0] == "file") return srt(seg[1].removeSuffix(".srt"))
        if (seg.size < 3 || seg[0] != "subtitles" || !seg.last().endsWith(".json")) return Resp.notFound()
        val id = seg[2].removeSuffix(".json").split(':')
        val found = when (seg[1]) {
            "movie" -> subs(id[0], null, null).filter { it.title.isMovie }
            "series" -> if (id.size == 3) subs(id[0], id[1].toIntOrNull(), id[2].toIntOrNull()).filter { !it.title.isMovie } else emptyList()
            else -> emptyList()
        }
        return Resp.json(mapOf("subtitles" to found.map { s ->
            linkedMapOf("id" to s.fileId.toString(), "url" to "https://opensubtitles-v3.strem.io/file/${s.fileId}.srt", "SubEncoding" to "UTF-8", "lang" to s.code)
        }, "cacheMaxAge" to 14400))
    }

    /** Cues of every SRT: the title's lines over and over, as a film's subtitle runs through its length. */
    const val CUES = 66

    /**
     * Start of cue i (ms): about every 2 s, irregular as speech is; the embedded subtitle track of
     * media/feature-sync.mkv has these cues 1.5 s earlier (an external subtitle out of sync with that file).
     */
    fun cueStart(i: Int) = 500 + i * 2000 + (i * i * 137) % 900

    /** The SRT of one subtitle, made from the title. */
    private fun srt(fileId: String): Resp {
        val s = sub(fileId) ?: return Resp.notFound()
        val t = s.title
        val lines = listOf(t.name, if (t.isMovie) t.tagline else "S${s.season}E${s.episode} – ${t.episodeName(s.season, s.episode)}") +
            t.overview.split(Regex("(?<=[,.]) ")).map { it.trim() }.filter { it.isNotEmpty() }
        fun time(ms: Int) = "%02d:%02d:%02d,%03d".format(ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000)
        val text = (0 until CUES).joinToString("\n") { i ->
            "${i + 1}\n${time(cueStart(i))} --> ${time(cueStart(i) + 1600)}\n[${s.code}] ${i + 1}. ${lines[i % lines.size]}\n"
        }
        return Resp(200, text.toByteArray(), "application/x-subrip; charset=utf-8")
    }
}
