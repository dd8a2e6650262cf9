/*
 * Shared app state and the glue between stored JSON and UI models. Process-wide fields hold the
 * application context and paywall state, and the top-level preference keys name the values kept in
 * DataStore. The continue-watching and watchlist maps go to and from one SharedPreferences file as
 * per-profile JSON arrays, and the load functions return nothing until `appContext` is set.
 * Parsers turn those JSON entries, plus the details item and player snapshot kept in a
 * `SavedStateHandle`, into `HomeMetaItem`, `PlayerUiState` and resume info. The save extensions
 * write the same field names that the parsers read back, so the two sides must change together.
 */
@file:JvmName("AppStateKt")

package app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.SavedStateHandle
import com.ralvonia.tv.data.home.HomeMetaItem
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivity
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.random.Random
import app.json.MediaUtils.normalizeNullString
import app.json.MediaUtils.parseNamePair
import org.json.JSONArray
import org.json.JSONObject
import app.playback2.PlaybackHintCache
import app.playback2.PlaybackProgressMeta

@Volatile
var appContext: Context? = null

/**
 * Cleared at the start of `showPaywall`, so a callback left from an earlier paywall never carries
 * over into a new one.
 */
@Volatile
var pendingPaywallCallback: PaywallCallback? = null

@Volatile
var appStateInitialized: Boolean = false

var lastSelectedIndex: Int? = null

/**
 * The string passed to each key factory is the name stored on disk; renaming a `val` is harmless,
 * but changing its string makes the stored value unreachable and starts it from its default.
 */
@JvmField val languageKey = stringPreferencesKey("language")
@JvmField val preferredLanguageKey = stringPreferencesKey("preferred_language")
@JvmField val regionKey = stringPreferencesKey("region")

@JvmField val traktEnabledKey = booleanPreferencesKey("trakt_enabled")
@JvmField val ixrivoEnabledKey = booleanPreferencesKey("ixrivo_enabled")
@JvmField val wetrakrEnabledKey = booleanPreferencesKey("wetrakr_enabled")
@JvmField val hideCloudManagerKey = booleanPreferencesKey("hide_cloud_manager")
@JvmField val useTraktContinueKey = booleanPreferencesKey("use_trakt_continue")
@JvmField val useIxrivoContinueKey = booleanPreferencesKey("use_ixrivo_continue")
@JvmField val useWetrakrContinueKey = booleanPreferencesKey("use_wetrakr_continue")
@JvmField val useCinemetaEpisodeEnrichmentKey = booleanPreferencesKey("use_cinemeta_episode_enrichment")
@JvmField val officialJustWatchKey = booleanPreferencesKey("official_just_watch")

/**
 * Integer keys; every other key in this block is boolean.
 */
@JvmField val hideSizeAboveGbKey = intPreferencesKey("hide_size_above_gb")
@JvmField val maxBitrateMbpsKey = intPreferencesKey("max_bitrate_mbps")
@JvmField val allowIncorrectTitlesKey = booleanPreferencesKey("allow_incorrect_titles_enabled")
@JvmField val is4kRemovedKey = booleanPreferencesKey("is_4k_removed")
@JvmField val isFhdRemovedKey = booleanPreferencesKey("is_fhd_removed")
@JvmField val isHdrRemovedKey = booleanPreferencesKey("is_hdr_removed")
@JvmField val isAiUpscaleRemovedKey = booleanPreferencesKey("is_ai_upscale_removed")
@JvmField val isAtmosRemovedKey = booleanPreferencesKey("is_atmos_removed")
@JvmField val isDtsRemovedKey = booleanPreferencesKey("is_dts_removed")
@JvmField val isTruehdRemovedKey = booleanPreferencesKey("is_truehd_removed")
@JvmField val isRemuxRemovedKey = booleanPreferencesKey("is_remux_removed")
@JvmField val isSampleRemovedKey = booleanPreferencesKey("is_sample_removed")
@JvmField val is3dSourcesShownKey = booleanPreferencesKey("is_3d_sources_shown")
@JvmField val isCamRemovedKey = booleanPreferencesKey("is_cam_removed")
@JvmField val isDvRemovedKey = booleanPreferencesKey("is_dv_removed")
@JvmField val isDvp5RemovedKey = booleanPreferencesKey("is_dvp5_removed")
@JvmField val isDvp7RemovedKey = booleanPreferencesKey("is_dvp7_removed")
@JvmField val isDtshdRemovedKey = booleanPreferencesKey("is_dtshd_removed")
@JvmField val isAv1RemovedKey = booleanPreferencesKey("is_av1_removed")
@JvmField val isHevcRemovedKey = booleanPreferencesKey("is_hevc_removed")
@JvmField val autoPlayKey = booleanPreferencesKey("auto_play")
@JvmField val preferAtmosKey = booleanPreferencesKey("prefer_atmos")
@JvmField val preferHdrKey = booleanPreferencesKey("prefer_hdr")
@JvmField val preferDvKey = booleanPreferencesKey("prefer_dv")
@JvmField val prefer3dKey = booleanPreferencesKey("prefer_3d")
@JvmField val realBellebexKey = booleanPreferencesKey("real_bellebex")
@JvmField val premiumizeKey = booleanPreferencesKey("premiumize")
@JvmField val privivikKey = booleanPreferencesKey("privivik")
@JvmField val allBellebexKey = booleanPreferencesKey("all_bellebex")
@JvmField val torboxKey = booleanPreferencesKey("torbox")
@JvmField val debriderKey = booleanPreferencesKey("debrider")

