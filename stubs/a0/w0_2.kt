// Stand-in for the R8 name a0.w0_2: a merged lambda group placed in androidx.compose.material3 whose bodies are
// not in the tree. Only the id that is called: 2, the content of a cloud-manager provider card (its label).
package a0

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class w0_2(
    private val isActive: Boolean,
    private val label: String,
    private val isFocused: MutableState<Boolean>,
    private val id: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        (@Composable {
            // The active or focused provider reads in full white, the others dimmed.
            Text(
                label,
                Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                color = if (isActive || isFocused.value) Color.White else Color.White.copy(alpha = 0.6f),
                fontSize = 14.sp,
                fontWeight = if (isActive) FontWeight.SemiBold else FontWeight.Normal
            )
        } as (Composer, Int) -> Unit)(composer, changed)
    }
}
