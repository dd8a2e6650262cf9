package app.subtitles

import okhttp3.Headers
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The OpenSubtitles REST client: one shared OkHttp client and the request headers for the API key
 * at a given index of [OpenSubtitlesParser.apiKeys] (the download call rotates through them on
 * 406 and 429).
 */
object HttpHolder {
    @JvmStatic
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(20L, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    fun headersFor(apiKeyIndex: Int): Headers.Builder =
        Headers.Builder()
            .add("Api-Key", OpenSubtitlesParser.apiKeys[apiKeyIndex])
            .add("User-Agent", "RalvoNia/3.0.0")
            .add("Accept", "application/json")
            .add("Content-Type", "application/json")
}
