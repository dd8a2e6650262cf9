package app.json

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.playback2.PlaybackProgressMeta
import app.tmdb.TmdbAdditionalMeta
import com.ralvonia.tv.data.home.HomeMetaItem
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Static helpers the tree calls as MediaUtils.*: the Ixrivo and MAL secure stores, media keys and
 * de-duplication of meta items, origin-country checks and small JSON readers.
 * toSp stands for Compose's Int.sp and filledSwapHoriz for Icons.Filled.SwapHoriz (R8 merged them
 * into this holder).
 */
object MediaUtils {

    /** The Ixrivo secure preference store. */
    @JvmStatic
    fun getSecurePrefs(context: Context): SharedPreferences =
        SecurePreferences.open(context, "ralvonia_ixrivo_secure")

    /** The MyAnimeList secure preference store. */
    @JvmStatic
    fun malPrefs(context: Context): SharedPreferences =
        SecurePreferences.open(context, "ralvonia_mal_secure")

    /** "type-tmdbId", e.g. "movie-42"; the key items are told apart by. */
    @JvmStatic
    fun mediaKeyDashed(item: HomeMetaItem): String = "${item.type}-${item.tmdbId}"

    /**
     * "movie:42" or "tv:42" (any type other than movie counts as tv); null for a missing
     * (non-positive) TMDB id.
     */
    @JvmStatic
    fun mediaKey(tmdbId: Int, type: String): String? {
        if (tmdbId <= 0) return null
        val normalized = if (type.trim().lowercase(Locale.ROOT) == "movie") "movie" else "tv"
        return "$normalized:$tmdbId"
    }

    /**
     * Keeps the first item of each type and TMDB id. When nothing was dropped the same list
     * instance comes back, so callers can tell by identity.
     */
    @JvmStatic
    fun distinctByKey(items: List<HomeMetaItem>): List<HomeMetaItem> {
        val unique = items.distinctBy { mediaKeyDashed(it) }
        return if (unique.size == items.size) items else unique
    }

    @JvmStatic
    fun distinctItems(items: List<HomeMetaItem>): List<HomeMetaItem> = distinctByKey(items)

    /**
     * True when the item's rating (0 to 10) reaches [minimumPercent] (the catalogs'
     * filterRatingMinPercent, 0 to 100): 70 keeps ratings of 7.0 and above.
     */
    @JvmStatic
    fun ratingAtLeast(item: HomeMetaItem, minimumPercent: Int): Boolean = item.rating * 10.0 >= minimumPercent

    /** True when the item's year (first four characters) is a number of at least [minimum]. */
    @JvmStatic
    fun yearAtLeast(item: HomeMetaItem, minimum: Int): Boolean {
        val year = item.year.trim().take(4).toIntOrNull() ?: return false
        return year >= minimum
    }

    /** True when "JP" is among the item's origin countries or [extraCountries]. */
    @JvmStatic
    fun hasOriginCountryJp(item: HomeMetaItem, extraCountries: List<String>): Boolean =
        (item.originCountries + extraCountries).any { it.trim().equals("JP", ignoreCase = true) }

    @JvmStatic
    fun hasOriginMatch(item: HomeMetaItem, originCountries: List<String>): Boolean =
        hasOriginCountryJp(item, originCountries)

    /** The anime switch forced by [forced], or inferred from a JP origin country. */
    @JvmStatic
    fun matchesOrigin(item: HomeMetaItem, forced: Boolean, originCountries: List<String>): Boolean =
        forced || hasOriginCountryJp(item, originCountries)

    /**
     * A Japanese-origin title in the Animation genre (the item's own genres or [genres]), or a
     * Japanese-origin title whose genres are unknown.
     */
    @JvmStatic
    fun isLikelyAnime(item: HomeMetaItem, genres: List<String>): Boolean {
        if (!hasOriginCountryJp(item, emptyList())) return false
        val allGenres = (genres + item.primaryGenre + item.secondaryGenre).filter { it.isNotBlank() }
        return allGenres.isEmpty() || allGenres.any { it.contains("anim", ignoreCase = true) }
    }

