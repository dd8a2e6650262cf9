package app.subtitles

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The client for the Stremio OpenSubtitles v3 add-on (opensubtitles-v3.strem.io) searches. */
object StremioHttp {
    @JvmStatic
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10L, TimeUnit.SECONDS)
        .readTimeout(15L, TimeUnit.SECONDS)
        .build()
}
