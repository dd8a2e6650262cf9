/*
 * Edits the settings DataStore once, then collects its data flow into a section action, so read
 * stays suspended while that collection runs.
 */
package app.home

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.ui.compose.LoadedSectionAction

class DataStoreReader {
    suspend fun read() {
        AppStateHolder.appContext.settingsDataStore.edit(RetryBackoff(2, null) as suspend (MutablePreferences) -> Unit)
        AppStateHolder.appContext.settingsDataStore.data.collect(LoadedSectionAction(UiStateCollector.INSTANCE, 5))
    }
}
