/*
 * Wraps the store returned by SyncUtils.getSecurePreferences and reads or writes token and
 * continue-watching entries under fixed keys.
 */
package app.trakt

import android.content.Context
import android.content.SharedPreferences
import app.json.SyncUtils

class SyncPrefs(context: Context) {
    val prefs: SharedPreferences

    init {
        val applicationContext = context.applicationContext
        // The application context is used, so the wrapper does not hold an Activity.
        prefs = SyncUtils.getSecurePreferences(applicationContext)
    }

    fun getContinueWatchingSyncTime(): String? {
        return prefs.getString("continue_watching_sync_time", null)
    }

    /**
     * apply writes asynchronously, and a null token removes its key, since SharedPreferences
     * treats putString with null as a removal.
     */
    fun saveTokens(expiresAt: Long, accessToken: String?, refreshToken: String?) {
        prefs.edit()
            .putString("access", accessToken)
            .putString("refresh", refreshToken)
            .putLong("expires", expiresAt)
            .apply()
    }

    /**
     * Time and payload share one edit, so they are committed together.
     */
    fun saveContinueWatching(syncTime: String, payload: String) {
        prefs.edit()
            .putString("continue_watching_sync_time", syncTime)
            .putString("continue_watching_payload", payload)
            .apply()
    }

    companion object {
        @Volatile
        private var cachedPrefs: SharedPreferences? = null
        private val lock = Any()
    }
}