@JvmField val matchFrameRateKey = booleanPreferencesKey("match_frame_rate")
@JvmField val forceDvp7ConversionKey = booleanPreferencesKey("force_dvp7_conversion")
@JvmField val convertDvp7ToP8Key = booleanPreferencesKey("convert_dvp7_to_p8")
@JvmField val forceDvp8ConversionKey = booleanPreferencesKey("force_dvp8_conversion")
@JvmField val trailerOnOpenCardEnabledKey = booleanPreferencesKey("trailer_on_open_card_enabled")
@JvmField val trailerOnOpenCardMutedKey = booleanPreferencesKey("trailer_on_open_card_muted")
@JvmField val downmixToStereoKey = booleanPreferencesKey("downmix_to_stereo")
@JvmField val forceFfmpegKey = booleanPreferencesKey("force_ffmpeg")
@JvmField val dontFallBackKey = booleanPreferencesKey("dont_fall_back")
@JvmField val stopAutoPlayNextEpisodeKey = booleanPreferencesKey("stop_auto_play_next_episode")
@JvmField val rewindAfterLongPauseKey = booleanPreferencesKey("rewind_after_long_pause")
/**
 * Subtitle size and style are stored as strings, while the offset level is an integer key.
 */
@JvmField val subtitleSizeKey = stringPreferencesKey("subtitle_size")
@JvmField val subtitleStyleKey = stringPreferencesKey("subtitle_style")
@JvmField val subtitleOffsetLevelKey = intPreferencesKey("subtitle_offset_level")
@JvmField val stripSdhSubtitlesKey = booleanPreferencesKey("strip_sdh_subtitles")
@JvmField val autoSyncExternalSubtitlesKey = booleanPreferencesKey("auto_sync_external_subtitles")
@JvmField val primarySubtitleLanguageKey = stringPreferencesKey("primary_subtitle_language")
@JvmField val secondarySubtitleLanguageKey = stringPreferencesKey("secondary_subtitle_language")
@JvmField val primaryAudioLanguageKey = stringPreferencesKey("primary_audio_language")
@JvmField val secondaryAudioLanguageKey = stringPreferencesKey("secondary_audio_language")
@JvmField val disableJapaneseKoreanKey = booleanPreferencesKey("disable_japanese_korean")

@JvmField val tvSettingsBgThemeKey = intPreferencesKey("tv_settings_bg_theme")
/**
 * The stored name ends in "_schema", not "_migration", so code searching by the on-disk name must
 * use that string.
 */
@JvmField val tvSettingsBgThemeMigrationKey = intPreferencesKey("tv_settings_bg_theme_schema")

/**
 * A missing "sortDate" gives "", which sorts after every non-empty date under the descending
 * comparisons in `mergeContinueWatching`. Dates are compared as plain strings.
 */
fun sortDateOf(obj: JSONObject): String = obj.optString("sortDate", "")

/**
 * Builds the continue-watching row. With Trakt enabled, Trakt entries win and are
 * enriched with the matching app entry (keeping Trakt's sort date).
 */
fun mergeContinueWatching(
    app: List<JSONObject>,
    trakt: List<JSONObject>,
    useTrakt: Boolean,
): List<HomeMetaItem> {
    // With Trakt off, the app entries are used as is, in their stored order, with no re-sorting.
    if (!useTrakt) return app.map { it.parseMetaItem() }
    // With Trakt on, an empty Trakt list gives an empty row even when app entries exist. An empty
    // app list means nothing can be enriched, so Trakt entries are only sorted.
    if (trakt.isEmpty() || app.isEmpty()) {
        return trakt.sortedWith(compareByDescending<JSONObject> { sortDateOf(it) }).map { it.parseMetaItem() }
    }

    // Capacity is chosen so the default 0.75 load factor holds every entry without rehashing. If
    // two app entries share a key, the later one wins.
    val appByKey = HashMap<String, JSONObject>(app.size * 4 / 3 + 1)
    for (index in app.indices) {
        appByKey[itemKey(app[index])] = app[index]
    }
    val merged = ArrayList<JSONObject>(trakt.size)
    for (index in trakt.indices) {
        val traktItem = trakt[index]
        // Entries match on `itemKey`, so "TV" and "tv" with the same tmdbId count as one title.
        val appItem = appByKey[itemKey(traktItem)]
        if (appItem == null) {
            merged.add(traktItem)
        } else {
            // Works on a shallow copy so the stored app entry is not changed by the `sortDate`
            // overwrite. Nested arrays and objects stay shared with the original.
            val copy = appItem.copyJsonObject()
            val sortDate = traktItem.optString("sortDate")
            // A Trakt entry with no sort date leaves the app entry's own date in place.
            if (sortDate.isNotEmpty()) {
                copy.put("sortDate", sortDate)
            }
            merged.add(copy)
        }
    }
    merged.sortWith(compareByDescending<JSONObject> { sortDateOf(it) })
    return merged.map { it.parseMetaItem() }
}

