package app.home

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal object StartupProfilePrefs {

    private const val PREFS_NAME = "ralvonia_startup_flow"

    private const val KEY_LAST_SELECTED_PROFILE = "last_selected_profile_key"
    private const val KEY_CONTINUE_WITHOUT_PRO  = "continue_without_pro"

    // Latest selected profile key; "main" when none is set
    private val selectedProfileFlow = MutableStateFlow("main")
    val selectedProfile: StateFlow<String> = selectedProfileFlow.asStateFlow()

    private val lock = Any()

    // ─── Startup Profile ───

    fun getLastSelectedProfile(context: Context): String? {
        // Reading also publishes, so observers pick up the stored key after a restart.
        val value = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_LAST_SELECTED_PROFILE, null)
        // Publish it so all observers see the stored key
        publishProfile(value)
        return value
    }

    fun saveSelectedProfile(context: Context, key: String?) {
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .apply {
                // Null removes the entry, so a later read returns null rather than "main".
                if (key == null) remove(KEY_LAST_SELECTED_PROFILE)
                else putString(KEY_LAST_SELECTED_PROFILE, key)
            }
            .apply()

        // The raw key is stored, but the flow and both registries get the trimmed key, or "main"
        // if it is blank.
        publishProfile(key)

        // Propagate the profile change; failures are ignored
        val safeKey = key?.trim().orEmpty().ifBlank { "main" }

        // Each call is wrapped on its own so one failing does not stop the other.
        runCatching { app.ixrivo.ProfileRegistry.updateProfile(safeKey) }

        runCatching { app.trakt.WatchedHistory.setProfile(safeKey) }
    }

    // Publishes the trimmed key, or "main" when it is blank
    fun publishProfile(key: String?) {
        val safeKey = key?.trim().orEmpty().ifBlank { "main" }
        // StateFlow ignores an equal value, so republishing the same key does not notify
        // collectors again.
        selectedProfileFlow.value = safeKey
    }

    // ─── Continue Without Pro — cleared at most once per process ───
    fun setContinueWithoutPro(context: Context) {
        // Persisted so the choice survives a restart.
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_CONTINUE_WITHOUT_PRO, true)
            .apply()
    }

    private var continueWithoutProCleared = false

    fun clearContinueWithoutPro(context: Context) {
        // Check and set happen under the lock, so concurrent callers remove the key only once.
        synchronized(lock) {
            if (continueWithoutProCleared) return
            context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_CONTINUE_WITHOUT_PRO)
                .apply()
            // The flag lives in memory only, so each new process clears the stored value once
            // more.
            continueWithoutProCleared = true
        }
    }

    @Volatile var flowChecked = false
}
