package dialogs

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shown when the startup check fails: retry (busy while the retry runs), open help, or close the
 * app. Dismissing the dialog closes it the same way as the close button.
 */
@Composable
fun StartupErrorDialog(
    busy: Boolean,
    onRetry: () -> Unit,
    onHelp: () -> Unit,
    onClose: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text("Could not start") },
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (busy) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp))
                }
                Text(if (busy) "  Checking again..." else "The app could not finish starting. Check your connection and try again.")
            }
        },
        confirmButton = {
            TextButton(onClick = onRetry, enabled = !busy) { Text("Retry") }
        },
        dismissButton = {
            Row {
                TextButton(onClick = onHelp) { Text("Help") }
                TextButton(onClick = onClose) { Text("Close") }
            }
        },
    )
}
