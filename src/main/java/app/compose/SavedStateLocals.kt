/*
 * Resolves Compose's saved-state registry owner local by reflection. If the class lookup, the
 * invocation or the cast fails, or the result is null, it falls back to a static local whose
 * default is null.
 */
package app.compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.savedstate.SavedStateRegistryOwner
import app.savedstate.TraktList

object SavedStateLocals {
    @Suppress("DEPRECATION")
    val localSavedStateRegistry =
        runCatching {
            val cls =
                TraktList::class.java.classLoader!!
                    .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            val getter = cls.getMethod("getLocalSavedStateRegistryOwner")
            // The reflected local is used only when the getter carries no Deprecated annotation. A
            // deprecated getter makes let yield null, which also selects the fallback.
            getter.annotations.none { it is Deprecated }.takeIf { it }?.let {
                @Suppress("UNCHECKED_CAST")
                getter.invoke(null)
                    as? ProvidableCompositionLocal<SavedStateRegistryOwner>
            }
        }.getOrNull()
            ?: staticCompositionLocalOf { null }
}
