/*
 * Renders one label as Material 3 text whose look depends on kind. Kind 0 centres muted body text
 * in a padded, full-width box. Every other kind uses titleSmall and differs only in weight and
 * line limit.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Composable text content: a padded grid message (kind 0) or a button label (other kinds). */
class ButtonContent(private val label: String, private val kind: Int) {
    @Composable
    fun Content() {
        when (kind) {
            0 -> Box(
                Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 48.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(label, color = AppColors.mutedText, style = MaterialTheme.typography.bodyLarge)
            }
            // Kind 1 is the only SemiBold variant; kind 2 and the fallback branch both use Medium.
            1 -> Text(label, style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold))
            // Kind 2 may wrap onto several lines. Any other kind, including negative values, falls
            // to the single-line branch below.
            2 -> Text(label, style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium))
            else -> Text(
                label,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}
