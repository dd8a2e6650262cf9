// Adapter for the R8 name I0.g_2 = androidx.compose.ui.node.ComposeUiNode.Companion: the node factory and the
// node setters that the inlined Box/Row/Column/Layout bodies hand to the Composer and its Updater
// (b Constructor, d SetModifier, e SetResolvedCompositionLocals, f SetMeasurePolicy, g SetCompositeKeyHash,
// h ApplyOnDeactivatedNodeAssertion). ComposeUiNode is internal (published API) to compose-ui, so Kotlin code
// reaches them here, typed on the node as Any: each is the library's own function value.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package I0

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

object g_2 {
    /** ComposeUiNode.Constructor */
    @JvmField val b: () -> Any = ComposeUiNode.Constructor

    /** ComposeUiNode.SetModifier */
    @JvmField val d: Any.(Modifier) -> Unit = ComposeUiNode.SetModifier as Any.(Modifier) -> Unit

    /** ComposeUiNode.SetResolvedCompositionLocals */
    @JvmField val e: Any.(CompositionLocalMap) -> Unit =
        ComposeUiNode.SetResolvedCompositionLocals as Any.(CompositionLocalMap) -> Unit

    /** ComposeUiNode.SetMeasurePolicy */
    @JvmField val f: Any.(MeasurePolicy) -> Unit = ComposeUiNode.SetMeasurePolicy as Any.(MeasurePolicy) -> Unit

    /** ComposeUiNode.SetCompositeKeyHash */
    @JvmField val g: Any.(Int) -> Unit = ComposeUiNode.SetCompositeKeyHash as Any.(Int) -> Unit

    /** ComposeUiNode.ApplyOnDeactivatedNodeAssertion */
    @JvmField val h: Any.() -> Unit = ComposeUiNode.ApplyOnDeactivatedNodeAssertion as Any.() -> Unit
}
