// Adapter for the R8 outline class p.a_2: snippets R8 outlined from many methods (hash steps of data-class
// hashCode(), and the Updater steps of inlined Layout/Box/Row/Column bodies). Not a library API.
package p

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.layout.MeasurePolicy

object a_2 {
    /** One hashCode step: (hash + value.hashCode()) * multiplier for a long field. */
    @JvmStatic fun c(hash: Int, multiplier: Int, value: Long): Int = (hash + value.hashCode()) * multiplier

    /** One hashCode step: (hash + value.hashCode()) * multiplier for an int field. */
    @JvmStatic fun b(value: Int, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier

    /** One hashCode step: (hash + value.hashCode()) * multiplier for a boolean field. */
    @JvmStatic fun e(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier

    /**
     * The composite-key-hash step of an inlined Layout body: stores the hash on the node through setHash,
     * then applies reconcile to the node.
     */
    @JvmStatic fun p(
        hash: Int, composer: Composer, setHash: Function2<*, Int, Unit>, reconcileComposer: Composer,
        reconcile: Function1<*, Unit>
    ) {
        Updater<Any>(composer).init(hash, setHash as Any.(Int) -> Unit)
        Updater<Any>(reconcileComposer).reconcile(reconcile as Any.() -> Unit)
    }

    /** The remember step of remember { MutableInteractionSource() }: a new source, stored in the current slot. */
    @JvmStatic fun n(composer: Composer): MutableInteractionSource {
        val source = MutableInteractionSource()
        composer.updateRememberedValue(source)
        return source
    }

    /** The first Updater steps of an inlined Layout body: sets the measure policy and the locals; returns the composer. */
    @JvmStatic fun g(
        composer: Composer, policy: MeasurePolicy, setPolicy: Function2<*, MeasurePolicy, Unit>,
        locals: CompositionLocalMap, setLocals: Function2<*, CompositionLocalMap, Unit>
    ): Composer {
        Updater<Any>(composer).set(policy, setPolicy as Any.(MeasurePolicy) -> Unit)
        Updater<Any>(composer).set(locals, setLocals as Any.(CompositionLocalMap) -> Unit)
        return composer
    }
}
