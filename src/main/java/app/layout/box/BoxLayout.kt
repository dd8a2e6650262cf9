package app.layout.box

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.layout.MeasurePolicy

/** R8 outline of a layout node's first updater steps: the measure policy, then the composition locals. */
object BoxLayout {
    @JvmStatic
    fun <T> initNode(
        composer: Composer, policy: MeasurePolicy, setPolicy: T.(MeasurePolicy) -> Unit,
        locals: CompositionLocalMap, setLocals: T.(CompositionLocalMap) -> Unit,
    ): Composer {
        Updater<T>(composer).set(policy, setPolicy)
        Updater<T>(composer).set(locals, setLocals)
        return composer
    }
}
