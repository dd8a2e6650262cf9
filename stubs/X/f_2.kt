// Adapter for the R8 name X.f_2: a merged static holder; of it the program calls only material3's internal
// ProvideContentColorTextStyle, from Java with an explicit Composer.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package X

import androidx.compose.material3.internal.ProvideContentColorTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

object f_2 {
    /** ProvideContentColorTextStyle(contentColor, textStyle, content) run with an explicit composer. */
    @JvmStatic fun d(contentColor: Long, textStyle: TextStyle, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) {
        (@Composable {
            ProvideContentColorTextStyle(Color(contentColor.toULong()), textStyle, content as @Composable () -> Unit)
        } as (Composer, Int) -> Unit)(composer, 1)
    }
}