/**
 * Progress entries act as the app list and continue-watching entries as the Trakt list. The
 * profile's feature flag from the current UI state chooses which one drives the row.
 */
fun continueWatchingItemsFor(profileKey: String): List<HomeMetaItem> =
    mergeContinueWatching(
        CatalogStore.getProgress(profileKey),
        CatalogStore.getContinueWatching(profileKey),
        AppStateHolder.uiState.value.features.isEnabledForProfile(profileKey),
    )

/** Key of the form "type-tmdbId", with the type normalized and defaulting to "movie". */
fun itemKey(obj: JSONObject): String {
    // A missing key defaults to "movie". The exact-match branch skips trimming and lowercasing for
    // the common values.
    val rawType = obj.optString("type", "movie")
    val type =
        when {
            rawType == "movie" || rawType == "tv" -> rawType
            rawType.isEmpty() -> "movie"
            else -> rawType.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
        }
    return type + "-" + obj.optInt("tmdbId", 0)
}

/**
 * Reverses `saveDetailsItem`. Only positive tmdbIds with a type that lowercases to exactly "movie"
 * or "tv" are accepted. The type is not trimmed, so " tv" is rejected.
 */
fun parseHomeMetaItem(obj: JSONObject): HomeMetaItem? {
    val tmdbId = obj.optInt("tmdbId", 0)
    val type = obj.optString("type", "").lowercase(Locale.ROOT)
    if (tmdbId <= 0) return null
    if (type != "movie" && type != "tv") return null
    // Empty URL strings become null. A missing "rating" gives NaN from `optDouble`.
    return HomeMetaItem(
        id = obj.optString("id"),
        tmdbId = tmdbId,
        type = type,
        title = obj.optString("title"),
        overview = obj.optString("overview"),
        year = obj.optString("year"),
        rating = obj.optDouble("rating"),
        posterUrl = obj.optString("posterUrl").takeIf { it.isNotBlank() },
        backdropUrl = obj.optString("backdropUrl").takeIf { it.isNotBlank() },
        logoUrl = obj.optString("logoUrl").takeIf { it.isNotBlank() },
        certificate = normalizeNullString(obj.optString("certificate")),
        runTimeMinutes = obj.optInt("runTimeMinutes"),
        primaryGenre = obj.optString("primaryGenre"),
        secondaryGenre = obj.optString("secondaryGenre"),
        originCountries = parseCountryCodes(obj.optJSONArray("originCountries")),
        originalLanguage = obj.optString("originalLanguage", "").trim().lowercase(Locale.ROOT),
    )
}

/** Restores a player snapshot; returns null when there is neither a URL nor a pending manual pick. */
fun parsePlayerSnapshot(obj: JSONObject): PlayerUiState? {
    val url = obj.optString("url", "")
    val pendingManualPick = obj.optBoolean("pendingOpenLinksPanelForManualPick", false)
    // The same condition under which `savePlayerSnapshot` removes the snapshot, so a cleared
    // snapshot reads back as null.
    if (url.isBlank() && !pendingManualPick) return null

    val openSubtitlesContext =
        obj.optJSONObject("openSubtitlesContext")?.let { ctx ->
            val episodeTmdbId = ctx.opt("episodeTmdbId")
            OpenSubtitlesPlaybackContext(
                ctx.optInt("tmdbId", 0),
                ctx.optString("imdbId").takeIf { it.isNotBlank() },
                ctx.optBoolean("isTv", false),
                ctx.optInt("season", 1),
                ctx.optInt("episode", 1),
                if (episodeTmdbId != null && episodeTmdbId != JSONObject.NULL && episodeTmdbId is Number) {
                    episodeTmdbId.toInt()
                } else {
                    null
                },
            )
        }

    val progressMeta =
        obj.optJSONObject("progressMeta")?.let { meta ->
            val type = meta.optString("type", "movie").lowercase(Locale.ROOT).ifBlank { "movie" }
            PlaybackProgressMeta(
                meta.optInt("tmdbId", 0),
                type,
                meta.optString("title"),
                meta.optString("overview"),
                meta.optString("year"),
                meta.optDouble("rating"),
                meta.optString("posterUrl").takeIf { it.isNotBlank() },
                meta.optString("backdropUrl").takeIf { it.isNotBlank() },
                meta.optString("logoUrl").takeIf { it.isNotBlank() },
                normalizeNullString(meta.optString("certificate")),
                meta.optInt("runTimeMinutes"),
                meta.optString("primaryGenre"),
                parseCountryCodes(meta.optJSONArray("originCountries")),
                meta.optString("originalLanguage", "").trim().lowercase(Locale.ROOT),
                null,
            )
        }

    // Zero, negative, missing or `JSONObject.NULL` values all give null, meaning no initial seek.
    // For example, 0 saved while at the start is restored as null.
    val seek = obj.opt("initialSeekPositionMs")
    val initialSeekPositionMs =
        if (seek != null && seek != JSONObject.NULL && seek is Number) {
            seek.toLong().takeIf { it > 0L }
        } else {
            null
        }

    return PlayerUiState(
        url = url,
        currentLinkHash = obj.optString("currentLinkHash").takeIf { it.isNotBlank() },
        currentBellebexProviderKey = obj.optString("currentBellebexProviderKey").takeIf { it.isNotBlank() },
        isPlaying = obj.optBoolean("isPlaying", true),
        openSubtitlesContext = openSubtitlesContext,
        playbackTitleOverride = obj.optString("playbackTitleOverride").takeIf { it.isNotBlank() },
        progressMeta = progressMeta,
        pendingOpenLinksPanelForManualPick = pendingManualPick,
        initialSeekPositionMs = initialSeekPositionMs,
    )
}

