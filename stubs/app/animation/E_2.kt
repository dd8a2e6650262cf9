// Adapter for the R8 name app.animation.E_2: a merged lambda group placed in material3, dispatching on an int id.
// The program uses id 0, material3 Button's content: a Row at least the button's minimum size, padded by the
// content padding, centring the button's RowScope content.
package app.animation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class E_2(private val id: Int, private val contentPadding: PaddingValues, private val content: Function3<RowScope, Composer, Int, Unit>) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (id != 0) throw UnsupportedOperationException("E_2 id $id is not written")
        (@Composable {
            Row(
                Modifier.defaultMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight).padding(contentPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = content as @Composable RowScope.() -> Unit,
            )
        } as (Composer, Int) -> Unit)(composer, 1)
    }
}
