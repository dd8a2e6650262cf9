package app.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.SettingsState

/**
 * The phone settings' account details: the bellebex services switched on, the region and the
 * languages of the current settings. Shown while visible; onDismiss only closes it, the caller
 * owns the flag.
 */
@Composable
fun AccountSheet(visible: Boolean, settings: SettingsState, onDismiss: () -> Unit) {
    if (!visible) return
    val services = settings.bellebexService.enabledNames()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        title = { Text("Account details") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                AccountLine("Bellebex services", if (services.isEmpty()) "None" else services.joinToString(", "))
                AccountLine("Region", settings.settings.region)
                // The phone settings' "Preferred language" picker (MobileRegionPickers) sets the
                // settings' language, so the sheet beside it shows that value.
                AccountLine("Preferred language", settings.settings.language)
            }
        },
        containerColor = Color(0xFF1E1E1E),
        titleContentColor = Color.White,
        textContentColor = Color(0xFFE0E0E0)
    )
}

@Composable
private fun AccountLine(label: String, value: String) {
    Text("$label: $value", fontSize = 14.sp)
}
