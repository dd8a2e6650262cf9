package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * The program's kind of ScreenContentLambda4 (moved out of ScreenContentLambda4.kt, whose other kinds
 * belong to places that are not in the build; that file stays out): the PIN entry's boxes (PinEntryField,
 * Screens.kt:1809), the field's decoration. [input] is the PIN typed so far and [flagState] whether the
 * field has the focus; the node calls of the shrunk build are the layouts they emit (a Row of Boxes).
 */
class ScreenContentLambda4(
    val input: Any,
    val flagState: MutableState<Boolean>,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        if ((((p3 as Number).toInt() and 17) != 16) || !composer.skipping) {
            (@Composable { PinBoxes() } as (Composer, Int) -> Unit)(composer, 1)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    @Composable
    private fun PinBoxes() {
        val contentColor = Color.White
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // There are always exactly four boxes. A PIN longer than four characters still draws four.
            for (index in 0 until 4) {
                val pin = input as String
                // True for each box covered by an entered character. PIN "12" fills boxes 0 and 1.
                val filled = index < pin.length
                // The box after the last entered digit is highlighted while focused; clamped to 3 so a
                // full PIN still highlights the last box.
                val highlighted = flagState.value && index == pin.length.coerceAtMost(3)
                // The 2-unit border uses the full content colour on the highlighted box, 45% alpha on
                // filled boxes and 16% on empty ones.
                val borderColor = when {
                    highlighted -> contentColor
                    filled -> contentColor.copy(alpha = 0.45f)
                    else -> contentColor.copy(alpha = 0.16f)
                }
                Box(
                    Modifier
                        .size(52.dp, 58.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(4279704096L), RectangleShape)
                        .border(2.dp, borderColor, RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Filled boxes show a bullet and never the character itself.
                    Text(if (filled) "\u2022" else "", color = contentColor, style = MaterialTheme.typography.headlineSmall)
                }
            }
        }
    }
}
