// Adapter for the R8 name k1.j_2: androidx.compose.ui.viewinterop.AndroidView_androidKt. R8 kept four of
// AndroidView's five parameters (factory, modifier, one release/reset callback, update); the only caller
// passes a remembered callback that captures nothing, taken here as onRelease (onReset stays null).
package k1

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

object j_2 {
    /** AndroidView(factory, modifier, onRelease = release, update) run with an explicit composer. */
    @JvmStatic fun a(
        factory: (Context) -> View, modifier: Modifier, release: (View) -> Unit, update: (View) -> Unit,
        composer: Composer, changed: Int
    ) {
        (@Composable {
            AndroidView(factory = factory, modifier = modifier, onRelease = release, update = update)
        } as (Composer, Int) -> Unit)(composer, 1)
    }
}
