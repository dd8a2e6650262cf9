/*
 * Reads and writes one profile's tokens and cached sync payloads in secure shared preferences.
 * Every key is namespaced through PrefKeys.key with the profile name. Token changes are written
 * synchronously with commit and then reported to TraktProfileRegistry, while sync data is written
 * with apply. Creating a store also publishes its preferences in the shared instance field.
 */
package app.trakt2

import android.content.Context
import android.content.SharedPreferences
import app.json.SyncUtils2

class ProfileStore(
    context: Context,
    profileKey: String,
) {
    companion object {
        val lock = Object()

        /**
         * The secure preferences of the last store created; TraktProfileRegistry reads the
         * per-profile flags from it, and it stays null until a store exists.
         */
        @JvmField
        @Volatile
        var instance: SharedPreferences? = null
    }

    /**
     * Whitespace is trimmed and a blank key becomes "main", so " " and "" both use the main
     * profile's keys.
     */
    val profileName = profileKey.trim().ifBlank { "main" }

    /**
     * Each construction overwrites the shared instance, so the most recently created store's
     * preferences are the ones published.
     */
    val prefs: SharedPreferences = SyncUtils2.getSecurePreferences(context.applicationContext).also { instance = it }

    val accessToken: String? get() = prefs.getString(PrefKeys.key(profileName, "access"), null)

    fun getContinueWatchingPayload(): String? = prefs.getString(PrefKeys.key(profileName, "continue_watching_payload"), null)

    fun getHistoryMoviePayload(): String? = prefs.getString(PrefKeys.key(profileName, "history_movie_payload"), null)

    fun getHistoryShowPayload(): String? = prefs.getString(PrefKeys.key(profileName, "history_show_payload"), null)

    fun getWatchlistPayload(): String? = prefs.getString(PrefKeys.key(profileName, "watchlist_payload"), null)

    fun clearTokens() {
        prefs
            .edit()
            .remove(PrefKeys.key(profileName, "access"))
            .remove(PrefKeys.key(profileName, "refresh"))
            .remove(PrefKeys.key(profileName, "expires"))
            .commit()
        // Refreshes the profile that PrefKeys reports as current, which may differ from this
        // store's profileName.
        TraktProfileRegistry.updateProfile(PrefKeys.currentProfile())
    }

    /**
     * Removes cached sync state, including last_activities, so a later activities check has
     * nothing stored to match; tokens and the enabled flag are kept.
     */
    fun clearSyncData() {
        prefs
            .edit()
            .remove(PrefKeys.key(profileName, "last_sync"))
            .remove(PrefKeys.key(profileName, "last_activities"))
            .remove(PrefKeys.key(profileName, "continue_watching_sync_time"))
            .remove(PrefKeys.key(profileName, "continue_watching_payload"))
            .remove(PrefKeys.key(profileName, "continue_watching_hidden"))
            .remove(PrefKeys.key(profileName, "watchlist_sync_time"))
            .remove(PrefKeys.key(profileName, "watchlist_payload"))
            .remove(PrefKeys.key(profileName, "history_movie_payload"))
            .remove(PrefKeys.key(profileName, "history_show_payload"))
            .remove(PrefKeys.key(profileName, "library_detail_rev"))
            .apply()
    }

    fun saveContinueWatching(syncTime: String, payload: String) {
        prefs
            .edit()
            .putString(PrefKeys.key(profileName, "continue_watching_sync_time"), syncTime)
            .putString(PrefKeys.key(profileName, "continue_watching_payload"), payload)
            .apply()
    }

    fun saveHistory(moviePayload: String, showPayload: String) {
        prefs
            .edit()
            .putString(PrefKeys.key(profileName, "history_movie_payload"), moviePayload)
            .putString(PrefKeys.key(profileName, "history_show_payload"), showPayload)
            .apply()
    }

    /**
     * Also marks the profile enabled, and the write is committed before the registry refresh for
     * this profile.
     */
    fun saveTokens(accessExpiresAt: Long, accessToken: String, refreshToken: String) {
        prefs
            .edit()
            .putString(PrefKeys.key(profileName, "access"), accessToken)
            .putString(PrefKeys.key(profileName, "refresh"), refreshToken)
            .putLong(PrefKeys.key(profileName, "expires"), accessExpiresAt)
            .putBoolean(PrefKeys.key(profileName, "enabled"), true)
            .commit()
        TraktProfileRegistry.updateProfile(profileName)
    }
}
