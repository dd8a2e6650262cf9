// Adapter for the R8 name i0.a_2 = androidx.compose.ui.ComposedModifierKt (merged with ZIndexModifierKt):
// materializeModifier, which the inlined Box/Row/Column/Layout bodies call with their explicit Composer, is
// hidden from Kotlin (deprecated, "use materialize"), so Kotlin code reaches it here through materialize.
package i0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object a_2 {
    /** ComposedModifierKt.materializeModifier(composer, modifier) */
    @JvmStatic fun c(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