/**
 * Reads a progress entry. With a known duration, values below 60 on items longer than a minute
 * are taken as a percentage, values of 60 and more as seconds; without one, the value is a
 * percentage and the runtime in minutes gives the resume position.
 */
fun parseProgressState(obj: JSONObject, defaultRuntime: Int): DetailsResumeInfo? {
    // The NaN default marks a missing or non-numeric value. Such entries and negative ones give no
    // resume info.
    val progressRaw = obj.optDouble("progress", Double.NaN)
    if (progressRaw.isNaN() || progressRaw < 0) return null

    // Zero or absent season and episode numbers become null.
    val season = obj.optInt("season", 0).takeIf { it > 0 }
    val episode = obj.optInt("episode", 0).takeIf { it > 0 }

    val durationSeconds = obj.optLong("durationSeconds", 0L)
    if (durationSeconds > 0) {
        // For example, progress 42 with a duration of 3600 counts as 42%. The same value with a
        // duration of 45 is not a percentage, and the check below rejects it.
        val isPercent =
            !progressRaw.isNaN() && progressRaw >= 0.0 && progressRaw <= 100.0 &&
                progressRaw < 60.0 && durationSeconds > 60L
        if (isPercent) {
            val progressPercent = progressRaw.roundToInt().coerceIn(0, 100)
            // A rounded 100% counts as finished, so there is nothing to resume.
            if (progressPercent >= 100) return null

            val durationMs = durationSeconds * 1000L
            // For example, 42% of 3600 s gives 0.42 × 3,600,000 = 1,512,000 ms. The clamp keeps
            // the position below the end, and the duration is already known to be positive.
            val resumePositionMs =
                ((progressPercent / 100.0) * durationMs)
                    .toLong()
                    .coerceIn(0L, (durationMs - 1L).coerceAtLeast(0L))
            return DetailsResumeInfo(
                progressPercent = progressPercent,
                positionMs = resumePositionMs,
                season = season,
                episode = episode,
            )
        }

        // Reached either when the value is 60 or more, or when the duration is 60 s or less.
        // Values under 60 are dropped in the second case.
        if (progressRaw < 60.0) return null
        // For example, progress 1800 with a duration of 3600 gives 50% and a position of 1,800,000
        // ms. Progress 3590 rounds to 100 and is treated as finished.
        val progressPercent = (progressRaw / durationSeconds * 100.0).roundToInt().coerceIn(0, 100)
        if (progressPercent >= 100) return null
        val resumePositionMs =
            (progressRaw * 1000.0).toLong().coerceIn(0L, (durationSeconds * 1000L - 1L).coerceAtLeast(0L))
        return DetailsResumeInfo(
            progressPercent = progressPercent,
            positionMs = resumePositionMs,
            season = season,
            episode = episode,
        )
    }

    // Without a duration the value is a percentage. For example, 25.4 rounds to 25.
    val progressPercent = progressRaw.roundToInt().coerceIn(0, 100)
    if (progressPercent >= 100) return null

    // The caller's runtime wins when positive. Otherwise the entry's own "runTime" is used, in
    // minutes.
    val runtimeMinutes =
        defaultRuntime
            .takeIf { it > 0 }
            ?: obj.optInt("runTime", 0)

    // With no positive runtime, the position stays null and only the percentage is reported.
    val runtimeMs = runtimeMinutes.takeIf { it > 0 }?.let { it * 60_000L }?.takeIf { it > 0L }

    val resumePositionMs =
        runtimeMs?.let { duration ->
            val raw = ((progressPercent / 100.0) * duration).toLong()
            raw.coerceIn(0L, (duration - 1L).coerceAtLeast(0L))
        }

    return DetailsResumeInfo(
        progressPercent = progressPercent,
        positionMs = resumePositionMs,
        season = season,
        episode = episode,
    )
}

