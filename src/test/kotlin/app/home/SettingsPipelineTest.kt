package app.home

import com.ralvonia.tv.run.awaitValue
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
        // Read afresh each time: a collection that starts while the write lands can miss it.
        val stored = awaitValue("theme 7 in the settings store", 20_000) {
            runBlocking { app.settingsDataStore.data.first() }.takeIf { it[tvSettingsBgThemeKey] == 7 }
        }
        assertEquals(7, stored[tvSettingsBgThemeKey])
        assertEquals(7, AppStateHolder.uiStateFlow.value.tvSettingsBackgroundTheme)
    }
}
