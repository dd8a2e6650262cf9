package app.json

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.autoplay.GenericPickerOption
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import android.content.Context
import androidx.compose.ui.platform.LocalContext
import app.ixrivo.IxrivoRecRef
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The program's parts of ComposeJsonHelpers (moved out of ComposeJsonHelpers.kt, whose remaining
 * parts copy library internals and stay out of the build): the Ixrivo recommendation cache
 * format, the material icons and localized strings the settings screens read, and the About
 * section's update row and the option picker's Java entry points.
 */
object ComposeJsonHelpers {
    @JvmStatic
    fun isTelevision(context: Context): Boolean {
        if (context.packageManager.hasSystemFeature("android.software.leanback")) {
            return true
        }
        if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
            return true
        }
        // 0xf is the UI mode type mask and 4 is the television type. This is checked only when
        // neither feature is present.
        return (context.resources.configuration.uiMode and 0xf) == 4
    }


    /**
     * Runs the About section's update row (com.ralvonia.tv.updater.AboutUpdateCheckRow) in
     * [composer], for Java callers that hold an explicit Composer.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun AboutUpdateCheckRow(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { com.ralvonia.tv.updater.AboutUpdateCheckRow() }
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    /**
     * Runs the option picker dialog (app.json.GenericOptionPickerDialog) in [composer], for Java
     * callers: [options] holds GenericPickerOption items and [onSelect] gets the picked value.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun GenericOptionPickerDialog(
        title: String,
        options: List<*>,
        selectedValue: String,
        onSelect: Function1<*, *>,
        onDismiss: Function0<*>,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            app.json.GenericOptionPickerDialog(
                title, options as List<GenericPickerOption>, selectedValue,
                { value -> (onSelect as (String) -> Any?).invoke(value) }, { onDismiss.invoke() }, modifier,
            )
        }
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    /**
     * Runs one picker row (app.json.PickerMenuButton) in [composer], for Java callers. Bits 4 and
     * 8 of [defaults] stand for a selected flag and trailing content that were not passed.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun PickerMenuButton(
        label: String,
        subtitle: String?,
        selected: Boolean,
        trailing: ComposableLambda?,
        onClick: Function0<*>,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        val isSelected = if ((defaults and 4) != 0) false else selected
        val trailingContent = if ((defaults and 8) != 0) null else trailing
        val content: @Composable () -> Unit = {
            app.json.PickerMenuButton(
                label, subtitle, isSelected,
                trailingContent?.let { lambda -> @Composable { lambda.invoke(currentComposer, 0) } },
                { onClick.invoke() }, modifier,
            )
        }
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    /** Icons.Filled.Star (R8 had inlined the material icon's builder). */
    @JvmStatic
    fun getStarIcon(): ImageVector = Icons.Filled.Star

    /** Icons.Filled.VisibilityOff (R8 had inlined the material icon's builder). */
    @JvmStatic
    fun getVisibilityOffIcon(): ImageVector = Icons.Filled.VisibilityOff

    /**
     * The string [resId] of the current context. Reading the configuration subscribes this
     * composition to it, so the string is read again when the configuration (locale) changes.
     */
    @JvmStatic
    @Composable
    fun getLocalizedString(resId: Int): String {
        LocalConfiguration.current
        return LocalContext.current.resources.getString(resId)
    }

    @JvmStatic
    fun parseIxrivoResponse(json: String): Pair<String, List<IxrivoRecRef>>? {
        // Parse failures are caught here and do not propagate.
        val root = runCatching { JSONObject(json) }.getOrNull()
        if (root != null && root.has("p")) {
            val path = root.optString("p", "")
            // A non-empty path must start with '/', otherwise the whole result is null.
            if (path.length <= 0 || path.startsWith('/')) {
                // A missing "r" array still yields a result that carries the path.
                val rows = root.optJSONArray("r") ?: return Pair(path, emptyList())
                val capacity = rows.length()
                val refs = ArrayList<IxrivoRecRef>(capacity)
                val rowCount = rows.length()
                for (rowIndex in 0 until rowCount) {
                    // Rows that are not arrays, or whose first element is not a positive id,
                    // are dropped. Missing year, title and paths default to 0 and "".
                    val row = rows.optJSONArray(rowIndex)
                    if (row != null) {
                        val tmdbId = row.optInt(0, 0)
                        if (tmdbId > 0) {
                            val year = row.optInt(1, 0)
                            val title = row.optString(2, "")
                            val posterPath = row.optString(3, "")
                            val backdropPath = row.optString(4, "")
                            refs.add(IxrivoRecRef(tmdbId, year, title, posterPath, backdropPath))
                        }
                    }
                }
                return Pair(path, refs)
            }
        }
        return null
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun buildIxrivoPayload(ixrivoPath: String, refs: List<IxrivoRecRef>): String {
        // Each ref becomes a five-element array: id, year, title, poster path, backdrop path.
        // parseIxrivoResponse reads these fields by index in that order.
        val rows = JSONArray()
        for (ref in refs) {
            rows.put(
                JSONArray().put(ref.tmdbId).put(ref.year).put(ref.title).put(ref.posterPath)
                    .put(ref.fanartPath)
            )
        }
        return JSONObject().put("p", ixrivoPath).put("r", rows).toString()
    }

    @JvmStatic
    fun optStringOrEmpty(json: JSONObject, key: String): String {
        val value = json.optString(key, "")
        // The literal text "null" is treated the same as a missing or empty value.
        return if (value.length <= 0 || value == "null") "" else value
    }

    @JvmStatic
    fun addTmdbIdsToList(wantShows: Boolean, seenIds: HashSet<Int>, out: ArrayList<IxrivoRecRef>, items: JSONArray?) {
        if (items != null) {
            val length = items.length()
            for (itemIndex in 0 until length) {
                val item = items.optJSONObject(itemIndex)
                if (item != null) {
                    // "tv" and "show" count as shows, and "anime" counts as a show unless its
                    // anime_type equals "movie" (ignoring case). Every other type counts as not
                    // a show.
                    val isShow = when (item.optString("type", "")) {
                        "tv", "show" -> true
                        "anime" -> !item.optString("anime_type", "").equals("movie", ignoreCase = true)
                        else -> false
                    }
                    if (isShow == wantShows) {
                        val ids = item.optJSONObject("ids")
                        if (ids != null) {
                            val tmdbRaw = ids.optString("tmdb", "")
                            if (tmdbRaw != null) {
                                val tmdbId = tmdbRaw.trim().toIntOrNull()
                                // seenIds.add is false for an id already seen, so only the
                                // first item with a given id is kept, across every call that
                                // shares the set. Ids that do not give a positive number are
                                // skipped.
                                if (tmdbId != null && tmdbId > 0 && seenIds.add(tmdbId)) {
                                    val year = item.optInt("year", 0)
                                    val englishTitle = item.optString("en_title", "")
                                    // en_title is used unless it is blank or the literal text
                                    // "null", in which case title is read instead.
                                    val title = if (englishTitle.isBlank() || englishTitle == "null") {
                                        item.optString("title", "")
                                    } else {
                                        englishTitle
                                    }
                                    val cleanTitle = title.trim()
                                    val posterPath = optStringOrEmpty(item, "poster")
                                    val backdropPath = optStringOrEmpty(item, "fanart")
                                    out.add(IxrivoRecRef(tmdbId, year, cleanTitle, posterPath, backdropPath))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
