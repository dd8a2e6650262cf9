/*
 * Builds one Preferences DataStore lazily, the first time the delegated property is read from a
 * Context, and returns that same instance on every later read. getValue takes the application
 * context, asks migrationsProvider for migrations and creates the store in the file named by name.
 * It uses double-checked locking on a volatile field so that concurrent first reads create only
 * one store.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class DataStoreDelegate(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val migrationsProvider: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    private val lock = Any()

    @Volatile
    private var cached: DataStore<Preferences>? = null

    override operator fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        // The fast path reads the volatile field without locking. The second null check under the
        // lock stops a thread that was waiting from creating a second store for the same file.
        return cached ?: synchronized(lock) {
            if (cached == null) {
                val appContext = thisRef.applicationContext
                val handler = corruptionHandler
                val migrations = migrationsProvider(appContext)
                cached = PreferenceDataStoreFactory.create(
                    corruptionHandler = handler,
                    migrations = migrations,
                    scope = scope
                ) {
                    appContext.preferencesDataStoreFile(name)
                }
            }
            cached!!
        }
    }
}
