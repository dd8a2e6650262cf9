// Adapter for the R8 name k1.j_2: androidx.compose.ui.viewinterop.AndroidView_androidKt. R8 dropped the
// constant onReset (null); the remaining lambda is onRelease.
package k1

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

object j_2 {
    /** AndroidView(factory, modifier, onReset = null, onRelease, update) run with an explicit composer. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun a(
        factory: Function1<*, *>, modifier: Modifier, onRelease: Function1<*, *>, update: Function1<*, *>,
        composer: Composer, changed: Int
    ) {
        (@Composable {
            AndroidView(
                factory = factory as (Context) -> View,
                modifier = modifier,
                onReset = null,
                onRelease = onRelease as (View) -> Unit,
                update = update as (View) -> Unit,
            )
        } as (Composer, Int) -> Unit)(composer, 1)
    }
}