/** Finds the entry for the given TMDB id and type in the Trakt or the app list. */
fun findMatchingItem(
    tmdbId: Int,
    type: String,
    app: List<JSONObject>,
    trakt: List<JSONObject>,
    useTrakt: Boolean,
    profileKey: String,
): JSONObject? {
    if (tmdbId <= 0) return null
    // Normalizes the requested type the same way `itemKey` does, so " TV " looks up "tv".
    val normalizedType = type.takeIf { it == "movie" || it == "tv" } ?: type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
    // Searches only the list selected by `useTrakt`, never both. An item found in just the other
    // list yields null.
    val source = if (useTrakt) trakt else app
    val obj =
        source.firstOrNull { item ->
            val itemTmdb = item.optInt("tmdbId", 0)
            if (itemTmdb != tmdbId) return@firstOrNull false
            val rawType = item.optString("type", "movie")
            // An exact type match skips the normalization below. Otherwise the item's type is
            // trimmed, lowercased and defaulted before comparing.
            if (rawType == normalizedType) return@firstOrNull true
            val itemType = rawType
                .trim()
                .lowercase(Locale.ROOT)
                .ifBlank { "movie" }
            itemType == normalizedType
        }
    // The first match is passed through `PlaybackHintCache.applyHints` with the profile key before
    // it is returned.
    return obj?.let { PlaybackHintCache.applyHints(it, profileKey) }
}

fun getProfilePin(
    context: Context,
    profileKey: String,
): String? {
    // PINs are kept per profile key in their own preferences file, opened in mode 0 (private).
    return context.applicationContext
        .getSharedPreferences("ralvonia_profile_pins", 0)
        .getString(profileKey, null)
        ?.trim()
        ?.takeIf { it.length == 4 && it.all(Char::isDigit) }
}

fun hasProfilePin(
    context: Context,
    profileKey: String,
): Boolean = getProfilePin(context, profileKey) != null

/**
 * Compares against the trimmed input. A profile without a valid PIN compares null with a string,
 * so the check fails.
 */
fun checkProfilePin(
    context: Context,
    profileKey: String,
    pin: String,
): Boolean = getProfilePin(context, profileKey) == pin.trim()

/**
 * Strict form: each entry is trimmed and uppercased, and only two-character results are kept. For
 * example, " us" becomes "US", while "USA" and non-string entries are dropped.
 */
fun parseCountryCodes(array: JSONArray?): List<String> {
    val source = array ?: return emptyList()
    if (source.length() == 0) return emptyList()
    return buildList {
        for (index in 0 until source.length()) {
            val code = source.optString(index, "").trim().uppercase(Locale.ROOT)
            if (code.length == 2) {
                add(code)
            }
        }
    }
}

/**
 * Lenient form used by `parseMetaItem`. The fast path keeps values that are already two uppercase
 * ASCII letters without allocating.
 */
fun parseCountryCodesLenient(array: JSONArray?): List<String> {
    val length = array?.length() ?: 0
    if (length == 0) return emptyList()
    val result = ArrayList<String>(length)
    for (index in 0 until length) {
        val raw = array!!.optString(index, "")
        if (raw.length == 2 && raw[0] in 'A'..'Z' && raw[1] in 'A'..'Z') {
            result.add(raw)
            continue
        }
        // The slow path checks only length after trimming. For example, " gb " becomes "GB".
        val trimmed = raw.trim()
        if (trimmed.length == 2) result.add(trimmed.uppercase(Locale.ROOT))
    }
    return result
}

fun parseCatalogConfigs(blob: String): List<HomeRow> {
    // Blob text that is not a JSON array yields no rows rather than an error.
    val array = runCatching { JSONArray(blob) }.getOrElse { return emptyList() }
    return buildList(array.length()) {
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val id = obj.optString("id")
            val title = obj.optString("title")
            // The catalog type is lowercased, so "TraktMovie" and "traktmovie" pick the same
            // branch. Unknown types map to null and are dropped.
            val catalogType = obj.optString("catalogType").lowercase(Locale.ROOT)
            val url = obj.optString("url").trim()
            val traktSortBy = obj.optString("traktSortBy").ifEmpty { null }
            val sortBy = obj.optString("sortBy").ifEmpty { null }
            // Zero or missing minimum rating and year become null, meaning no filter.
            val minRating = obj.optInt("minRating", 0).takeIf { it > 0 }
            val minYear = obj.optInt("minYear", 0).takeIf { it > 0 }
            val inPlace = obj.optBoolean("inPlace", false)
            // Entries without an id or title are skipped, as are non-object array elements.
            if (id.isEmpty() || title.isEmpty()) continue

            val working =
                when (catalogType) {
                    "continuewatching" -> ContinueWatchingRow.instance
                    "trakt", "traktmovie", "trakttv" -> {
                        if (url.isEmpty()) null
                        else {
                            TraktCategory(
                                id = id,
                                title = title,
                                path = url,
                                sortOrder = traktSortBy,
                                filterRatingMinPercent = minRating,
                                filterMinYear = minYear,
                                inPlace = inPlace,
                            )
                        }
                    }
                    "githubraw" -> {
                        if (url.isEmpty()) null
                        else GitHubRaw(id, title, url, sortBy ?: traktSortBy, minRating, minYear, inPlace)
                    }
                    "tmdbmoviediscover" -> if (url.isEmpty()) null else TmdbMovieDiscover(id, title, url, inPlace)
                    "tmdbtvdiscover" -> if (url.isEmpty()) null else TmdbTvDiscoverCategory(id, title, url, inPlace)
                    else -> null
                }

            if (working != null) add(working)
        }
    }
}

