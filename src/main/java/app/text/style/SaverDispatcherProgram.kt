package app.text.style

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import java.net.URLEncoder

/**
 * The program's cases of SaverDispatcher (moved out of SaverDispatcher.kt, which also holds
 * copies of Compose text savers and cases that need classes not in the build; that file stays out
 * of the build). caseId picks one conversion per instance: the debrid file-map readers and form
 * encoders (3 to 14, 17 to 19) and the navigation-argument builders (25 to 28, and any other id).
 * The program uses ids 10 to 14 and 25 to 29.
 */
class SaverDispatcher(private val caseId: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (caseId) {
            3 -> {
                // Key and value are form-encoded as UTF-8, so "=" or "&" inside them cannot split
                // the pair; key "a b" with value "x&y" gives "a+b=x%26y".
                val entry = value as Map.Entry<*, *>
                val key = entry.key as String
                val entryValue = entry.value as String
                "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(entryValue, "UTF-8")}"
            }
            // A missing or non-String entry yields an empty string, and a missing size yields 0,
            // rather than failing; any Number is widened to Long.
            4 -> (value as Map<*, *>)["path"] as? String ?: ""
            5 -> ((value as Map<*, *>)["size"] as? Number)?.toLong() ?: 0L
            6 -> (value as Map<*, *>)["path"] as? String ?: ""
            7 -> ((value as Map<*, *>)["size"] as? Number)?.toLong() ?: 0L
            8 -> (value as Map<*, *>)["link"] as? String ?: ""
            // Encoded the same way, so "a/b" becomes "items[]=a%2Fb".
            9-> "items[]=${URLEncoder.encode(value as String, "UTF-8")}"
            10 -> (value as Map<*, *>)["path"] as? String ?: ""
            11 -> ((value as Map<*, *>)["bytes"] as? Number)?.toLong() ?: 0L
            12 -> {
                value as Map<*, *>
                ""
            }
            13 -> (value as Map<*, *>)["path"] as? String ?: ""
            14 -> ((value as Map<*, *>)["bytes"] as? Number)?.toLong() ?: 0L
            17 -> (value as Map<*, *>)["name"] as? String ?: ""
            18 -> ((value as Map<*, *>)["size"] as? Number)?.toLong() ?: 0L
            19 -> {
                val entry = value as Map.Entry<*, *>
                val key = entry.key as String
                val entryValue = entry.value as String
                "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(entryValue, "UTF-8")}"
            }
            25 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                // The builder is changed in place, so the result is just Unit.
                Unit
            }
            26 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                Unit
            }
            // Unlike cases 25 and 26, no default value is set here.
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
