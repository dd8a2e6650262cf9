package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.model.CloudItem
import app.ui.HomeActionLambda
import app.ui.compose.CloudManagerComposable
import com.ralvonia.tv.screens.CloudManagerViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * The bellebex providers the cloud manager can browse, in the order of the key fields of the
 * Firestore document bellebexKeys/{uid}; the first is selected when the screen opens.
 */
val cloudProviders: List<CloudProvider> = listOf(
    CloudProvider("torbox", "TorBox", "torBox"),
    CloudProvider("premiumize", "Premiumize", "premiumize"),
    CloudProvider("realdebrid", "Real-Bellebex", "realBellebex"),
    CloudProvider("privivik", "Privivik", "privivik"),
    CloudProvider("alldebrid", "AllBellebex", "allBellebex"),
)

/** The cloud manager's owner and the small helpers its pieces share. */
object CloudManagerComponents {
    /**
     * The cloud manager (route cloud_manager, and the phone's Cloud tab): the provider row (ProviderRowContent),
     * the linked account and its key, Refresh and Up, and the file list (FileListItemContent). It is Pro-only:
     * without Pro the view model lists nothing and the screen offers the paywall. onPlay receives the resolved
     * URL, the provider id and the file name.
     */
    @JvmStatic
    @JvmName("CloudManagerScreen")
    @Composable
    fun CloudManagerScreen(
        userId: String,
        isProUser: Boolean,
        onBack: () -> Any?,
        onPlay: (String, String, String) -> Unit,
        onShowPaywall: () -> Any?,
        bottomPadding: Dp = 0.dp
    ) {
        val viewModel: CloudManagerViewModel = viewModel()
        val uiState = viewModel.uiState.collectAsState()
        val state = uiState.value
        val context = LocalContext.current
        // The view model reloads only when the user or the Pro status changes.
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(userId, isProUser, block = CloudInitAction(viewModel, userId, isProUser, null) as suspend CoroutineScope.() -> Unit)

        val providerId = state.selectedProviderId
        val provider = cloudProviders.first { it.id == providerId }
        val folderStack = state.folderStackByProvider[providerId].orEmpty()
        val currentFolder = folderStack.lastOrNull()
        val files: List<CloudItem> = if (currentFolder != null) {
            state.folderCacheByProvider[providerId]?.get(currentFolder.id).orEmpty()
        } else {
            state.rootFilesByProvider[providerId].orEmpty()
        }
        val token = state.providerTokens[providerId].orEmpty()
        val providerFocus = remember { FocusRequester() }
        val fileFocus = remember { FocusRequester() }
        val upFocus = remember { FocusRequester() }
        val refreshFocus = remember { FocusRequester() }
        val refreshFocused = remember { mutableStateOf(false) }
        // Back leaves an open folder first, then the screen.
        val upOrBack = HomeActionLambda(folderStack, viewModel, onBack, 12)
        BackHandler { upOrBack() }

        Column(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .padding(horizontal = 32.dp, vertical = 24.dp)
                .padding(bottom = bottomPadding)
        ) {
            Text("Cloud Manager", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            val rowFocus = FocusAwareRowLambda(providerFocus, files.isNotEmpty(), fileFocus, state.isLoading, files, refreshFocus)
            BellebexProvidersLazyRow(
                Modifier.focusProperties { rowFocus(this) }, viewModel, state, providerFocus, fileFocus,
                files.isNotEmpty(), state.isLoading
            )
            Spacer(Modifier.height(12.dp))

            if (!isProUser) {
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
                val label = remember(refreshFocused, uiState) { CloudManagerComposable(1, refreshFocused, uiState) }
                Button(
                    onClick = { viewModel.refreshCloudFiles() },
                    enabled = !state.isLoading,
                    modifier = Modifier.focusRequester(refreshFocus).onFocusChanged { refreshFocused.value = it.isFocused }
                ) { label(currentComposer, 0) }
                if (currentFolder != null) {
                    Spacer(Modifier.width(8.dp))
                    Button(onClick = { upOrBack() }, modifier = Modifier.focusRequester(upFocus)) { Text("Up") }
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
                // The first row takes the focus requester; Left goes to Up inside a folder, else to the providers.
                val rows = FileListItemContent(
                    files, 0, fileFocus, folderStack, files, viewModel, onPlay, provider, context,
                    upFocus, providerFocus, uiState
                )
                LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    items(files.size) { index -> rows(this, index, currentComposer, 0) }
                }
            }
        }
    }

    /**
     * The provider row: one card per provider (ProviderRowContent). The active card takes providersFocus; while
     * hasSelection or isScanning, Right from it goes to selectedFocus.
     */
    @JvmStatic
    @Composable
    fun BellebexProvidersLazyRow(
        modifier: Modifier,
        viewModel: CloudManagerViewModel,
        screenState: CloudManagerUiState,
        providersFocus: FocusRequester,
        selectedFocus: FocusRequester,
        hasSelection: Boolean,
        isScanning: Boolean
    ) {
        val providerRow = ProviderRowContent(screenState, hasSelection, isScanning, providersFocus, selectedFocus, viewModel)
        LazyRow(modifier) { providerRow(this) }
    }

    /** Sets a boolean state (a checked, visible or busy flag). */
    @JvmStatic
    fun writeChecked(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}

/** One provider of the provider row: ProfileItemContent draws it at its index in cloudProviders. */
@Composable
fun LazyItemScope.CloudProviderCard(
    provider: CloudProvider,
    uiState: CloudManagerUiState,
    hasSelection: Boolean,
    isScanning: Boolean,
    providersFocus: FocusRequester,
    selectedFocus: FocusRequester,
    viewModel: CloudManagerViewModel
) {
    ProfileItemContent(cloudProviders, uiState, hasSelection, isScanning, providersFocus, selectedFocus, viewModel)
        .invoke(this, cloudProviders.indexOf(provider), currentComposer, 0)
}

/**
 * One row of the file list, run with the list body's composer: icon, name, size, a spinner while the file
 * resolves, and a divider when more rows follow (hasBackFocus). A click opens or plays, a long click offers
 * "Open with".
 */
@OptIn(ExperimentalFoundationApi::class)
fun CloudFileRow(
    modifier: Modifier,
    file: CloudItem,
    isLoading: Boolean,
    hasBackFocus: Boolean,
    onClick: () -> Any?,
    onLongClick: () -> Any?,
    composer: Composer,
    changed: Int
) {
    (@Composable {
        var focused by remember { mutableStateOf(false) }
        val isFolder = file.kind.lowercase(Locale.ROOT) == "folder"
        Column(modifier.fillMaxWidth()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White.copy(alpha = if (focused) 0.25f else 0.08f), RoundedCornerShape(10.dp))
                    .onFocusChanged { focused = it.isFocused }
                    .combinedClickable(onLongClick = { onLongClick() }, onClick = { onClick() })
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
                if (isLoading) {
                    Spacer(Modifier.width(8.dp))
                    CircularProgressIndicator(Modifier.width(18.dp).height(18.dp))
                }
            }
            if (hasBackFocus) {
                Spacer(Modifier.fillMaxWidth().height(1.dp).background(Color.White.copy(alpha = 0.12f)))
            }
        }
    } as (Composer, Int) -> Unit)(composer, changed)
}

private fun formatSize(bytes: Long): String {
    val gb = bytes / 1_073_741_824.0
    return if (gb >= 1) String.format(Locale.ROOT, "%.2f GB", gb)
    else String.format(Locale.ROOT, "%.0f MB", bytes / 1_048_576.0)
}
