/*
 * Routes each single-argument call to one of many unrelated conversions, chosen by the caseId
 * fixed at construction. Some cases restore saved style values. Others URL-encode map entries or
 * strings as query parts, or read path, size, bytes, name or link fields out of maps with empty or
 * zero fallbacks. The rest convert between Offset and AnimationVector2D, copy FeatureFlags through
 * a mask, or set up a NavArgumentBuilder as a string argument. Casts are unchecked against the
 * case, so a caller must pass the type its case expects or get a ClassCastException.
 */
package app.text.style

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.features.FeatureFlags
import app.mapping.parseEntry
import app.textselection.unspecifiedOffsetVector
import java.net.URLEncoder

/**
 * caseId never changes for an instance, and any value outside 0 to 28 falls to the else branch,
 * which configures a navigation argument.
 */
class SaverDispatcher(private val caseId: Int) : ContentLambda {

    /**
     * Ignores its argument and always selects case 21.
     */
    constructor(ignored: h1.e_2) : this(21)

    override fun invoke(value: Any?): Any? {
        return when (caseId) {
            0 -> StyleValue(value as Int)
            1 -> {
                // Expects at least two elements, the saved mode at index 0 and the flag at index
                // 1; a shorter list throws IndexOutOfBoundsException.
                val list = value as List<*>
                val saved = list[0]
                val saver = styleModeSaver
                // A saved false stands for null unless the saver keeps non-null value classes
                val mode = if (saved == false && saver !is NonNullValueClassSaver<*, *> || saved == null) {
                    null
                } else {
                    saver.restore(saved) as StyleMode?
                }
                val flag = list[1] as Boolean?
                StyleModeSetting(mode!!.value, flag!!)
            }
            2 -> StyleMode(value as Int)
            3 -> {
                // Key and value must both be Strings, and each is URL-encoded as UTF-8, so the
                // entry ("a b", "x&y") becomes "a+b=x%26y".
                val entry = value as Map.Entry<*, *>
                val key = entry.key as String
                val entryValue = entry.value as String
                "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(entryValue, "UTF-8")}"
            }
            // A missing or non-String path yields "" rather than null.
            4 -> (value as Map<*, *>)["path"] as? String ?: ""
            // Any Number is accepted and narrowed by toLong, so 3.9 becomes 3; an absent or
            // non-numeric size gives 0L.
            5 -> ((value as Map<*, *>)["size"] as? Number)?.toLong() ?: 0L
            6 -> (value as Map<*, *>)["path"] as? String ?: ""
            7 -> ((value as Map<*, *>)["size"] as? Number)?.toLong() ?: 0L
            8 -> (value as Map<*, *>)["link"] as? String ?: ""
            // Produces one repeated items[] query parameter, so "a/b" gives "items[]=a%2Fb".
            9-> "items[]=${URLEncoder.encode(value as String, "UTF-8")}"
            10 -> (value as Map<*, *>)["path"] as? String ?: ""
            11 -> ((value as Map<*, *>)["bytes"] as? Number)?.toLong() ?: 0L
            12 -> {
                value as Map<*, *>
                ""
            }
            13 -> (value as Map<*, *>)["path"] as? String ?: ""
            14 -> ((value as Map<*, *>)["bytes"] as? Number)?.toLong() ?: 0L
            15 -> {
                val offset = value as Offset
                // x and y are read only from a specified Offset; an unspecified one maps to the
                // shared unspecifiedOffsetVector instead.
                if (offset.isSpecified) AnimationVector2D(offset.x, offset.y) else unspecifiedOffsetVector
            }
            16 -> {
                val vector = value as AnimationVector2D
                // Reverses case 15 for ordinary vectors, with v1 becoming x and v2 becoming y.
                Offset(vector.v1, vector.v2)
            }
            17 -> (value as Map<*, *>)["name"] as? String ?: ""
            18 -> ((value as Map<*, *>)["size"] as? Number)?.toLong() ?: 0L
            19 -> {
                val entry = value as Map.Entry<*, *>
                val key = entry.key as String
                val entryValue = entry.value as String
                "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(entryValue, "UTF-8")}"
            }
            // The generic Map cast is unchecked at runtime, so wrong key or value types surface
            // only inside parseEntry.
            20 -> parseEntry(value as Map<String, Any?>)
            21 -> {
                val setting = value as X0.E_2
                "'${setting.b()}' ${setting.a()}"
            }
            // Set mask bits keep the receiver's flag; cleared bits switch that flag off
            22 -> FeatureFlags.copy(value as FeatureFlags, false, false, false, false, false, false, false, false, 239)
            23 -> FeatureFlags.copy(value as FeatureFlags, false, false, false, false, false, false, false, false, 221)
            24 -> FeatureFlags.copy(value as FeatureFlags, false, false, false, false, false, false, false, false, 187)
            25 -> {
                val builder = value as NavArgumentBuilder
                // Cases 25, 26 and else give the argument an empty-string default so it may be
                // omitted; cases 27 and 28 set only the type.
                builder.type = NavType.StringType
                builder.defaultValue = ""
                Unit
            }
            26 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                Unit
            }
            27 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                Unit
            }
            28 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                Unit
            }
            else -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                Unit
            }
        }
    }
}