/**
 * Replaces the whole stored map: profiles missing from `map` are removed from storage. `apply()`
 * writes in the background.
 */
fun saveContinueWatching(map: Map<String, List<JSONObject>>) {
    val context = appContext ?: return
    val json = JSONObject()
    map.forEach { (profileKey, items) ->
        val arr = JSONArray()
        items.forEach { arr.put(it) }
        json.put(profileKey, arr)
    }
    // Same file as `saveWatchlist` and both loaders, but under a different key for each list.
    context
        .getSharedPreferences("ralvonia_app_progress_cache", 0)
        .edit()
        .putString("app_continue_watching_by_profile_json", json.toString())
        .apply()
}

/**
 * Mirrors `saveContinueWatching` under the watchlist key, with the same whole-map overwrite.
 */
fun saveWatchlist(map: Map<String, List<JSONObject>>) {
    val context = appContext ?: return
    val json = JSONObject()
    map.forEach { (profileKey, items) ->
        val arr = JSONArray()
        items.forEach { arr.put(it) }
        json.put(profileKey, arr)
    }
    context
        .getSharedPreferences("ralvonia_app_progress_cache", 0)
        .edit()
        .putString("app_watchlist_by_profile_json", json.toString())
        .apply()
}

fun loadContinueWatching(): Map<String, MutableList<JSONObject>> {
    val context = appContext ?: return emptyMap()
    // A read failure, a missing value or a blank string all give an empty map.
    val raw =
        runCatching {
            context
                .getSharedPreferences("ralvonia_app_progress_cache", 0)
                .getString("app_continue_watching_by_profile_json", null)
        }.getOrNull()
            ?.takeIf { it.isNotBlank() }
            ?: return emptyMap()

    // Malformed JSON gives an empty map. A profile whose value is not an array is left out, and
    // non-object items inside an array are skipped.
    return runCatching {
        val root = JSONObject(raw)
        buildMap<String, MutableList<JSONObject>> {
            root.keys().forEach { profileKey ->
                val arr = root.optJSONArray(profileKey) ?: return@forEach
                val items =
                    buildList {
                        for (index in 0 until arr.length()) {
                            arr.optJSONObject(index)?.let(::add)
                        }
                    }.toMutableList()
                put(profileKey, items)
            }
        }
    }.getOrDefault(emptyMap())
}

/**
 * Same parsing rules as `loadContinueWatching`, reading the watchlist key.
 */
fun loadWatchlist(): Map<String, MutableList<JSONObject>> {
    val context = appContext ?: return emptyMap()
    val raw =
        runCatching {
            context
                .getSharedPreferences("ralvonia_app_progress_cache", 0)
                .getString("app_watchlist_by_profile_json", null)
        }.getOrNull()
            ?.takeIf { it.isNotBlank() }
            ?: return emptyMap()

    return runCatching {
        val root = JSONObject(raw)
        buildMap<String, MutableList<JSONObject>> {
            root.keys().forEach { profileKey ->
                val arr = root.optJSONArray(profileKey) ?: return@forEach
                val items =
                    buildList {
                        for (index in 0 until arr.length()) {
                            arr.optJSONObject(index)?.let(::add)
                        }
                    }.toMutableList()
                put(profileKey, items)
            }
        }
    }.getOrDefault(emptyMap())
}

fun SavedStateHandle.saveDetailsItem(item: HomeMetaItem?) {
    // A null item clears any saved details, so a later read finds nothing to restore.
    if (item == null) {
        remove<String>("nav_details_item_json")
        return
    }
    // Field names match those read by `parseHomeMetaItem`. `JSONObject.put` with a null value
    // removes the key, so null URLs or certificate are simply absent on reload.
    val json =
        JSONObject()
            .put("id", item.id)
            .put("tmdbId", item.tmdbId)
            .put("type", item.type)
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
            .put("secondaryGenre", item.secondaryGenre)
    val countries = JSONArray()
    item.originCountries.forEach { countries.put(it) }
    val result = json.put("originCountries", countries).put("originalLanguage", item.originalLanguage)
    // Stored as a JSON string under one key, so the handle only has to persist a String.
    this["nav_details_item_json"] = result.toString()
}

