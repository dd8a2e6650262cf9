package app.json

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.tracing.Trace
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import app.tmdb.originalLanguageLower
import app.tmdb.parseOriginCountries
import org.json.JSONArray
import org.json.JSONObject
import app.tmdb.TmdbLibraryRowMeta
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * Static helpers the tree calls as SyncUtils2.*: the WeTrakr, Ixrivo and AniList secure stores,
 * TMDB JSON field readers, playback percentages and the user agent.
 * Library functions R8 merged into this holder: createFontConfig = Compose's Font(resId, weight,
 * style) with its $default mask, isTracingEnabled/beginSection = androidx.tracing.Trace,
 * awaitClose2 = kotlinx.coroutines awaitClose, roundPackedFloats = Size.roundToIntSize on packed
 * values.
 */
object SyncUtils2 {

    /** The WeTrakr secure preference store. */
    @JvmStatic
    fun getSecurePreferences(context: Context): SharedPreferences =
        SecurePreferences.open(context, "ralvonia_wetrakr_secure")

    /** The Ixrivo secure preference store (the same store as MediaUtils.getSecurePrefs). */
    @JvmStatic
    fun getSecurePrefs(context: Context): SharedPreferences = MediaUtils.getSecurePrefs(context)

    /** The AniList secure preference store. */
    @JvmStatic
    fun anilistPrefs(context: Context): SharedPreferences =
        SecurePreferences.open(context, "ralvonia_anilist_secure")

    /** The app's user agent (see MathUtils.userAgent). */
    @JvmStatic
    val userAgent: String?
        get() = MathUtils.userAgent

    @JvmStatic
    val cachedKey: String?
        get() = MathUtils.userAgent

    /**
     * Compose's Font(resId, weight, style): bits 2 and 4 of [defaults] select the default weight
     * (Normal) and style (Normal).
     */
    @JvmStatic
    fun createFontConfig(resId: Int, weight: FontWeight, style: Int, defaults: Int): Font =
        Font(
            resId,
            if ((defaults and 2) != 0) FontWeight.Normal else weight,
            if ((defaults and 4) != 0) FontStyle.Normal else FontStyle(style),
        )

    @JvmStatic
    fun isTracingEnabled(): Boolean = Trace.isEnabled()

    @JvmStatic
    fun beginSection(sectionName: String) = Trace.beginSection(sectionName)

    /** JSON null read through optString ("null") and null become "". */
    @JvmStatic
    fun normalizeNullString(value: String?): String = MediaUtils.normalizeNullString(value)

    /** A certification without surrounding spaces; null or JSON null give "". */
    @JvmStatic
    fun normalizeCertificate(value: String?): String = MediaUtils.normalizeNullString(value).trim()

    /**
     * Two-letter origin countries of a TMDB title, upper-cased and without duplicates: the
     * "origin_country" array, else the "production_countries" objects' "iso_3166_1".
     */
    @JvmStatic
    fun parseOriginCountries(json: JSONObject): List<String> = json.parseOriginCountries()

    @JvmStatic
    fun originCountries(json: JSONObject): List<String> = parseOriginCountries(json)

    /** TMDB's "original_language", trimmed and lower-cased ("" when absent). */
    @JvmStatic
    fun originalLanguageLower(json: JSONObject): String = json.originalLanguageLower()

    @JvmStatic
    fun originalLanguage(json: JSONObject): String = originalLanguageLower(json)

    /** Whole percent of [positionMs] in [durationMs]; 0 for an unknown duration. */
    @JvmStatic
    fun progressPercent(positionMs: Long, durationMs: Long): Int =
        if (durationMs <= 0L) 0 else ((positionMs * 100L) / durationMs).toInt()

