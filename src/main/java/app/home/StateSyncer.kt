/*
 * Writes the current in-memory settings to the settings DataStore. The shared mutex makes
 * concurrent syncs run one after another. Each sync reads the state only after taking the lock, so
 * it saves the newest value.
 */
package app.home

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit

class StateSyncer {
    suspend fun sync() {
        val lock = AppStateHolder.mutex
        lock.lock()
        try {
            val state = AppStateHolder.uiState.value
            AppStateHolder.appContext.settingsDataStore.edit(
                // Persists the current settings
                PreferenceSaver(state, null) as suspend (MutablePreferences) -> Unit
            )
        } finally {
            lock.unlock()
        }
    }
}
