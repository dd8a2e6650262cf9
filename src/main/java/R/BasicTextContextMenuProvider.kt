/*
 * Holds a b_2 in observable state c only while the suspend call a runs, and ContextMenu renders
 * lambda a only while c is set.
 */
package R

import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.ComposableLambda

class BasicTextContextMenuProvider(val a: ComposableLambda) : f_2 {

    val c = mutableStateOf<b_2?>(null)
    val b = MutatorMutex()

    @Composable
    fun ContextMenu(value: () -> Unit) {
        c.value?.let { provider ->
            a.invoke(provider, provider.a, value, currentComposer, 0)
        }
    }


    override suspend fun a(scope: e_2) {
        b_2(scope).let {
            // MutatorMutex cancels any earlier mutate still running, so only one b_2 is shown at a
            // time, and finally clears c even on cancellation.
            b.mutate {
                c.value = it
                try {
                    it.b.f()
                } finally {
                    c.value = null
                }
            }
        }
    }
}
