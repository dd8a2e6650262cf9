package app.util

import app.playback2.PlaybackProgressMeta
import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant
import java.util.Locale

/**
 * Continue-watching entries built from the playing item's meta, with the keys CatalogStore's
 * toMetaItem and parseProgressState read: progress is the watched position in seconds and
 * durationSeconds the length, both left out when not positive; an up-next entry is flagged with
 * upNextEpisode.
 */
object ProgressItems {
    @JvmStatic
    fun create(
        item: PlaybackProgressMeta,
        watchedSeconds: Double,
        totalSeconds: Double,
        season: Int?,
        episode: Int?,
        upNext: Boolean,
    ): JSONObject {
        val type = item.type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
        val countries = JSONArray()
        item.originCountries.forEach { countries.put(it) }
        val obj = JSONObject()
            .put("id", "${type}_${item.tmdbId}")
            .put("tmdbId", item.tmdbId)
            .put("type", type)
            .put("title", item.title)
            .put("overview", item.overview)
            .put("year", item.year)
            .put("rating", item.rating)
            .put("posterUrl", item.posterUrl)
            .put("backdropUrl", item.backdropUrl)
            .put("logoUrl", item.logoUrl)
            .put("certificate", item.certificate)
            .put("runTimeMinutes", item.runTimeMinutes)
            .put("primaryGenre", item.primaryGenre)
            .put("originCountries", countries)
            .put("originalLanguage", item.originalLanguage ?: "")
            .put("progress", if (watchedSeconds > 0.0) watchedSeconds.toInt() else 0)
            .put("sortDate", Instant.now().toString())
        if (totalSeconds > 0.0) obj.put("durationSeconds", totalSeconds.toInt())
        if (season != null) obj.put("season", season)
        if (episode != null) obj.put("episode", episode)
        if (upNext) obj.put("upNextEpisode", true)
        return obj
    }
}