fun SavedStateHandle.savePlayerSnapshot(state: PlayerUiState) {
    val url = state.url
    val pendingManualPick = state.pendingOpenLinksPanelForManualPick
    // Same condition `parsePlayerSnapshot` uses, so a snapshot with neither a URL nor a pending
    // manual pick is removed rather than written.
    if (url.isBlank() && !pendingManualPick) {
        remove<String>("nav_player_snapshot_json")
        return
    }
    val json =
        JSONObject()
            .put("url", url)
            .put("currentLinkHash", state.currentLinkHash)
            .put("currentBellebexProviderKey", state.currentBellebexProviderKey)
            .put("playbackTitleOverride", state.playbackTitleOverride)
            .put("pendingOpenLinksPanelForManualPick", pendingManualPick)
            .put("isPlaying", state.isPlaying)
            .put("initialSeekPositionMs", state.initialSeekPositionMs ?: JSONObject.NULL)
    state.openSubtitlesContext?.let { ctx ->
        val ctxJson =
            JSONObject()
                .put("tmdbId", ctx.tmdbId)
                .put("imdbId", ctx.imdbId)
                .put("isTv", ctx.isTv)
                .put("season", ctx.season)
                .put("episode", ctx.episode)
        // The episode id follows the same `JSONObject.NULL` convention as the seek position.
        json.put("openSubtitlesContext", ctxJson.put("episodeTmdbId", ctx.episodeTmdbId ?: JSONObject.NULL))
    }
    state.progressMeta?.let { meta ->
        val metaJson =
            JSONObject()
                .put("tmdbId", meta.tmdbId)
                .put("type", meta.type)
                .put("title", meta.title)
                .put("overview", meta.overview)
                .put("year", meta.year)
                .put("rating", meta.rating)
                .put("posterUrl", meta.posterUrl)
                .put("backdropUrl", meta.backdropUrl)
                .put("logoUrl", meta.logoUrl)
                .put("certificate", meta.certificate)
                .put("runTimeMinutes", meta.runTimeMinutes)
                .put("primaryGenre", meta.primaryGenre)
        val countries = JSONArray()
        meta.originCountries.forEach { countries.put(it) }
        // Field names match the `progressMeta` reader in `parsePlayerSnapshot`. The parser
        // supplies the trailing argument that is not written here.
        json.put("progressMeta", metaJson.put("originCountries", countries).put("originalLanguage", meta.originalLanguage))
    }
    this["nav_player_snapshot_json"] = json.toString()
}

/**
 * Shallow copy: top-level keys are new, but nested `JSONObject` and `JSONArray` values are shared
 * with the source. `putOpt` skips null values.
 */
fun JSONObject.copyJsonObject(): JSONObject {
    val result = JSONObject()
    keys().forEach { key ->
        result.putOpt(key, opt(key))
    }
    return result
}

fun showPaywall(activity: Activity) {
    // Reset before any attempt, so no callback from an earlier paywall survives.
    pendingPaywallCallback = null

    // Looks up a paywall entry point by reflection, falling back to launching PaywallActivity directly.
    val shownByRevenueCatUi =
        runCatching {
            val cls = Class.forName("com.revenuecat.purchases.ui.revenuecatui.RevenueCatUI")
            // Takes the first public method named showPaywall or presentPaywall, ignoring case,
            // with a single Activity-compatible parameter. It is invoked with a null receiver, so
            // it must be static. Any failure, including a missing class, falls through to the next
            // approach.
            val m =
                cls.methods.firstOrNull { m ->
                    (m.name.equals("showPaywall", ignoreCase = true) || m.name.equals("presentPaywall", ignoreCase = true)) &&
                        m.parameterTypes.size == 1 &&
                        Activity::class.java.isAssignableFrom(m.parameterTypes[0])
                }
            if (m != null) {
                m.invoke(null, activity)
                true
            } else {
                false
            }
        }.getOrDefault(false)
    if (shownByRevenueCatUi) return

    val shownByLauncher =
        runCatching {
            val launcherCls = PaywallActivityLauncher::class.java

            // Second approach: a static method on the launcher class whose name contains "launch"
            // or "show" and that takes one Activity.
            val m =
                launcherCls.methods.firstOrNull { m ->
                    (m.name.contains("launch", ignoreCase = true) || m.name.contains("show", ignoreCase = true)) &&
                        m.parameterTypes.size == 1 &&
                        Activity::class.java.isAssignableFrom(m.parameterTypes[0])
                }
            if (m != null) {
                m.invoke(null, activity)
                return@runCatching true
            }

            // Otherwise constructs a launcher from the activity and calls its first no-argument
            // method whose name contains "launch" or "show". Without a suitable constructor this
            // approach reports false.
            val ctor =
                launcherCls.constructors.firstOrNull { c ->
                    c.parameterTypes.size == 1 && Activity::class.java.isAssignableFrom(c.parameterTypes[0])
                } ?: return@runCatching false
            val launcher = ctor.newInstance(activity)
            val launch =
                launcherCls.methods.firstOrNull { m ->
                    (m.name.contains("launch", ignoreCase = true) || m.name.contains("show", ignoreCase = true)) &&
                        m.parameterTypes.isEmpty()
                }
            if (launch != null) {
                launch.invoke(launcher)
                true
            } else {
                false
            }
        }.getOrDefault(false)
    if (shownByLauncher) return

    // Last resort: starts the paywall activity directly. Any exception is swallowed, so the
    // function never throws or reports failure.
    runCatching {
        val intent = Intent(activity, PaywallActivity::class.java)
        activity.startActivity(intent)
        true
    }
}

