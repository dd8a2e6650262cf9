package app.json

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.home.AppNavLambdas
import app.toast.EmergencyMessageOverlay

/**
 * Static helpers the tree calls as DialogScreens.*: the shared application context and the remote
 * text cache. A fetched remote file is kept under its URL in "ralvonia_remote_map", with the time
 * it was stored (epoch ms) under the same URL in "ralvonia_remote_map_meta"; readers fall back to
 * it when a download fails.
 */
object DialogScreens {

    /** The application context; set together with MathUtils.appContext. */
    @JvmField
    @Volatile
    var appContext: Context? = null

    @JvmStatic
    val context: Context?
        get() = appContext

    /** Stores [text] as the cached copy of [url] and records when. Without a context nothing is stored. */
    @JvmStatic
    fun cacheText(url: String, text: String) {
        val ctx = appContext ?: return
        runCatching {
            ctx.getSharedPreferences("ralvonia_remote_map", Context.MODE_PRIVATE).edit()
                .putString(url, text)
                .apply()
            ctx.getSharedPreferences("ralvonia_remote_map_meta", Context.MODE_PRIVATE).edit()
                .putLong(url, System.currentTimeMillis())
                .apply()
        }
    }

    @JvmStatic
    fun cacheResponse(url: String, text: String) = cacheText(url, text)

    @JvmStatic
    fun cacheRemoteJson(url: String, text: String) = cacheText(url, text)

    @JvmStatic
    fun saveRemoteUrl(url: String, text: String) = cacheText(url, text)

    @JvmStatic
    fun writeCachedUrl(url: String, text: String) = cacheText(url, text)

    @JvmStatic
    fun put(url: String, text: String) = cacheText(url, text)

    /**
     * The cached copy of [url] when it was stored less than [maxAgeMs] ago (the time kept in
     * "ralvonia_remote_map_meta"), else null. Without a context, or with no copy, null.
     */
    @JvmStatic
    fun readCachedUrl(maxAgeMs: Long, url: String): String? {
        val ctx = appContext ?: return null
        return runCatching {
            val cached = ctx.getSharedPreferences("ralvonia_remote_map", Context.MODE_PRIVATE)
                .getString(url, null) ?: return null
            val storedAt = ctx.getSharedPreferences("ralvonia_remote_map_meta", Context.MODE_PRIVATE)
                .getLong(url, 0L)
            val age = System.currentTimeMillis() - storedAt
            cached.takeIf { age in 0L until maxAgeMs }
        }.getOrNull()
    }

    /**
     * The app-wide overlay composed after the nav host (MainActivityContent): the emergency
     * message banner along the bottom edge and the toast host, which AppNavLambdas(1) places at the
     * bottom centre, lifted by the banner's height while the banner shows.
     */
    @JvmStatic
    @Composable
    fun DialogHost() {
        val toastHost = remember { AppNavLambdas(1) }
        Box(modifier = Modifier.fillMaxSize()) {
            EmergencyMessageOverlay(Modifier.align(Alignment.BottomCenter), true) { modifier, bottomPadding ->
                toastHost(modifier, bottomPadding)
            }
        }
    }
}
