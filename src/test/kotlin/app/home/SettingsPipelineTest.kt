package app.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsPipelineTest {

    /** RalvoNiaApp starts DataStoreReader, which opens the ready gate; a later change is written to disk. */
    @Test
    fun aSettingChangedAfterStartIsWrittenToTheSettingsStore() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        withTimeout(20_000) { AppStateHolder.readyGate.await() }
        AppStateHolder.updateState { it.copy(tvSettingsBackgroundTheme = 7) }
        // Each read starts a new collection of the store: one running collection can miss a write
        // that lands while it starts.
        val stored = withTimeout(20_000) {
            var read = app.settingsDataStore.data.first()
            while (read[tvSettingsBgThemeKey] != 7) {
                delay(100)
                read = app.settingsDataStore.data.first()
            }
            read
        }
        assertEquals(7, stored[tvSettingsBgThemeKey])
        assertEquals(7, AppStateHolder.uiStateFlow.value.tvSettingsBackgroundTheme)
    }
}
