/*
 * Holds a fixed list of preset integers and the preferences DataStore used for settings.
 */
package app.home

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val presetValues: List<Int> =
    listOf(0, 80, 60, 40, 30, 20, 15, 10, 8, 5)

val Context.settingsDataStore by preferencesDataStore("ralvonia_settings")
