package app.trakt2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The WeTrakr twin of app.ixrivo.ProfileRegistry: publishes the selected profile's WeTrakr flags
 * and answers them per profile from the secure preferences ProfileStore opened.
 */
object TraktProfileRegistry {
    /**
     * Starts on the "main" profile with every flag false until updateProfile publishes real values.
     */
    private val profileStateMutable = MutableStateFlow(UiState("main", false, false, false))

    @JvmStatic
    val profileState: StateFlow<UiState> = profileStateMutable.asStateFlow()

    /**
     * A stored, non-blank access token counts as access. Until a store exists every profile reads
     * as having no access and all options off; blank keys map to "main".
     */
    @JvmStatic
    fun hasAccess(profileKey: String): Boolean {
        val prefs = ProfileStore.instance ?: return false
        val token = prefs.getString(PrefKeys.key(profileKey.trim().ifBlank { "main" }, "access"), null)
        return token != null && token.isNotBlank()
    }

    @JvmStatic
    fun isEnabled(profileKey: String): Boolean {
        val prefs = ProfileStore.instance ?: return false
        return prefs.getBoolean(PrefKeys.key(profileKey.trim().ifBlank { "main" }, "enabled"), false)
    }

    @JvmStatic
    fun usesContinueWatching(profileKey: String): Boolean {
        val prefs = ProfileStore.instance ?: return false
        return prefs.getBoolean(PrefKeys.key(profileKey.trim().ifBlank { "main" }, "use_cw"), false)
    }

    /**
     * UiState order is profile key, enabled, continue-watching, access; each value is read fresh.
     */
    @JvmStatic
    fun updateProfile(profileKey: String) {
        val key = profileKey.trim().ifBlank { "main" }
        profileStateMutable.value = UiState(key, isEnabled(key), usesContinueWatching(key), hasAccess(key))
    }
}
