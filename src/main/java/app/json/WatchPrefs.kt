package app.json

import android.content.Context
import android.content.SharedPreferences

/**
 * The WeTrakr secure preference store (the same store as SyncUtils2.getSecurePreferences).
 */
object WatchPrefs {
    @JvmStatic
    fun getSecurePrefs(context: Context): SharedPreferences = SyncUtils2.getSecurePreferences(context)
}
