/*
 * Asks the OpenSubtitles download endpoint for a link to one file. fetch first posts the file id
 * with API key 0. It retries keys 1 onward, in order, only when that first answer is 406 or 429.
 * The first successful answer is parsed by linkOf, and every other outcome gives null. Each
 * response is closed by use before the next request is sent.
 */
package app.subtitles

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class SubtitleDownloadFetcher(val fileId: String) {
    suspend fun fetch(): String? {
        val json: String = JSONObject().put("file_id", fileId).toString()
        val body: RequestBody = json.toRequestBody("application/json".toMediaType())
        val retryWithOtherKeys: Boolean = requestDownload(body, 0).use { offer ->
            if (offer.isSuccessful) {
                return linkOf(offer)
            }
            // Only 406 and 429 lead on to the other keys; any other failure status ends the fetch
            // with null.
            val d: Int = offer.code
            d == 406 || d == 429
        }
        if (!retryWithOtherKeys) {
            return null
        }
        // Rejected or rate-limited: try the remaining API keys in order
        for (i in 1 until OpenSubtitlesParser.apiKeys.size) {
            // Inside this loop, a failed status of any code just moves on to the next key.
            requestDownload(body, i).use { offer2 ->
                if (offer2.isSuccessful) {
                    return linkOf(offer2)
                }
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        fun requestDownload(body: RequestBody, apiKeyIndex: Int): Response {
            val client: OkHttpClient = HttpHolder.client
            val builder: Request.Builder = Request.Builder()
            builder.url("https://api.opensubtitles.com/api/v1/download")
            builder.headers(HttpHolder.headersFor(apiKeyIndex).build())
            builder.method("POST", body)
            return client.newCall(builder.build()).execute()
        }

        private fun linkOf(response: Response): String? {
            val responseBody = response.body ?: return null
            // A body that is not a JSON object makes JSONObject throw, and fetch does not catch
            // it.
            val string: String = responseBody.string()
            val optString: String = JSONObject(string).optString("link", "")
            if (optString.isBlank()) {
                return null
            }
            return optString
        }
    }
}
