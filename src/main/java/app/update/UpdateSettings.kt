/*
 * Gives Context a Preferences DataStore stored in the file app_update_settings.
 */
package app.update

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.updateDataStore by preferencesDataStore(name = "app_update_settings")
