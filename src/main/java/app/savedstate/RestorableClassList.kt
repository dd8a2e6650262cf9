/*
 * Collects class names in a mutable set and, because it registers itself as a saved-state provider
 * when constructed, writes them into the saved bundle as a string list under KEY.
 */
package app.savedstate

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry

internal class RestorableClassList(
    registry: SavedStateRegistry
) : SavedStateRegistry.SavedStateProvider {
    companion object {
        const val SERVICE_KEY = "androidx.savedstate.Restarter"
        const val KEY = "classes_to_restore"
    }
    val classes = mutableSetOf<String>()
    init {
        registry.registerSavedStateProvider(SERVICE_KEY, this)
    }
    override fun saveState(): Bundle = bundleOf().apply {
        putStringArrayList(KEY, ArrayList(classes))
    }
}
