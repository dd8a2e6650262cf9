/*
 * Builds the mobile settings screen: a scrolling list of cards for profile, linked accounts,
 * region and storage, plus the confirmation dialogs those cards open. MobileSettings collects the
 * shared settings from AppStateHolder and the Ixrivo and Trakt UI states. It loads a connection
 * status for each of the three accounts in launched effects and keeps every open dialog as a local
 * remembered flag. Most card buttons only set a flag, and the matching dialog performs the action
 * through AppStateHolder, Ixrivo or Trakt when confirmed. MobileRegionPickers writes region and
 * language back through AppStateHolder.updateAndNotify, while settingsCard and sectionTitle give
 * each section the same framed look.
 */
@file:JvmName("MobileSettingsKt")

package app.ui.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.AccountSheet
import app.autoplay.CountryCodes
import app.autoplay.LanguageCodes2
import app.home.AppStateHolder
import app.home.SettingsState
import app.ixrivo.Ixrivo
import app.model.BellebexResolver
import app.screens.ConnectionStatus
import app.screens.loadCloudStatus
import app.screens.loadIxrivoStatus
import app.screens.loadTraktStatus
import app.trakt2.Trakt
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import kotlinx.coroutines.launch

/**
 * Used by settingsCard for clipping, both backgrounds and the border, so all layers share the same
 * 12 dp corners.
 */
val cardShape = RoundedCornerShape(12.dp)
/**
 * Used for the card outlines and for the borders of both dropdown menus in MobileRegionPickers.
 */
val cardBorderColor = Color.White.copy(alpha = 0.2f)
/**
 * Used as the container color of both dropdown menus in MobileRegionPickers, not for title text.
 */
val titleColor = Color(0xFF2A2A2A)

/**
 * Shows two tappable fields, country and preferred language, each anchoring its own DropdownMenu.
 * Choosing an entry closes the menu and writes that entry's code into the shared settings. The
 * field labels come from the settings argument, so they change only when the caller recomposes
 * this with a new SettingsState after AppStateHolder notifies.
 */
@Composable
fun MobileRegionPickers(settings: SettingsState) {
    // One set of item colors shared by both menus, so white entries stay readable on the dark
    // container.
    val menuColors = MenuDefaults.itemColors(
        textColor = Color.White,
        leadingIconColor = Color.White.copy(alpha = 0.85f),
        trailingIconColor = Color.White.copy(alpha = 0.85f),
        disabledTextColor = Color.White.copy(alpha = 0.38f)
    )

    // Open flags kept across recompositions by remember; they reset to closed if this composable
    // leaves the composition.
    var countryMenuOpen by remember { mutableStateOf(false) }
    var languageMenuOpen by remember { mutableStateOf(false) }

    // Finds the pair whose code equals the stored region and shows its name. With no match, for
    // example a region "XX" absent from the list, the raw code "XX" is shown instead of an empty
    // field.
    val countryLabel = (CountryCodes.countryNames as List<Pair<String, String>>).firstOrNull { it.first == settings.settings.region }?.second
        ?: settings.settings.region
    // Same lookup for language, matching on value and showing title, with the raw stored value as
    // the fallback.
    val languageLabel = LanguageCodes2.languageOptions.firstOrNull { it.value == settings.settings.language }?.title
        ?: settings.settings.language

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Country", color = Color.White.copy(alpha = 0.75f), fontSize = 13.sp)
        // The Box makes the field the anchor, so the DropdownMenu opens positioned relative to it.
        Box {
            // Clip comes before background and clickable, so both the tint and the press ripple
            // keep the 8 dp corners; padding precedes fillMaxWidth.
            Text(
                text = countryLabel,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.White.copy(alpha = 0.08f))
                    .clickable { countryMenuOpen = true }
                    .padding(horizontal = 12.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                color = Color.White
            )
            // Lists every pair from countryNames. A tap closes the menu first, then copies only
            // the region field, leaving every other setting untouched.
            DropdownMenu(
                expanded = countryMenuOpen,
                onDismissRequest = { countryMenuOpen = false },
                shape = RoundedCornerShape(10.dp),
                containerColor = titleColor,
                border = BorderStroke(1.dp, cardBorderColor)
            ) {
                (CountryCodes.countryNames as List<Pair<String, String>>).forEach { (code, name) ->
                    DropdownMenuItem(
                        text = { Text(name) },
                        onClick = {
                            countryMenuOpen = false
                            AppStateHolder.updateAndNotify { it.copy(settings = it.settings.copy(region = code)) }
                        },
                        colors = menuColors
                    )
                }
            }
        }

        // Mirrors the country picker, with its own open flag so the two menus open independently.
        Text("Preferred language", color = Color.White.copy(alpha = 0.75f), fontSize = 13.sp)
        Box {
            Text(
                text = languageLabel,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.White.copy(alpha = 0.08f))
                    .clickable { languageMenuOpen = true }
                    .padding(horizontal = 12.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                color = Color.White
            )
            // Dismissing by tapping outside only clears the flag; the stored language stays
            // unchanged.
            DropdownMenu(
                expanded = languageMenuOpen,
                onDismissRequest = { languageMenuOpen = false },
                shape = RoundedCornerShape(10.dp),
                containerColor = titleColor,
                border = BorderStroke(1.dp, cardBorderColor)
            ) {
                // Each option's value is what gets stored, while its title is what both the menu
                // and the field label display.
                LanguageCodes2.languageOptions.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option.title) },
                        onClick = {
                            languageMenuOpen = false
                            AppStateHolder.updateAndNotify { it.copy(settings = it.settings.copy(language = option.value)) }
                        },
                        colors = menuColors
                    )
                }
            }
        }
    }
}