    /**
     * Sends [action] ("start", "pause" or "stop") to the WeTrakr or Ixrivo account of the profile in
     * use; Trakt takes its progress through syncPlaybackProgress, and a profile with no service none.
     */
    @JvmStatic
    fun scrobbleToLinkedService(context: Context, viewModel: com.ralvonia.tv.PlayerViewModel, action: String, percent: Int, positionMs: Long) {
        val seconds = positionMs.coerceAtLeast(0L) / 1000.0
        when (SyncUtils.currentProvider()) {
            app.sync.SyncProvider.WETRAKR -> app.trakt2.SyncScheduler.sendScrobble(context.applicationContext, viewModel, action, MathUtils.clamp(percent, 0, 100), seconds)
            app.sync.SyncProvider.IXRIVO -> app.ixrivo.ScrobbleController.reportPlayback(context.applicationContext, viewModel, action, MathUtils.clamp(percent, 0, 100), seconds)
            else -> {}
        }
    }

    /** A playback start of the player's title, sent as a "start" scrobble (scrobbleToLinkedService). */
    @JvmStatic
    fun reportPlaybackStart(context: Context, viewModel: com.ralvonia.tv.PlayerViewModel, percent: Int, positionMs: Long) =
        scrobbleToLinkedService(context, viewModel, "start", percent, positionMs)

    /**
     * The end of a playback session (the player closed or the title ended), sent as a "stop"
     * scrobble (scrobbleToLinkedService); the session is remembered (SyncScheduler.lastEventMs,
     * ScrobbleController.lastScrobbleTime) so that no later pause of it is sent. Like a pause, a stop
     * is only posted after 60 s of playback (Scrobble, ScrobbleCall).
     */
    @JvmStatic
    fun reportPlaybackStop(context: Context, viewModel: com.ralvonia.tv.PlayerViewModel, percentWatched: Int, positionMs: Long) {
        if (SyncUtils.currentProvider() == app.sync.SyncProvider.WETRAKR) {
            app.trakt2.SyncScheduler.lastEventMs = viewModel.currentPlaybackSessionId()
        }
        scrobbleToLinkedService(context, viewModel, "stop", percentWatched, positionMs)
    }

    /**
     * Asks [focusRequester] for focus until it takes it, waiting [delayMs] between tries (up to
     * ten tries, for a node that is not laid out yet).
     */
    @JvmStatic
    suspend fun pollUntilReady(focusRequester: FocusRequester, delayMs: Long) {
        for (attempt in 0 until 10) {
            val focused = runCatching { focusRequester.requestFocus(FocusDirection.Enter) }.getOrDefault(false)
            if (focused) return
            delay(delayMs)
        }
    }

    /** A packed (width, height) float pair rounded to a packed int pair (IntSize). */
    @JvmStatic
    fun roundPackedFloats(packed: Long): Long {
        val width = java.lang.Float.intBitsToFloat((packed ushr 32).toInt()).roundToInt()
        val height = java.lang.Float.intBitsToFloat((packed and 0xffffffffL).toInt()).roundToInt()
        return (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)
    }

    /** kotlinx.coroutines' ProducerScope.awaitClose(onClose). */
    @JvmStatic
    suspend fun awaitClose2(scope: ProducerScope<*>, onClose: () -> Unit) = scope.awaitClose(onClose)

    /**
     * A row-details cache entry for TmdbDetailsCache: the row metadata under HomeMetaItem's field
     * names plus the [language] it was fetched in.
     */
    @JvmStatic
    fun metaToJson(meta: TmdbLibraryRowMeta, language: String): JSONObject =
        JSONObject()
            .put("title", meta.title)
            .put("overview", meta.overview)
            .put("year", meta.year)
            .put("rating", meta.voteAverage)
            .put("posterUrl", meta.posterUrl ?: JSONObject.NULL)
            .put("backdropUrl", meta.backdropUrl ?: JSONObject.NULL)
            .put("logoUrl", meta.logoUrl ?: JSONObject.NULL)
            .put("certificate", meta.certificate)
            .put("runTimeMinutes", meta.runTimeMinutes)
            .put("primaryGenre", meta.genres.getOrElse(0) { "" })
            .put("secondaryGenre", meta.genres.getOrElse(1) { "" })
            .put("originCountries", JSONArray(meta.originCountries))
            .put("originalLanguage", meta.originalLanguage)
            .put("language", language)

    /** See SyncUtils.applyMetaOverrides. */
    @JvmStatic
    fun applyMetaOverrides(item: HomeMetaItem, cached: JSONObject): HomeMetaItem? =
        SyncUtils.applyMetaOverrides(item, cached)
}
