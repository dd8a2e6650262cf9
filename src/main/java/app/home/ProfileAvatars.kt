/*
 * Stores each profile's chosen avatar index in shared preferences and keeps up to eight recent
 * primary picks as a comma-separated string. Successful sets raise a version counter that
 * observers can watch.
 */
package app.home

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object ProfileAvatars {
    private const val PREFS_NAME = "ralvonia_profile_avatars"
    private const val KEY_RECENT_AVATARS = "__recents"

    /**
     * Rises by one after every accepted set; read-only observers use avatarVersions.
     */
    val avatarVersion = MutableStateFlow(0)
    val avatarVersions = avatarVersion.asStateFlow()

    fun getProfileAvatar(context: Context, profileKey: String): Int? {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The default of -1 fails the range check, so an unset or stale index gives null.
        return prefs.getInt(profileKey, -1).takeIf { it in 0 until ProfileIconTable.count }
    }

    fun setProfileAvatar(context: Context, profileKey: String, value: Int, isPrimary: Boolean) {
        // Indexes outside the icon table are ignored, and the version is not raised.
        if (value !in 0 until ProfileIconTable.count) return
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putInt(profileKey, value).apply()
        if (isPrimary) {
            val recent = listOf(value) + getRecentAvatars(context)
            // distinct keeps first occurrences and take keeps the newest eight. With 1..8 stored,
            // adding 9 puts it first and drops the last stored entry.
            val trimmed = recent.distinct().take(8)
            context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_RECENT_AVATARS, trimmed.joinToString(",")).apply()
        }
        avatarVersion.update { it + 1 }
    }

    fun getRecentAvatars(context: Context): List<Int> {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val raw = prefs.getString(KEY_RECENT_AVATARS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // Entries that are not numbers or that are out of range are skipped, so "3,x,99" yields
        // [3] when the table has fewer than 100 icons.
        return raw.split(',').mapNotNull { it.toIntOrNull() }
            .filter { it in 0 until ProfileIconTable.count }
            .distinct()
            .take(8)
    }

    /** A picture of the profile's own kept in the app's files (profile_avatars/<key>), if one is there. */
    fun customAvatarFile(context: Context, profileKey: String): java.io.File? =
        java.io.File(context.applicationContext.filesDir, "profile_avatars/$profileKey").takeIf { it.isFile }

}
