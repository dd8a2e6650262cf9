package app.home

import androidx.datastore.preferences.core.edit

class DataStoreReader {
    suspend fun read() {
        // Settings are normalized and written first. The collect then suspends until cancelled.
        appContext.settingsDataStore.edit { normalizeAndPersist(it) }
        appContext.settingsDataStore.data.collect { onSettingsChanged(it) }
    }
}