/**
 * Profile buttons depend on isDefault and profileKey, and topPadding is added to the list's bottom
 * content padding. The onChangeProfile, onShowPaywall, onOpenSearch and onLogout callbacks are
 * called straight from their buttons with no confirmation step.
 */
@Composable
fun MobileSettings(
    settingsName: String?,
    displayName: String?,
    isDefault: Boolean,
    profileKey: String?,
    currentProfileDisplayName: String,
    onShowPaywall: () -> Unit,
    onChangeProfile: () -> Unit,
    onLogout: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenTrakt: (() -> Unit)?,
    topPadding: Dp
) {
    // collectAsState turns each flow into Compose state. A new emission recomposes the screen, and
    // a change in a field used as an effect key restarts that LaunchedEffect below.
    val settings = AppStateHolder.uiStateFlow.collectAsState()
    val ixrivoState = Ixrivo.uiState.collectAsState()
    val traktState = Trakt.uiState.collectAsState()
    val context = LocalContext.current
    // rememberUpdatedState lets the effects read the latest token without making it a key, so a
    // token change alone does not trigger a reload.
    val accountToken = rememberUpdatedState(BellebexResolver.providerTokens)
    val ixrivoToken = rememberUpdatedState(ixrivoState.value.profileKey)
    val traktToken = rememberUpdatedState(traktState.value.profileKey)

    // Each account has a status that stays Idle until its first load finishes, plus a retry
    // counter. Incrementing a counter changes an effect key, which cancels any running load and
    // starts a new one; pressing Retry twice moves the counter from 0 to 2 and restarts the load
    // each time.
    val accountStatus = remember { mutableStateOf<ConnectionStatus>(ConnectionStatus.Idle) }
    val accountRetry = remember { mutableIntStateOf(0) }
    val ixrivoStatus = remember { mutableStateOf<ConnectionStatus>(ConnectionStatus.Idle) }
    val ixrivoRetry = remember { mutableIntStateOf(0) }
    val traktStatus = remember { mutableStateOf<ConnectionStatus>(ConnectionStatus.Idle) }
    val traktRetry = remember { mutableIntStateOf(0) }

    // Reload each account status when its login state changes or a retry is requested
    LaunchedEffect(settings.value.bellebexService, accountRetry.intValue) {
        // Keyed only on bellebexService, yet the load receives the whole current settings value
        // and the latest account token.
        accountStatus.value =
            loadCloudStatus(context, settings.value, accountToken.value)
    }
    LaunchedEffect(ixrivoState.value.enabled, ixrivoRetry.intValue) {
        // A profileKey change that leaves enabled as it was does not reload; only enabled or the
        // retry counter does.
        ixrivoStatus.value = loadIxrivoStatus(context, ixrivoState.value.enabled, ixrivoToken.value)
    }
    LaunchedEffect(traktState.value.enabled, traktRetry.intValue) {
        // Same shape as the Ixrivo effect: enabled and the retry counter are the keys, and the
        // token is read through its updated state.
        traktStatus.value = loadTraktStatus(context, traktState.value.enabled, traktToken.value)
    }

    // Dialog flags. Each dialog below is composed only while its flag is set, and both its confirm
    // and cancel paths clear it.
    var showAccountSheet by remember { mutableStateOf(false) }
    // A non-null value opens the delete dialog for that profile key. deletingProfile locks the
    // dialog while the delete coroutine runs.
    var pendingDeleteProfile by remember { mutableStateOf<String?>(null) }
    var deletingProfile by remember { mutableStateOf(false) }
    var deleteAttempts by remember { mutableStateOf(0) }
    var showClearCacheDialog by remember { mutableStateOf(false) }
    var showClearHistoryDialog by remember { mutableStateOf(false) }
    var showResetDialog by remember { mutableStateOf(false) }
    var showDisconnectAccountDialog by remember { mutableStateOf(false) }
    var showDisconnectIxrivoDialog by remember { mutableStateOf(false) }
    var showDisconnectTraktDialog by remember { mutableStateOf(false) }

    // Exact string comparisons. A null profileKey matches neither, and the delete button has its
    // own null check.
    val isProfileKeyMain = profileKey == "main"
    val isProfileKeyKids = profileKey == "kids"

    // Bound to this composable, so a delete still in progress is cancelled if the screen leaves
    // the composition.
    val scope = rememberCoroutineScope()

    // The logo is decoded from the raw SVG bytes; an unreadable asset yields an empty request
    val logoRequest = remember {
        // use closes the asset stream once its bytes are read, including when reading fails.
        val bytes = runCatching {
            context.assets.open("app_images/logo.svg").use { it.readBytes() }
        }.getOrNull() ?: ByteArray(0)
        // Remembered without keys, so the asset is read once when the screen enters composition
        // rather than on every recomposition.
        ImageRequest.Builder(context)
            .data(bytes)
            .decoderFactory(SvgDecoder.Factory())
            .build()
    }

    // Unlike the logo, the wordmark is passed to Coil as an asset URL, with no bytes read here.
    val wordmarkRequest = remember {
        ImageRequest.Builder(context)
            .data("file:///android_asset/app_images/bellebex_stream_text.png")
            .build()
    }

    // Black base with a full-size vertical gradient box over it. The list is composed last, so it
    // draws above both layers.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color(0xFF0D2F3D), Color.Transparent)))
        )

        // Gets the visibility flag and clears it through the trailing callback when dismissed.
        AccountSheet(showAccountSheet, settings.value) { showAccountSheet = false }

        // Outside taps and Cancel do nothing while deletingProfile is true, so the pending key
        // stays set until the delete returns.
        if (pendingDeleteProfile != null) {
            AlertDialog(
                onDismissRequest = {
                    if (!deletingProfile) pendingDeleteProfile = null
                },
                confirmButton = {
                    TextButton(
                        enabled = !deletingProfile,
                        onClick = {
                            val key = pendingDeleteProfile
                            if (key != null) {
                                // Set before launching, so both buttons disable on the next frame
                                // and a second tap cannot start another delete.
                                deletingProfile = true
                                scope.launch {
                                    // The coroutine waits for this call to return before the
                                    // dialog closes; displayName is passed along with the key.
                                    AppStateHolder.deleteProfile(key, displayName)
                                    deleteAttempts++
                                    deletingProfile = false
                                    // Clearing the key is what closes the dialog.
                                    pendingDeleteProfile = null
                                }
                            }
                        }
                    ) { Text("Delete") }
                },
                dismissButton = {
                    TextButton(
                        enabled = !deletingProfile,
                        onClick = { pendingDeleteProfile = null }
                    ) { Text("Cancel") }
                },
                title = { Text("Delete profile?") },
                text = { Text("This profile and its settings will be removed.") },
                containerColor = Color(0xFF1E1E1E),
                titleContentColor = Color.White,
                textContentColor = Color(0xFFE0E0E0)
            )
        }
        // Clear cache, clear history, the disconnects and reset all follow one pattern: the action
        // runs synchronously inside the confirm click, and then the flag is cleared.
        if (showClearCacheDialog) {
            AlertDialog(
                onDismissRequest = { showClearCacheDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        AppStateHolder.clearCache(context)
                        showClearCacheDialog = false
                    }) { Text("Clear") }
                },
                dismissButton = {
                    TextButton(onClick = { showClearCacheDialog = false }) { Text("Cancel") }
                },
                title = { Text("Clear cache?") },
                text = { Text("Cached images and data will be removed.") },
                containerColor = Color(0xFF1E1E1E),
                titleContentColor = Color.White,
                textContentColor = Color(0xFFE0E0E0)
            )
        }
        // Calls AppStateHolder.clearHistory with the context on confirm; Cancel and outside taps
        // only close the dialog.
        if (showClearHistoryDialog) {
            AlertDialog(
                onDismissRequest = { showClearHistoryDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        AppStateHolder.clearHistory(context)
                        showClearHistoryDialog = false
                    }) { Text("Clear") }
                },
                dismissButton = {
                    TextButton(onClick = { showClearHistoryDialog = false }) { Text("Cancel") }
                },
                title = { Text("Clear watch history?") },
                text = { Text("Your watch history will be removed.") },
                containerColor = Color(0xFF1E1E1E),
                titleContentColor = Color.White,
                textContentColor = Color(0xFFE0E0E0)
            )
        }
        // The account status text reloads only when bellebexService changes in the settings flow
        // or Retry is pressed, not merely because this dialog closed.
        if (showDisconnectAccountDialog) {
            AlertDialog(
                onDismissRequest = { showDisconnectAccountDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        AppStateHolder.disconnectAccount(context)
                        showDisconnectAccountDialog = false
                    }) { Text("Disconnect") }
                },
                dismissButton = {
                    TextButton(onClick = { showDisconnectAccountDialog = false }) { Text("Cancel") }
                },
                title = { Text("Disconnect account?") },
                text = { Text("You will need to sign in again to use this account.") },
                containerColor = Color(0xFF1E1E1E),
                titleContentColor = Color.White,
                textContentColor = Color(0xFFE0E0E0)
            )
        }
        // The Ixrivo status reloads automatically only if logout changes the enabled flag that
        // keys its effect.
        if (showDisconnectIxrivoDialog) {
            AlertDialog(
                onDismissRequest = { showDisconnectIxrivoDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        Ixrivo.logout(context)
                        showDisconnectIxrivoDialog = false
                    }) { Text("Disconnect") }
                },
                dismissButton = {
                    TextButton(onClick = { showDisconnectIxrivoDialog = false }) { Text("Cancel") }
                },
                title = { Text("Disconnect Ixrivo?") },
                text = { Text("Watch progress will no longer be synced.") },
                containerColor = Color(0xFF1E1E1E),
                titleContentColor = Color.White,
                textContentColor = Color(0xFFE0E0E0)
            )
        }
        // Replaces the whole state with a fresh SettingsState, so region, language and every other
        // field return to constructor defaults in one update.
        if (showResetDialog) {
            AlertDialog(
                onDismissRequest = { showResetDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        AppStateHolder.updateAndNotify { SettingsState() }
                        showResetDialog = false
                    }) { Text("Reset") }
                },
                dismissButton = {
                    TextButton(onClick = { showResetDialog = false }) { Text("Cancel") }
                },
                title = { Text("Reset settings?") },
                text = { Text("All settings will return to their defaults.") },
                containerColor = Color(0xFF1E1E1E),
                titleContentColor = Color.White,
                textContentColor = Color(0xFFE0E0E0)
            )
        }
        // Like the Ixrivo dialog, the Trakt status reloads only if logout changes the enabled key
        // or Retry is pressed.
        if (showDisconnectTraktDialog) {
            AlertDialog(
                onDismissRequest = { showDisconnectTraktDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        Trakt.logout(context)
                        showDisconnectTraktDialog = false
                    }) { Text("Disconnect") }
                },
                dismissButton = {
                    TextButton(onClick = { showDisconnectTraktDialog = false }) { Text("Cancel") }
                },
                title = { Text("Disconnect Trakt?") },
                text = { Text("Watch progress will no longer be synced.") },
                containerColor = Color(0xFF1E1E1E),
                titleContentColor = Color.White,
                textContentColor = Color(0xFFE0E0E0)
            )
        }

        // statusBarsPadding keeps the header below the status bar. The bottom content padding adds
        // the navigation bar height to topPadding, so a 24 dp bar and 56 dp topPadding give 80 dp
        // and the last item can scroll clear.
        LazyColumn(
            modifier = Modifier.fillMaxSize().statusBarsPadding().padding(horizontal = 16.dp),
            contentPadding = PaddingValues(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + topPadding)
        ) {
            // Header row with the logo and wordmark, scrolling away with the rest of the list.
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Both images have null content descriptions. The logo is sized square, while
                    // the wordmark is fixed only in height.
                    AsyncImage(model = logoRequest, contentDescription = null, modifier = Modifier.size(36.dp))
                    AsyncImage(model = wordmarkRequest, contentDescription = null, modifier = Modifier.height(20.dp))
                }
            }
            // Profile card; its buttons depend on the profile key and the isDefault flag.
            item {
                settingsCard {
                    sectionTitle("Profile")
                    Text(currentProfileDisplayName, color = Color.White)
                    // The second line appears only when settingsName is non-null.
                    if (settingsName != null) {
                        Text(settingsName, color = Color.White.copy(alpha = 0.6f), fontSize = 13.sp)
                    }
                    TextButton(onClick = onChangeProfile) { Text("Switch profile") }
                    // Delete is offered only for a non-default profile with a non-null key other
                    // than "main". It opens the confirmation dialog instead of deleting directly.
                    if (!isDefault && !isProfileKeyMain && profileKey != null) {
                        TextButton(onClick = { pendingDeleteProfile = profileKey }) { Text("Delete profile") }
                    }
                    // Premium is hidden only for the "kids" key; any other key, including null,
                    // shows it.
                    if (!isProfileKeyKids) {
                        TextButton(onClick = onShowPaywall) { Text("Premium") }
                    }
                    TextButton(onClick = onOpenSearch) { Text("Search") }
                }
            }
            item {
                settingsCard {
                    sectionTitle("Accounts")
                    // Opens AccountSheet through its flag.
                    TextButton(onClick = { showAccountSheet = true }) { Text("Account details") }
                    // The status is shown through its string form, so the text depends on how
                    // ConnectionStatus renders itself.
                    Text("Bellebex: ${accountStatus.value}", color = Color.White)
                    Row {
                        // Incrementing changes the account effect's key, so the status reloads
                        // even when nothing else changed.
                        TextButton(onClick = { accountRetry.intValue++ }) { Text("Retry") }
                        TextButton(onClick = { showDisconnectAccountDialog = true }) { Text("Disconnect") }
                    }
                    // Same layout as the account row, driven by the Ixrivo status and retry
                    // counter.
                    Text("Ixrivo: ${ixrivoStatus.value}", color = Color.White)
                    Row {
                        TextButton(onClick = { ixrivoRetry.intValue++ }) { Text("Retry") }
                        TextButton(onClick = { showDisconnectIxrivoDialog = true }) { Text("Disconnect") }
                    }
                    // Same layout again for Trakt, with its own status, counter and dialog flag.
                    Text("Trakt: ${traktStatus.value}", color = Color.White)
                    Row {
                        TextButton(onClick = { traktRetry.intValue++ }) { Text("Retry") }
                        TextButton(onClick = { showDisconnectTraktDialog = true }) { Text("Disconnect") }
                    }
                }
            }
            item {
                settingsCard {
                    sectionTitle("Region")
                    // Passes the current settings snapshot, so the picker labels recompute
                    // whenever the flow emits.
                    MobileRegionPickers(settings.value)
                }
            }
            item {
                settingsCard {
                    sectionTitle("Storage")
                    TextButton(onClick = { showClearCacheDialog = true }) { Text("Clear cache") }
                    TextButton(onClick = { showClearHistoryDialog = true }) { Text("Clear watch history") }
                    // Only opens the reset dialog; nothing changes until Reset is confirmed.
                    TextButton(onClick = { showResetDialog = true }) { Text("Reset settings") }
                }
            }
            item {
                // Calls the callback directly, with no confirmation dialog, unlike the storage and
                // disconnect actions.
                TextButton(onClick = onLogout) { Text("Log out") }
            }
        }
    }
}

/**
 * Starts from the theme's titleMedium and overrides only size and weight, so its other text
 * attributes still follow the theme.
 */
@Composable
fun sectionTitle(title: String) {
    Text(
        text = title,
        color = Color.White,
        style = MaterialTheme.typography.titleMedium.copy(fontSize = 17.sp, fontWeight = FontWeight.Medium)
    )
}

/**
 * Layers a translucent black fill, then a white gradient fading from 0.13 to 0.06 alpha, then the
 * outline, all in cardShape. Padding comes last, so content sits 14 dp inside the border.
 */
@Composable
fun settingsCard(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(Color.Black.copy(alpha = 0.12f), cardShape)
            .background(
                Brush.verticalGradient(
                    0f to Color.White.copy(alpha = 0.13f),
                    0.22f to Color.White.copy(alpha = 0.09f),
                    1f to Color.White.copy(alpha = 0.06f)
                ),
                cardShape
            )
            .border(1.dp, cardBorderColor, cardShape)
            .padding(14.dp)
    ) {
        // Children stack in this Column with no spacing added between them.
        content()
    }
}
