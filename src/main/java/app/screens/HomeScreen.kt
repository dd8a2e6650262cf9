package app.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.BellebexUserInfo

/**
 * The route cloud_manager: the cloud manager (CloudManagerComponents.CloudManagerScreen). onPlay receives the
 * resolved URL, the provider id and the file name.
 */
@Composable
fun HomeScreen(
    userId: String,
    isPremium: Boolean,
    onBack: () -> Any?,
    onPlay: (String, String, String) -> Unit,
    onShowPaywall: () -> Any?
) {
    CloudManagerComponents.CloudManagerScreen(userId, isPremium, onBack, onPlay, onShowPaywall)
}

/** The linked account and its API key: add a key, or see the account and remove its key. */
@Composable
internal fun ApiKeyRow(
    hasKey: Boolean,
    accountInfo: BellebexUserInfo?,
    saving: Boolean,
    removing: Boolean,
    onSave: (String) -> Unit,
    onRemove: () -> Unit
) {
    if (hasKey) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The linked account: name, Premium/Free badge and days left.
            CloudLinkedAccountRemoveStrip(accountInfo, false)(Modifier.weight(1f), Alignment.Start)
            Button(onClick = onRemove, enabled = !removing) { Text(if (removing) "Removing..." else "Remove key") }
        }
    } else {
        var key by remember { mutableStateOf("") }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = key,
                onValueChange = { key = it },
                label = { Text("API key") },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(8.dp))
            Button(onClick = { onSave(key) }, enabled = !saving) { Text(if (saving) "Adding..." else "Add") }
        }
    }
}
