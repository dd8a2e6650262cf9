// Adapter for the R8 name B.t_2: androidx.compose.foundation.layout.BoxKt. Only the content-less Box,
// which is @Composable and is called here with an explicit composer.
package B

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object t_2 {
    /** Box(modifier) */
    @JvmStatic fun a(modifier: Modifier, composer: Composer, changed: Int) {
        (@Composable { Box(modifier) } as (Composer, Int) -> Unit)(composer, 1)
    }
}
