package app.json

import com.ralvonia.tv.data.home.HomeMetaItem
import org.json.JSONArray
import org.json.JSONObject

/** A stored JSON array payload; null, blank or malformed text gives an empty array. */
fun parseArray(payload: String?): JSONArray = MathUtils.parseArray(payload)

/** A stored JSON object payload; null, blank or malformed text gives an empty object. */
fun parseObject(payload: String?): JSONObject {
    if (payload.isNullOrBlank()) return JSONObject()
    return runCatching { JSONObject(payload) }.getOrElse { JSONObject() }
}

/** This stored JSON array payload parsed (see [parseArray]). */
fun String?.toJsonArray(): JSONArray = parseArray(this)

/** True when the item has a certificate and a positive rating. */
fun HomeMetaItem.hasCertificateAndRating(): Boolean = certificate.isNotBlank() && rating > 0.0

/** True when the item has a poster URL. */
val HomeMetaItem.hasPoster: Boolean
    get() = !posterUrl.isNullOrBlank()
