// Adapter for the R8 outline class A0.a_2: snippets R8 outlined from many methods (remembered-value reads,
// JSON string reads, string building). Not a library API.
package A0

import androidx.compose.runtime.Composer
import org.json.JSONObject

object a_2 {
    /**
     * Closes the open replace group and opens the next with the given key, then returns the remembered
     * value at the current slot (each caller opens one group before and closes one after).
     */
    @JvmStatic fun g(composer: Composer, key: Int): Any? {
        composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }

    /** json.optString(key), checked non-null with the given expression text. */
    @JvmStatic fun o(json: JSONObject, key: String, expression: String): String =
        checkNotNull(json.optString(key)) { "$expression must not be null" }

    /** builder.append(value).append(suffix).toString() */
    @JvmStatic fun n(builder: StringBuilder, value: Boolean, suffix: String): String = builder.append(value).append(suffix).toString()
}