    /** JSON null read through optString ("null") and null become "". */
    @JvmStatic
    fun normalizeNullString(value: String?): String =
        if (value == null || value == "null") "" else value

    /**
     * The first two names of a genres array (entries are names or objects with "name"); missing
     * ones are "".
     */
    @JvmStatic
    fun parseNamePair(array: JSONArray?): Pair<String, String> {
        if (array == null) return "" to ""
        val names = ArrayList<String>(2)
        for (i in 0 until array.length()) {
            val entry = array.opt(i)
            val name = when (entry) {
                is JSONObject -> entry.optString("name", "")
                is String -> entry
                else -> ""
            }.trim()
            if (name.isNotEmpty() && name != "null") names.add(name)
            if (names.size == 2) break
        }
        return names.getOrElse(0) { "" } to names.getOrElse(1) { "" }
    }

    /**
     * Compose's [value].sp as the packed TextUnit value (TextUnitType.Sp, 0x1_0000_0000, in the
     * high bits and the float bits of [value] in the low ones; packedValue itself is internal).
     */
    @JvmStatic
    fun toSp(value: Int): Long =
        0x1_0000_0000L or (java.lang.Float.floatToRawIntBits(value.toFloat()).toLong() and 0xffffffffL)

    /** Compose's Icons.Filled.SwapHoriz. */
    @JvmStatic
    fun filledSwapHoriz(): ImageVector = Icons.Filled.SwapHoriz

    /**
     * The playback metadata of [item] for the player: the item's own values, with the TMDB
     * details filling the ones it lacks, the origin countries of both, and the season map
     * (season number to episode count) of the details.
     */
    @JvmStatic
    internal fun buildPlaybackInfo(item: HomeMetaItem, tmdbMeta: TmdbAdditionalMeta?): PlaybackProgressMeta =
        PlaybackProgressMeta(
            tmdbId = item.tmdbId,
            type = item.type,
            title = item.title.ifBlank { tmdbMeta?.title.orEmpty() },
            overview = item.overview.ifBlank { tmdbMeta?.overview.orEmpty() },
            year = item.year.ifBlank { tmdbMeta?.year.orEmpty() },
            rating = if (item.rating > 0.0) item.rating else tmdbMeta?.rating ?: 0.0,
            posterUrl = item.posterUrl ?: tmdbMeta?.posterUrl,
            backdropUrl = item.backdropUrl ?: tmdbMeta?.backdropUrl,
            logoUrl = item.logoUrl ?: tmdbMeta?.logoUrl,
            certificate = item.certificate.ifBlank { tmdbMeta?.certification.orEmpty() },
            runTimeMinutes = if (item.runTimeMinutes > 0) item.runTimeMinutes else tmdbMeta?.runtimeMinutes ?: 0,
            primaryGenre = item.primaryGenre.ifBlank { tmdbMeta?.genres?.firstOrNull().orEmpty() },
            originCountries = (item.originCountries + (tmdbMeta?.originCountries ?: emptyList())).distinct(),
            originalLanguage = item.originalLanguage.ifBlank { tmdbMeta?.originalLanguage.orEmpty() },
            seasonMap = tmdbMeta?.seasonEpisodeCounts?.entries?.associate { (season, count) -> season.toString() to count.toString() },
        )

    /**
     * The "where to watch" overlay of a title (see [WhereToWatchOverlay]): TMDB's providers of
     * [tmdbId] in [region], closed through [onDismiss].
     */
    @JvmStatic
    @Composable
    fun whereToWatchOverlay(title: String, tmdbId: Int, type: String, region: String, onDismiss: () -> Unit, modifier: Modifier) =
        WhereToWatchOverlay(title, tmdbId, type, region, onDismiss, modifier)
}