/** Shuffles the entries that are neither in place nor custom, leaving the others where they are. */
fun shuffleCatalogEntries(entries: List<HomeRow>): List<HomeRow> {
    // Lists with fewer than two entries are returned unchanged. So is any list where fewer than
    // two entries qualify for shuffling.
    if (entries.size < 2) return entries
    // An entry is shuffled only when `isVisible` is false and its route id does not start with
    // "custom-". Every other entry keeps its index.
    val shuffled = entries.filter { !it.isVisible && !it.routeId().startsWith("custom-") }.toMutableList()
    if (shuffled.size < 2) return entries
    shuffled.shuffle(Random(System.nanoTime()))
    var next = 0
    // Refills the qualifying slots in order from the shuffled list. For example, in [custom-A, B,
    // C, D (visible)], only B and C may swap positions.
    return entries.map { entry ->
        if (!entry.isVisible && !entry.routeId().startsWith("custom-")) shuffled[next++] else entry
    }
}

fun JSONObject.parseMetaItem(): HomeMetaItem {
    val obj = this
    val tmdbId = obj.optInt("tmdbId", 0)
    // Only a blank type defaults to "movie". Unlike `itemKey`, the value is neither trimmed nor
    // lowercased.
    val type = obj.optString("type", "movie").ifBlank { "movie" }
    // A blank "key" falls back to type and tmdbId, for example "tv-1399".
    val id = obj.optString("key").ifBlank { "$type-$tmdbId" }

    // Tries the poster fields first, then the backdrop fields, so an item with only a backdrop
    // still gets an image.
    val poster =
        obj.optString("posterUrl", "").takeIf { it.isNotEmpty() }
            ?: obj.optString("poster", "").takeIf { it.isNotEmpty() }
            ?: obj.optString("posterHD", "").takeIf { it.isNotEmpty() }
            ?: obj.optString("backdrop", "").takeIf { it.isNotEmpty() }
            ?: obj.optString("backdropSD", "").takeIf { it.isNotEmpty() }
    val backdrop =
        obj.optString("backdropUrl", "").takeIf { it.isNotEmpty() }
            ?: obj.optString("backdropSD", "").takeIf { it.isNotEmpty() }
            ?: obj.optString("backdrop", "").takeIf { it.isNotEmpty() }
    // Read from "logo", not "logoUrl" as `parseHomeMetaItem` does.
    val logo = obj.optString("logo", "").takeIf { it.isNotEmpty() }

    val year = obj.optString("year", "")
    val rating = obj.optDouble("rating", 0.0)
    // "certificate" wins, then "certification". The chosen value passes through
    // `normalizeNullString`.
    val certification =
        normalizeNullString(obj.optString("certificate", "").ifBlank { obj.optString("certification", "") })

    val runtimeMinutes =
        when {
            // "runTime" is taken as minutes when present. Otherwise seconds are divided by 60 with
            // truncation, so 5430 s gives 90 minutes.
            obj.has("runTime") -> obj.optInt("runTime", 0)
            obj.has("durationSeconds") -> obj.optInt("durationSeconds", 0).div(60)
            else -> 0
        }

    // The first two entries of the genres array become the primary and secondary genre through
    // `parseNamePair`.
    val (primary, secondary) = parseNamePair(obj.optJSONArray("genres"))

    return HomeMetaItem(
        id = id,
        tmdbId = tmdbId,
        type = type,
        title = obj.optString("title"),
        overview = obj.optString("overview"),
        year = year,
        rating = rating,
        posterUrl = poster,
        backdropUrl = backdrop,
        logoUrl = logo,
        certificate = certification,
        runTimeMinutes = runtimeMinutes,
        primaryGenre = primary,
        secondaryGenre = secondary,
        originCountries = parseCountryCodesLenient(obj.optJSONArray("originCountries")),
        originalLanguage = obj.optString("originalLanguage", "").trim().lowercase(Locale.ROOT),
    )
}
