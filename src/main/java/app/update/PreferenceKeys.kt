package app.update

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The updater's settings in the "app_update_settings" DataStore: the time of the last update
 * check ([longKey]) and the release tag the user chose to ignore ([stringKey]).
 */
class PreferenceKeys(context: Context) {
    private val dataStore = context.applicationContext.updateDataStore

    val longKey = longPreferencesKey("last_check_time_millis")
    val stringKey = stringPreferencesKey("dismissed_version_tag")

    /** The ignored release tag, or null when none is stored. */
    val dismissedVersionTagFlow: Flow<String?> = dataStore.data.map { it[stringKey] }

    @Suppress("UNCHECKED_CAST")
    suspend fun setLastCheckTimeMillis(value: Long) {
        dataStore.edit(SaveLongPreference(this, value, null) as suspend (MutablePreferences) -> Unit)
    }

    /** Stores [tag] as the ignored release; null removes it. */
    @Suppress("UNCHECKED_CAST")
    suspend fun setDismissedVersionTag(tag: String?) {
        dataStore.edit(SaveStringPreference(tag, this, null) as suspend (MutablePreferences) -> Unit)
    }
}
