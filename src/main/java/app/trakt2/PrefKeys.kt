package app.trakt2

import app.home.StartupProfilePrefs

/**
 * Preference keys of the WeTrakr service. Every value is stored per profile under
 * key(profile, suffix), e.g. key("main", "access") gives "wetrakr:main:access"; the prefix keeps
 * these keys apart from the Ixrivo ones ("p:main:access") in the same secure preferences.
 */
object PrefKeys {
    /**
     * The per-profile suffixes; clearing a profile removes each of them.
     */
    @JvmField
    val keys: List<String> = listOf(
        "access", "refresh", "expires", "enabled", "use_cw", "last_sync", "last_activities",
        "continue_watching_sync_time", "continue_watching_payload", "continue_watching_hidden",
        "watchlist_sync_time", "watchlist_payload", "history_movie_payload", "history_show_payload",
        "library_detail_rev",
    )

    @JvmStatic
    fun key(profile: String, suffix: String): String = "wetrakr:$profile:$suffix"

    @JvmStatic
    fun profileKey(profile: String, suffix: String): String = key(profile, suffix)

    @JvmStatic
    fun scoped(profile: String, suffix: String): String = key(profile, suffix)

    /**
     * The selected profile, trimmed; a blank selection falls back to "main".
     */
    @JvmStatic
    fun currentProfileKey(): String = StartupProfilePrefs.selectedProfile.value.trim().ifBlank { "main" }

    @JvmStatic
    fun activeProfileKey(): String = currentProfileKey()

    @JvmStatic
    fun profileName(): String = currentProfileKey()

    @JvmStatic
    fun currentKey(): String = currentProfileKey()

    @JvmStatic
    fun currentProfile(): String = currentProfileKey()
}
