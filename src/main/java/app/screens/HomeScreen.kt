package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.media.match.TitleMatcher
import app.model.BellebexUserInfo
import app.model.CloudItem
import com.ralvonia.tv.screens.CloudManagerViewModel
import java.util.Locale

/**
 * The cloud manager (route cloud_manager): browse the files of a bellebex cloud account, open
 * folders, play video files and manage the provider's API key. It is Pro-only: without Pro the
 * view model lists nothing and the screen offers the paywall.
 *
 * onBack leaves the screen, onPlay receives the resolved URL, its headers and the file size, and
 * onShowPaywall opens the paywall.
 */
@Composable
fun HomeScreen(
    userId: String,
    isPremium: Boolean,
    onBack: () -> Any?,
    onPlay: (String, Map<String, String>, Long) -> Unit,
    onShowPaywall: () -> Any?
) {
    CloudManagerBody(
        userId = userId,
        isPremium = isPremium,
        onBack = { onBack() },
        onPlayFile = { _, url, headers, size -> onPlay(url, headers, size) },
        onShowPaywall = { onShowPaywall() },
        bottomPadding = 0.dp
    )
}

/**
 * The cloud manager's content, shared by the TV route and the phone tab. onPlayFile receives the
 * file with its resolved URL, headers and size.
 */
@Composable
internal fun CloudManagerBody(
    userId: String,
    isPremium: Boolean,
    onBack: () -> Unit,
    onPlayFile: (CloudItem, String, Map<String, String>, Long) -> Unit,
    onShowPaywall: () -> Unit,
    bottomPadding: Dp
) {
    val viewModel: CloudManagerViewModel = viewModel()
    val state by viewModel.uiState.collectAsState()
    // The view model reloads only when the user or the Pro status changes.
    LaunchedEffect(userId, isPremium) { viewModel.initialize(userId, isPremium) }

    val providerId = state.selectedProviderId
    val folderStack = state.folderStackByProvider[providerId].orEmpty()
    val currentFolder = folderStack.lastOrNull()
    val files: List<CloudItem> = if (currentFolder != null) {
        state.folderCacheByProvider[providerId]?.get(currentFolder.id).orEmpty().filterIsInstance<CloudItem>()
    } else {
        state.rootFilesByProvider[providerId].orEmpty()
    }
    val token = state.providerTokens[providerId].orEmpty()

    // Back leaves an open folder first, then the screen.
    BackHandler {
        if (folderStack.isNotEmpty()) viewModel.goBackFolder() else onBack()
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(horizontal = 32.dp, vertical = 24.dp)
            .padding(bottom = bottomPadding)
    ) {
        Text("Cloud Manager", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            CloudManagerComponents.bellebexProviders.forEach { provider ->
                FilterChip(
                    selected = provider.id == providerId,
                    onClick = { viewModel.selectProvider(provider.id) },
                    label = { Text(provider.label) }
                )
            }
        }
        Spacer(Modifier.height(12.dp))

        if (!isPremium) {
            Text("Cloud Manager is a Pro feature.", color = Color.White, fontSize = 16.sp)
            Spacer(Modifier.height(8.dp))
            Button(onClick = { onShowPaywall() }) { Text("Unlock Pro") }
            return@Column
        }

        ApiKeyRow(
            hasKey = token.isNotBlank(),
            accountInfo = state.userInfoByProvider[providerId],
            saving = state.savingApiKey,
            removing = state.removingApiKey,
            onSave = { viewModel.saveApiKey(it) },
            onRemove = { viewModel.removeApiKey() }
        )
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Button(onClick = { viewModel.refreshCloudFiles() }, enabled = !state.isLoading) {
                Text(if (state.isLoading) "\u2026" else "Refresh")
            }
            if (currentFolder != null) {
                Spacer(Modifier.width(8.dp))
                Button(onClick = { viewModel.goBackFolder() }) { Text("Up") }
                Spacer(Modifier.width(12.dp))
                Text(currentFolder.name, color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
            }
        }
        state.error?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = Color(0xFFFF6B6B), fontSize = 14.sp)
        }
        Spacer(Modifier.height(8.dp))

        if (state.isLoading) {
            CircularProgressIndicator()
        } else if (files.isEmpty()) {
            Text(
                if (token.isBlank()) "Add an API key to list your files." else "No files.",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 14.sp
            )
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                items(files) { file ->
                    CloudFileRow(
                        file = file,
                        loading = state.loadingFileId == file.id,
                        onClick = {
                            // Folders open; video files are resolved and played; other files do nothing.
                            if (file.kind.lowercase(Locale.ROOT) == "folder") {
                                viewModel.openFolder(file)
                            } else if (TitleMatcher.isVideoFile(file.name)) {
                                viewModel.playFile(file) { url, headers, size -> onPlayFile(file, url, headers, size) }
                            }
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun ApiKeyRow(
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

@Composable
private fun CloudFileRow(file: CloudItem, loading: Boolean, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    val isFolder = file.kind.lowercase(Locale.ROOT) == "folder"
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = if (focused) 0.25f else 0.08f), RoundedCornerShape(10.dp))
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(if (isFolder) "\uD83D\uDCC1" else "\uD83C\uDFAC", fontSize = 16.sp)
        Spacer(Modifier.width(10.dp))
        Text(file.name, color = Color.White, fontSize = 15.sp, maxLines = 1, modifier = Modifier.weight(1f))
        val size = file.size
        if (size != null && size > 0) {
            Text(formatSize(size), color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
        }
        if (loading) {
            Spacer(Modifier.width(8.dp))
            CircularProgressIndicator(Modifier.width(18.dp).height(18.dp))
        }
    }
}

private fun formatSize(bytes: Long): String {
    val gb = bytes / 1_073_741_824.0
    return if (gb >= 1) String.format(Locale.ROOT, "%.2f GB", gb)
    else String.format(Locale.ROOT, "%.0f MB", bytes / 1_048_576.0)
}
