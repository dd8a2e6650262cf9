// Adapter for the R8 outline class W3.a_2: snippets R8 outlined from many methods (the first Updater steps
// of inlined Layout bodies, string building). Not a library API.
package W3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.layout.MeasurePolicy

object a_2 {
    /** Sets the measure policy and the locals on the node being emitted; returns the composer. */
    @JvmStatic fun h(
        composer: Composer, policy: MeasurePolicy, setPolicy: Function2<*, MeasurePolicy, Unit>,
        locals: CompositionLocalMap, setLocals: Function2<*, CompositionLocalMap, Unit>
    ): Composer {
        Updater<Any>(composer).set(policy, setPolicy as Any.(MeasurePolicy) -> Unit)
        Updater<Any>(composer).set(locals, setLocals as Any.(CompositionLocalMap) -> Unit)
        return composer
    }

    /** The same steps as [h] (R8 kept a second copy of the outline). */
    @JvmStatic fun i(
        composer: Composer, policy: MeasurePolicy, setPolicy: Function2<*, MeasurePolicy, Unit>,
        locals: CompositionLocalMap, setLocals: Function2<*, CompositionLocalMap, Unit>
    ): Composer = h(composer, policy, setPolicy, locals, setLocals)

    /**
     * The tail of an inlined Box/Column around a child node: closes the two innermost nodes and tells whether a
     * trace is in progress (so the caller ends its trace event).
     */
    @JvmStatic fun w(composer: Composer): Boolean {
        composer.endNode()
        composer.endNode()
        return isTraceInProgress()
    }
}
