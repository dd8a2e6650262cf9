/*
 * Downloads a JSON array of backdrop entries over the shared ImagePrefetcher HTTP client and turns
 * it into ProfilePickerBackdropItem values. A non-success status, a missing body, malformed JSON
 * or a thrown network error all end in an empty list instead of an exception.
 */
package app.screens

import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import org.json.JSONArray

class AdultBackgroundFetcher(private val scope: CoroutineScope) {
    suspend fun fetch(): List<ProfilePickerBackdropItem> = runCatching {
        val request = Request.Builder()
            .url("https://files.example/profile/adult_background.json")
            .header("Accept", "application/json")
            .build()
        // execute blocks the calling thread until the response arrives, and use closes the
        // response on every exit, including the early returns.
        val response = ImagePrefetcher.httpClient.newCall(request).execute()
        response.use { resp ->
            if (!resp.isSuccessful) return@runCatching emptyList<ProfilePickerBackdropItem>()
            val body = resp.body ?: return@runCatching emptyList<ProfilePickerBackdropItem>()
            val array = JSONArray(body.string())
            buildList(array.length()) {
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i) ?: continue
                    val title = item.optString("title").trim()
                    val background = item.optString("background").trim()
                    val logo = item.optString("logo").trim()
                    // Entries that are not objects, or that lack a title or background, are
                    // dropped; logo may stay blank. The title doubles as the id, so two entries
                    // with the same title get equal ids.
                    if (title.isBlank() || background.isBlank()) continue

                    add(ProfilePickerBackdropItem(
                        id = title,
                        title = title,
                        backdropPath = background,
                        logoPath = logo,
                        isKidsSafe = item.optString("type").equals("kids", ignoreCase = true)
                    ))
                }
            }
        }
    }.getOrElse { emptyList() }
}
