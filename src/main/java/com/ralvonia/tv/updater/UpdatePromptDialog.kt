/*
 * Shows the update prompt as an AlertDialog driven by UpdateViewModel's uiState. It appears while
 * showDialog is set and a release is known, and lists the changelog, a download bar and any error.
 * Each button is routed to a model action, and the confirm button turns from Download into Install
 * once downloadedApkPath is set. A separate dialog, driven by showUnknownSourcesDialog, sends the
 * user to the install-unknown-apps setting.
 */
package com.ralvonia.tv.updater

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The update prompt opened by the About row: shows the release found, then downloads and installs
 * it. A second dialog asks for the unknown-sources permission when the installer needs it.
 */
@Composable
fun UpdatePromptDialog(model: UpdateViewModel = viewModel()) {
    val uiState by model.uiState.collectAsState()
    // Copied to a local so the null check below smart-casts it inside the dialog's lambdas.
    val release = uiState.update

    if (uiState.showDialog && release != null) {
        AlertDialog(
            onDismissRequest = { model.dismissDialog() },
            title = { Text("Update available: ${release.name.ifBlank { release.tagName }}") },
            text = {
                Column(Modifier.heightIn(max = 320.dp).verticalScroll(rememberScrollState())) {
                    if (release.changelog.isNotBlank()) {
                        Text(release.changelog)
                    }
                    // The bar appears only during a download. A null downloadProgress gives an
                    // indeterminate bar; otherwise it is a 0..1 fraction, so 0.4 fills 40%.
                    if (uiState.isDownloading) {
                        Spacer(Modifier.height(12.dp))
                        // Local copy so the progress lambda reads a non-null Float.
                        val progress = uiState.downloadProgress
                        if (progress != null) LinearProgressIndicator(progress = { progress })
                        else LinearProgressIndicator()
                    }
                    // Any error message is shown in red below the other content, and the dialog
                    // stays open.
                    uiState.errorMessage?.let {
                        Spacer(Modifier.height(8.dp))
                        Text(it, color = Color(0xFFFF6B6B))
                    }
                }
            },
            // Once the APK is on disk the confirm button installs it; before that it downloads.
            confirmButton = {
                if (uiState.downloadedApkPath != null) {
                    TextButton(onClick = { model.installUpdateOrRequestPermission() }) { Text("Install") }
                } else {
                    // Disabled while isDownloading, so a second press cannot start another
                    // download of the same release.
                    TextButton(enabled = !uiState.isDownloading, onClick = { model.downloadUpdate() }) { Text("Download") }
                }
            },
            dismissButton = {
                Column {
                    // Neither button hides the dialog itself: visibility follows
                    // uiState.showDialog, so the model's action has to clear it.
                    TextButton(onClick = { model.ignoreThisVersion() }) { Text("Ignore this version") }
                    TextButton(onClick = { model.dismissDialog() }) { Text("Later") }
                }
            }
        )
    }

    // Checked independently of the prompt, so this dialog can show on its own or with it. Tapping
    // outside and Cancel both call dismissUnknownSourcesDialog.
    if (uiState.showUnknownSourcesDialog) {
        AlertDialog(
            onDismissRequest = { model.dismissUnknownSourcesDialog() },
            title = { Text("Allow app installs") },
            text = { Text("To install the update, allow this app to install unknown apps.") },
            confirmButton = {
                TextButton(onClick = { model.openUnknownSourcesSettings() }) { Text("Open settings") }
            },
            dismissButton = {
                TextButton(onClick = { model.dismissUnknownSourcesDialog() }) { Text("Cancel") }
            }
        )
    }
}
