/*
 * Builds the TV settings screen: a sidebar of sections beside a detail panel that shows the
 * controls of the selected section. TVSettings collects the app settings, the third-party sources
 * and two sync services' UI state as Compose state, and derives the sidebar summaries from them.
 * It hands DetailContent callbacks that only raise local flags or bump counters; the dialogs drawn
 * after the layout read those flags and write changes back through AppStateHolder or the sync
 * helpers. Each connected service pairs a status with an integer refresh key, and bumping the key
 * re-runs the LaunchedEffect that reloads that status.
 */
@file:JvmName("SettingsScreens")

package app.screens

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.autoplay.ColorDefaults
import app.autoplay.CountryCodes
import app.autoplay.LanguageCodes2
import app.home.AppStateHolder
import app.home.BellebexService
import app.home.Features
import app.home.SessionController
import app.home.SettingsState
import app.home.ThirdPartySources
import app.model.BellebexResolver
import app.sync.MediaSyncHelper
import app.ixrivo.Ixrivo
import app.trakt2.Trakt
import app.ui.compose.WeTrakrAuthFlow
import app.ui.compose.ShowDialogAction

// ── Shapes ───────────────────────────────────────────────────────────────────
private val pillShape = RoundedCornerShape(20.dp)
private val cardShape = RoundedCornerShape(18.dp)

// ── Colours ──────────────────────────────────────────────────────────────────
private val surfaceColor       = Color.White.copy(alpha = 0.16f)
/**
 * ColorDefaults.primaryColor is handed to Color as its packed ULong value. It fills a focused
 * pill's background in SettingsActionPill.
 */
private val accentColor        = Color(ColorDefaults.primaryColor.toULong())
private val borderColor        = Color.White.copy(alpha = 0.09f)
private val cardColor          = Color.White.copy(alpha = 0.14f)
private val panelDarkColor     = Color(0xFF1E1E1E)
private val panelLightColor    = Color(0xFFE0E0E0)
/**
 * While a pill is unfocused, SettingsActionPill uses the primary, secondary, body and muted tints
 * for its title, subtitle, icon and trailing check. When it gains focus, all four switch to the
 * colour passed in.
 */
private val primaryTextColor   = Color.White.copy(alpha = 0.96f)
private val secondaryTextColor = Color.White.copy(alpha = 0.7f)
private val bodyTextColor      = Color.White.copy(alpha = 0.88f)
private val mutedTextColor     = Color.White.copy(alpha = 0.72f)
private val hintTextColor      = Color.White.copy(alpha = 0.58f)
private val labelColor         = Color.White.copy(alpha = 0.85f)
private val titleColor         = Color.White.copy(alpha = 0.95f)

// ── Typography ───────────────────────────────────────────────────────────────
private val settingsFontFamily = FontFamily(
    Font(2131230726, FontWeight.Thin),
    Font(2131230726, FontWeight.ExtraLight),
    Font(2131230724, FontWeight.Normal),
    Font(2131230724, FontWeight.Medium),
    Font(2131230724, FontWeight.SemiBold),
    Font(2131230724, FontWeight.Bold)
)
/**
 * The three text styles share settingsFontFamily. In that family Thin and ExtraLight point at one
 * font resource, and every weight from Normal to Bold points at the other.
 */
private val sectionTitleStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = settingsFontFamily)
/**
 * Used for pill titles.
 */
private val labelStyle        = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFamily = settingsFontFamily)
/**
 * Used for the optional second line under a pill title.
 */
private val bodyStyle         = TextStyle(fontSize = 10.sp, fontFamily = settingsFontFamily)

/**
 * Hosts the whole settings screen. premiumName feeds the account summary and reaches the Account
 * section as its accountEmail, while accountEmail reaches the Add-ons section as its user id.
 * premiumProfileKey is compared with the literal keys "main" and "kids", so a null key counts as
 * neither profile.
 */
@Composable
fun TVSettings(
    onBack                    : () -> Unit,
    premiumName               : String?,
    accountEmail              : String?,
    isPremium                 : Boolean,
    premiumProfileKey         : String?,
    currentProfileDisplayName : String,
    onShowPaywall             : () -> Unit,
    onChangeProfile           : () -> Unit
) {
    // Both flows are collected as State, not read by value. That way every derivedStateOf block
    // below, which reads .value, recomputes when a flow emits.
    val settingsState = AppStateHolder.uiStateFlow.collectAsState()
    val sourcesState  = ThirdPartySources.thirdPartyFlow.collectAsState()
    val scope         = rememberCoroutineScope()
    val context       = LocalContext.current

    // Only the "main" key unlocks the service switches in the Connected apps section, and
    // DetailContent checks that same literal again.
    val isMainProfile = premiumProfileKey == "main"
    val isKidsProfile = premiumProfileKey == "kids"

    // ── Local UI state ────────────────────────────────────────────────────────
    val focusPane            = remember { mutableStateOf(SettingsPane.Categories) }
    // selectedSection drives the detail panel directly. Through settingsCategoryFor it also picks
    // the highlighted sidebar category.
    val selectedSection      = remember { mutableStateOf(SettingsSection.AccountEmail) }
    val showTrackPicker      = remember { mutableStateOf(false) }
    val showCountryPicker    = remember { mutableStateOf(false) }
    val showLanguagePicker   = remember { mutableStateOf(false) }
    val showProfileDialog    = remember { mutableStateOf(false) }
    // Records which of the four track-language settings the single shared picker edits.
    // onPickTrackLanguage sets it together with showTrackPicker, so the dialog always opens on the
    // right slot.
    val trackPickerSlot      = remember { mutableStateOf(TrackLanguageSlot.PrimarySub) }
    val editingFilter        = remember { mutableStateOf<String?>(null) }
    // Opens the link-filter reset confirmation. onEditFilters also clears editingFilter and sets
    // filterEditorIndex to 0 before raising this flag.
    val showFilterEditor     = remember { mutableStateOf(false) }
    val filterEditorIndex    = remember { mutableIntStateOf(0) }
    // This is not a dialog flag. The LaunchedEffect keyed on it further down consumes it at once
    // and sets it back to false.
    val showCloudConnect     = remember { mutableStateOf(false) }
    // Each confirm flag shows one disconnect confirmation. For Trakt, Ixrivo and WeTrakr, each
    // show flag both shows DeviceCodeConnect's dialog and keeps that service's sign-in flow
    // running.
    val confirmCloudDisconnect = remember { mutableStateOf(false) }
    val showTraktConnect     = remember { mutableStateOf(false) }
    val showIxrivoConnect     = remember { mutableStateOf(false) }
    val confirmTraktDisconnect = remember { mutableStateOf(false) }
    val confirmIxrivoDisconnect = remember { mutableStateOf(false) }
    val showWeTrakrConnect    = remember { mutableStateOf(false) }
    val confirmWeTrakrDisconnect = remember { mutableStateOf(false) }

    // rememberUpdatedState keeps the latest providerTokens readable inside the cloud status effect
    // without making them one of its keys. A change to the tokens alone therefore does not reload
    // the cloud row.
    val bellebexToken = rememberUpdatedState(BellebexResolver.providerTokens)
    // The Trakt UI state supplies the WeTrakr switch, connection flags and continue-watching
    // choice. Its profileKey serves as the account key for both the Trakt and the WeTrakr status
    // loads.
    val profileRegistryState = Trakt.uiState.collectAsState()
    val uiHolderState = Ixrivo.uiState.collectAsState()
    // The effects read these keys through rememberUpdatedState, so they see the current key
    // whenever they run. A change of key alone does not restart them.
    val traktAccountKey = rememberUpdatedState(profileRegistryState.value.profileKey)
    val ixrivoAccountKey = rememberUpdatedState(uiHolderState.value.profileKey)

    // ── Connected app statuses and their refresh keys ─────────────────────────
    val cloudStatus       = remember { mutableStateOf<ConnectionStatus>(ConnectionStatus.Idle) }
    // Refresh keys are plain counters: their value means nothing, and only incrementing one
    // matters, because that re-keys the matching status effect. The Refresh callbacks,
    // DeviceCodeConnect after a finished flow and the cloud disconnect all bump them.
    val cloudRefreshKey   = remember { mutableIntStateOf(0) }
    val traktStatus       = remember { mutableStateOf<ConnectionStatus>(ConnectionStatus.Idle) }
    val traktRefreshKey   = remember { mutableIntStateOf(0) }
    val ixrivoStatus       = remember { mutableStateOf<ConnectionStatus>(ConnectionStatus.Idle) }
    val ixrivoRefreshKey   = remember { mutableIntStateOf(0) }
    val weTrakrStatus      = remember { mutableStateOf<ConnectionStatus>(ConnectionStatus.Idle) }
    val weTrakrRefreshKey  = remember { mutableIntStateOf(0) }
    // Attached to the detail Column. The focus effect below requests it whenever the detail pane
    // is active.
    val contentFocusRequester = remember { FocusRequester() }
    // The focused add-on index lives here, above DetailContent. That lets it outlive a section
    // switch, which removes the Add-ons section from composition.
    val addonFocusIndex   = remember { mutableIntStateOf(0) }
    val showExitConfirm   = remember { mutableStateOf(false) }
    val addonsBusy        = remember { mutableStateOf(false) }

    // Owned here and passed down, so the sidebar keeps its scroll position across recompositions
    // of the sidebar.
    val scrollState = rememberScrollState()
    val sidebarFocusRequester = remember { FocusRequester() }

    // ── Derived values that update reactively with settings ──────────────────
    val primarySubtitleName = remember { derivedStateOf { languageDisplayName(settingsState.value.videoPlayer.primarySubtitleLanguage) } }
    // Each derivedStateOf reads settingsState.value inside its block. It recomputes only when the
    // settings flow emits, and it recomposes its readers only when the resulting name actually
    // changes.
    val secondarySubtitleName = remember { derivedStateOf { languageDisplayName(settingsState.value.videoPlayer.secondarySubtitleLanguage) } }
    val primaryAudioName = remember { derivedStateOf { languageDisplayName(settingsState.value.videoPlayer.primaryAudioLanguage) } }
    val secondaryAudioName = remember { derivedStateOf { languageDisplayName(settingsState.value.videoPlayer.secondaryAudioLanguage) } }
    // For example, a primary code listed in LanguageCodes2.languages next to an unlisted secondary
    // code yields that primary code's label, then " / ", then the raw secondary code.
    val subtitleSummary = remember {
        derivedStateOf {
            val videoPlayer = settingsState.value.videoPlayer
            "${languageDisplayName(videoPlayer.primarySubtitleLanguage)} / ${languageDisplayName(videoPlayer.secondarySubtitleLanguage)}"
        }
    }
    val audioSummary = remember {
        derivedStateOf {
            val videoPlayer = settingsState.value.videoPlayer
            "${languageDisplayName(videoPlayer.primaryAudioLanguage)} / ${languageDisplayName(videoPlayer.secondaryAudioLanguage)}"
        }
    }
    // A null, empty or whitespace-only premium name shows "Not signed in".
    val accountSummary = remember { derivedStateOf { premiumName?.takeUnless { it.isBlank() } ?: "Not signed in" } }
    // Reads "Connected" as soon as enabledNames() returns any name. It looks only at the service
    // switches, not at whether a token exists.
    val bellebexSummary = remember { derivedStateOf { if (settingsState.value.bellebexService.enabledNames().isNotEmpty()) "Connected" else "Not connected" } }
    val addonsSummary = remember { derivedStateOf { addonsSummaryOf(settingsState.value, sourcesState.value) } }
    val linkFilteringSummary = remember { derivedStateOf { linkFilteringSummaryOf(settingsState.value) } }
    val playerSummary = remember { derivedStateOf { playerSummaryOf(settingsState.value) } }

    // App version label, read once
    val versionLabel = remember {
        val packageManager = context.packageManager
        val packageName = context.packageName
        // runCatching turns a failed package lookup into null. Each later branch then shows an em
        // dash in place of the missing value.
        val info = runCatching {
            // API 33 added the PackageInfoFlags overload of getPackageInfo, and older releases
            // take the int flags form.
            if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
        }.getOrNull()
        // A missing or blank versionName also falls back to the em dash. For example, name "2.1"
        // with code 57 gives "Version 2.1 (57)".
        val versionName = info?.versionName?.takeUnless { it.isBlank() } ?: "\u2014"
        val versionCode = if (info != null) {
            // longVersionCode exists from API 28 and also carries the major version in its upper
            // 32 bits. Older releases only offer the int versionCode.
            if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toString()
            else @Suppress("DEPRECATION") info.versionCode.toString()
        } else {
            "\u2014"
        }
        "Version $versionName ($versionCode)"
    }

    // countryNames is cast to pairs of code and name. The first pair whose code equals the region
    // supplies the name, and otherwise the raw region code is shown.
    val countrySummary = remember {
        derivedStateOf {
            val code = settingsState.value.settings.region
            (CountryCodes.countryNames as List<Pair<String, String>>).firstOrNull { it.first == code }?.second ?: code
        }
    }
    // Matches the preferred language against each option's value and shows its title. An unknown
    // code is shown as it stands.
    val languageSummary = remember {
        derivedStateOf {
            val code = settingsState.value.settings.preferredLanguage
            LanguageCodes2.languageOptions.firstOrNull { it.value == code }?.title ?: code
        }
    }
    val connectedAppsSummary = remember { derivedStateOf { connectedAppsSummaryOf(settingsState.value) } }
    // Reflects only the trailer switch. The mute setting never changes this summary.
    val miscSummary = remember {
        derivedStateOf { if (settingsState.value.videoPlayer.trailerOnOpenCardEnabled) "Trailer on open card" else "Trailer off" }
    }

    // Keyed on the two profile flags, so a profile change rebuilds the derived state. Every
    // summary read inside is itself State, so the entry list also recomputes when any of those
    // summaries changes.
    val sidebarEntries = remember(isMainProfile, isKidsProfile) {
        derivedStateOf {
            settingsSidebarEntries(
                profileDisplayName = currentProfileDisplayName,
                isKidsProfile = isKidsProfile,
                isMainProfile = isMainProfile,
                versionLabel = versionLabel,
                accountSummary = accountSummary.value,
                addonsSummary = addonsSummary.value,
                bellebexSummary = bellebexSummary.value,
                linkFilteringSummary = linkFilteringSummary.value,
                playerSummary = playerSummary.value,
                settings = settingsState.value,
                subtitleSummary = subtitleSummary.value,
                audioSummary = audioSummary.value,
                connectedAppsSummary = connectedAppsSummary.value,
                uiHolderState = uiHolderState.value,
                profileRegistryState = profileRegistryState.value,
                miscSummary = miscSummary.value,
                countrySummary = countrySummary.value,
                languageSummary = languageSummary.value
            )
        }
    }

    // ── Connection status loaders ─────────────────────────────────────────────
    LaunchedEffect(settingsState.value.bellebexService, cloudRefreshKey.intValue) {
        // Runs again when the bellebexService settings change or cloudRefreshKey is bumped. If
        // either key changes mid-load, the running coroutine is cancelled and a new load starts.
        cloudStatus.value = loadCloudStatus(context, settingsState.value, bellebexToken.value)
    }
    // A service counts as connected when it is switched on and signed in: Trakt by its stored
    // tokens (the check traktAuthorization makes), Ixrivo by the profile's access token.
    LaunchedEffect(settingsState.value.features.traktEnabled, traktRefreshKey.intValue) {
        // && short-circuits, so MediaSyncHelper.hasAccess is only asked when Trakt is switched on.
        // hasAccess is not a key, so a sign-in that leaves the feature flag unchanged reaches this
        // row only through traktRefreshKey.
        traktStatus.value = loadTraktStatus(context, settingsState.value.features.traktEnabled && MediaSyncHelper.hasAccess(context), traktAccountKey.value)
    }
    // Keyed on both Ixrivo flags, so signing in or out through Ixrivo.uiState reloads the row
    // without a refresh bump.
    LaunchedEffect(uiHolderState.value.enabled, uiHolderState.value.authenticated, ixrivoRefreshKey.intValue) {
        ixrivoStatus.value = loadIxrivoStatus(context, uiHolderState.value.enabled && uiHolderState.value.authenticated, ixrivoAccountKey.value)
    }
    // WeTrakr (app.trakt2) the same way, by the profile's WeTrakr flags.
    LaunchedEffect(profileRegistryState.value.enabled, profileRegistryState.value.authenticated, weTrakrRefreshKey.intValue) {
        // Shares loadTraktStatus and traktAccountKey with the Trakt row. Only the connected flag
        // is built from the WeTrakr fields.
        weTrakrStatus.value = loadTraktStatus(context, profileRegistryState.value.enabled && profileRegistryState.value.authenticated, traktAccountKey.value)
    }

    // Move focus into the detail panel when it becomes the active pane
    LaunchedEffect(focusPane.value, selectedSection.value) {
        // The sidebar pane never takes focus from this effect. Because the section is a key too,
        // picking a new section while the detail pane is active moves focus into the panel again.
        if (focusPane.value != SettingsPane.Categories) {
            // requestFocus throws when the requester is not yet attached to a node. runCatching
            // lets that case pass quietly.
            runCatching { contentFocusRequester.requestFocus() }
        }
    }

    // The screen opens with the focus in the sidebar (its first entry, the Account section).
    LaunchedEffect(Unit) {
        runCatching { sidebarFocusRequester.requestFocus() }
    }

    // Order matters here. Each press undoes only the first open state it finds in this list, so
    // pickers close before the pane returns to the sidebar, and onBack runs only when none of them
    // is open and the sidebar pane is active.
    BackHandler {
        when {
            showCountryPicker.value  -> showCountryPicker.value = false
            showLanguagePicker.value -> showLanguagePicker.value = false
            showTrackPicker.value    -> showTrackPicker.value = false
            showProfileDialog.value  -> showProfileDialog.value = false
            showExitConfirm.value    -> showExitConfirm.value = false
            // Only the pane flag changes here; the selected section is kept, so the sidebar still
            // highlights it.
            focusPane.value != SettingsPane.Categories -> focusPane.value = SettingsPane.Categories
            else -> onBack()
        }
    }

    val themeId = settingsState.value.tvSettingsBackgroundTheme
    // The accent is cached per theme id. It tints the sidebar highlight and is passed to
    // DetailContent for the theme pills.
    val themeAccent = remember(themeId) { TvThemes.byId(settingsState.value.tvSettingsBackgroundTheme).accent }

    TvThemes.Provide(settingsState.value.tvSettingsBackgroundTheme) {
        Row(Modifier.fillMaxSize()) {
            // The sidebar reports section and pane changes through its two callbacks, and this
            // screen owns the state those callbacks write.
            SettingsSidebar(
                entries = sidebarEntries.value,
                selectedCategory = settingsCategoryFor(selectedSection.value),
                selectedSection = selectedSection.value,
                focusPane = focusPane.value,
                accentColor = themeAccent,
                scrollState = scrollState,
                focusRequester = sidebarFocusRequester,
                onSelectSection = { section -> selectedSection.value = section },
                onFocusPaneChange = { pane -> focusPane.value = pane }
            )
            // weight(1f) gives the detail panel all the width left after the sidebar.
            // The detail panel takes the focus the effect above moves into it, whichever section
            // it shows; focus inside it makes it the active pane.
            Column(
                Modifier.weight(1f).fillMaxHeight().padding(24.dp)
                    .focusRequester(contentFocusRequester)
                    .onFocusChanged { if (it.hasFocus) focusPane.value = SettingsPane.Detail }
            ) {
                // Every callback passed here only raises a local flag or increments a refresh key.
                // The dialogs after this layout react to those flags.
                DetailContent(
                    section = selectedSection.value,
                    settings = settingsState.value,
                    accountEmail = premiumName,
                    addonUrl = accountEmail,
                    isPremium = isPremium,
                    profileKey = premiumProfileKey,
                    profileDisplayName = currentProfileDisplayName,
                    onShowPaywall = onShowPaywall,
                    onChangeProfile = onChangeProfile,
                    primarySubtitle = primarySubtitleName.value,
                    secondarySubtitle = secondarySubtitleName.value,
                    primaryAudio = primaryAudioName.value,
                    secondaryAudio = secondaryAudioName.value,
                    cloudStatus = cloudStatus.value,
                    traktStatus = traktStatus.value,
                    ixrivoStatus = ixrivoStatus.value,
                    ixrivoEnabled = uiHolderState.value.enabled,
                    weTrakrStatus = weTrakrStatus.value,
                    weTrakrEnabled = profileRegistryState.value.enabled,
                    onPickTrackLanguage = { slot ->
                        trackPickerSlot.value = slot
                        showTrackPicker.value = true
                    },
                    onEditFilters = {
                        editingFilter.value = null
                        filterEditorIndex.intValue = 0
                        showFilterEditor.value = true
                    },
                    onPickCountry = { showCountryPicker.value = true },
                    onPickLanguage = { showLanguagePicker.value = true },
                    onTraktConnect = { showTraktConnect.value = true },
                    onTraktDisconnect = { confirmTraktDisconnect.value = true },
                    onTraktRefresh = { traktRefreshKey.intValue++ },
                    onCloudConnect = { showCloudConnect.value = true },
                    onCloudDisconnect = { confirmCloudDisconnect.value = true },
                    onCloudRefresh = { cloudRefreshKey.intValue++ },
                    onIxrivoConnect = { showIxrivoConnect.value = true },
                    onIxrivoDisconnect = { confirmIxrivoDisconnect.value = true },
                    onIxrivoRefresh = { ixrivoRefreshKey.intValue++ },
                    onWeTrakrConnect = { showWeTrakrConnect.value = true },
                    onWeTrakrDisconnect = { confirmWeTrakrDisconnect.value = true },
                    onWeTrakrRefresh = { weTrakrRefreshKey.intValue++ },
                    linkFilteringFocusRequester = contentFocusRequester,
                    addonsBusy = addonsBusy.value,
                    addonFocusIndex = addonFocusIndex.intValue,
                    accentColor = themeAccent,
                    onAddonFocusIndexChange = { index -> addonFocusIndex.intValue = index }
                )
            }
        }
    }

    // ── Dialogs opened by the detail panel's callbacks ────────────────────────
    if (showTrackPicker.value) {
        // The dialog reads the current setting for its slot each time it recomposes, so the
        // highlighted option follows changes made elsewhere.
        val videoPlayer = settingsState.value.videoPlayer
        // The slot is captured for this composition, so onSelect writes to the slot the dialog was
        // opened for. For example, opened for SecondaryAudio, a pick changes only
        // secondaryAudioLanguage.
        val slot = trackPickerSlot.value
        SettingsPickerDialog(
            title = when (slot) {
                TrackLanguageSlot.PrimarySub -> "Primary subtitle language"
                TrackLanguageSlot.SecondarySub -> "Secondary subtitle language"
                TrackLanguageSlot.PrimaryAudio -> "Primary audio language"
                TrackLanguageSlot.SecondaryAudio -> "Secondary audio language"
            },
            options = LanguageCodes2.languages.map { it.value to it.label },
            selected = when (slot) {
                TrackLanguageSlot.PrimarySub -> videoPlayer.primarySubtitleLanguage
                TrackLanguageSlot.SecondarySub -> videoPlayer.secondarySubtitleLanguage
                TrackLanguageSlot.PrimaryAudio -> videoPlayer.primaryAudioLanguage
                TrackLanguageSlot.SecondaryAudio -> videoPlayer.secondaryAudioLanguage
            },
            onSelect = { code ->
                updateVideoPlayer {
                    when (slot) {
                        TrackLanguageSlot.PrimarySub -> it.copy(primarySubtitleLanguage = code)
                        TrackLanguageSlot.SecondarySub -> it.copy(secondarySubtitleLanguage = code)
                        TrackLanguageSlot.PrimaryAudio -> it.copy(primaryAudioLanguage = code)
                        TrackLanguageSlot.SecondaryAudio -> it.copy(secondaryAudioLanguage = code)
                    }
                }
                showTrackPicker.value = false
            },
            onDismiss = { showTrackPicker.value = false }
        )
    }
    // The new region is written through a nested copy, so only settings.region changes and the
    // rest of the state is kept.
    if (showCountryPicker.value) {
        SettingsPickerDialog(
            title = "Country",
            options = CountryCodes.countryNames as List<Pair<String, String>>,
            selected = settingsState.value.settings.region,
            onSelect = { code ->
                AppStateHolder.updateAndNotify { it.copy(settings = it.settings.copy(region = code)) }
                showCountryPicker.value = false
            },
            onDismiss = { showCountryPicker.value = false }
        )
    }
    // The chosen option's value becomes settings.preferredLanguage through the same nested copy
    // pattern used for the region.
    if (showLanguagePicker.value) {
        SettingsPickerDialog(
            title = "Preferred language",
            options = LanguageCodes2.languageOptions.map { it.value to it.title },
            selected = settingsState.value.settings.preferredLanguage,
            onSelect = { code ->
                AppStateHolder.updateAndNotify { it.copy(settings = it.settings.copy(preferredLanguage = code)) }
                showLanguagePicker.value = false
            },
            onDismiss = { showLanguagePicker.value = false }
        )
    }
    // Confirming builds a fresh SettingsState only to read its default linkFiltering. copy keeps
    // every other field of the live state.
    if (showFilterEditor.value) {
        SettingsConfirmDialog(
            title = "Reset link filters?",
            text = "All link filters and the bitrate limit go back to their defaults.",
            confirmLabel = "Reset",
            onConfirm = {
                AppStateHolder.updateAndNotify { it.copy(linkFiltering = SettingsState().linkFiltering) }
                showFilterEditor.value = false
            },
            onDismiss = { showFilterEditor.value = false }
        )
    }
    // Connecting the cloud means choosing a bellebex service; the keys themselves are managed in
    // the cloud manager. The focus waits in the sidebar meanwhile: left on the Connect row as it goes,
    // it would fall to the sidebar entry nearest it, whose focus selects that entry's section.
    LaunchedEffect(showCloudConnect.value) {
        if (showCloudConnect.value) {
            sidebarFocusRequester.requestFocus()
            selectedSection.value = SettingsSection.BellebexService
            focusPane.value = SettingsPane.Detail
            // Clearing the flag makes this effect one-shot. The next Connect press changes the key
            // again and re-runs it.
            showCloudConnect.value = false
        }
    }
    // Confirming rebuilds BellebexService with all six positional flags set to false, then bumps
    // the cloud refresh key.
    if (confirmCloudDisconnect.value) {
        SettingsConfirmDialog(
            title = "Disconnect bellebex services?",
            text = "Every bellebex service is switched off.",
            confirmLabel = "Disconnect",
            onConfirm = {
                AppStateHolder.updateAndNotify { it.copy(bellebexService = BellebexService(false, false, false, false, false, false)) }
                confirmCloudDisconnect.value = false
                cloudRefreshKey.intValue++
            },
            onDismiss = { confirmCloudDisconnect.value = false }
        )
    }
    // The device-code flows run while their dialog is open; closing the dialog cancels them.
    val traktAuth = remember { mutableStateOf<AuthState>(AuthState.Requesting) }
    // A derived State is passed instead of a plain Boolean, so the flow reads the
    // continue-watching choice that holds when it needs it, not the value at launch.
    val traktContinueWatching = remember { derivedStateOf { settingsState.value.features.useTraktForContinueWatching } }
    // DeviceCodeConnect owns the show flag, the auth state and the refresh key for Trakt. The
    // trailing lambda is the suspend sign-in it runs.
    DeviceCodeConnect("Trakt", showTraktConnect, traktAuth, traktRefreshKey) {
        traktAuthorization(context, settingsState, traktAuth, traktContinueWatching)
    }
    val ixrivoAuth = remember { mutableStateOf<AuthState>(AuthState.Requesting) }
    val ixrivoContinueWatching = remember { derivedStateOf { settingsState.value.features.useIxrivoForContinueWatching } }
    // The Ixrivo flow gets the live Ixrivo UI state rather than the app settings.
    DeviceCodeConnect("Ixrivo", showIxrivoConnect, ixrivoAuth, ixrivoRefreshKey) {
        ixrivoAuthorization(context, uiHolderState, ixrivoAuth, ixrivoContinueWatching)
    }
    val weTrakrAuth = remember { mutableStateOf<AuthState>(AuthState.Requesting) }
    val weTrakrContinueWatching = remember { derivedStateOf { profileRegistryState.value.useContinueWatching } }
    // The WeTrakr flow reads the Trakt UI state and shares its continue-watching field.
    DeviceCodeConnect("WeTrakr", showWeTrakrConnect, weTrakrAuth, weTrakrRefreshKey) {
        WeTrakrAuthFlow(context, profileRegistryState, weTrakrAuth, weTrakrContinueWatching)
    }
    if (confirmTraktDisconnect.value) {
        // Disconnecting signs the account out in the background (ShowDialogAction mode 3: the
        // Trakt tokens and history go); when that is done the panel state resets and the status
        // reloads through the refresh key.
        SettingsConfirmDialog("Disconnect Trakt?", "Your Trakt account is signed out on this device.", "Disconnect", {
            ShowDialogAction(context, traktAuth, traktRefreshKey, 3).invoke()
            confirmTraktDisconnect.value = false
        }, { confirmTraktDisconnect.value = false })
    }
    if (confirmIxrivoDisconnect.value) {
        // Mode 4 revokes the Ixrivo token and resets the profile's link, then resets the panel
        // state and bumps the refresh key.
        SettingsConfirmDialog("Disconnect Ixrivo?", "Your Ixrivo account is signed out on this device.", "Disconnect", {
            ShowDialogAction(context, ixrivoAuth, ixrivoRefreshKey, 4).invoke()
            confirmIxrivoDisconnect.value = false
        }, { confirmIxrivoDisconnect.value = false })
    }
    if (confirmWeTrakrDisconnect.value) {
        // Mode 5 logs the WeTrakr session out and clears the profile's WeTrakr link, then resets
        // the panel state and bumps the refresh key.
        SettingsConfirmDialog("Disconnect WeTrakr?", "Your WeTrakr account is signed out on this device.", "Disconnect", {
            ShowDialogAction(context, weTrakrAuth, weTrakrRefreshKey, 5).invoke()
            confirmWeTrakrDisconnect.value = false
        }, { confirmWeTrakrDisconnect.value = false })
    }
}

// ════════════════════════════════════════════════════════════════════════════
//  RIGHT DETAIL PANEL — routes to correct section
// ════════════════════════════════════════════════════════════════════════════

@Composable
private fun DetailContent(
    section                 : SettingsSection,
    settings                : SettingsState,
    accountEmail            : String?,
    addonUrl                : String?,
    isPremium               : Boolean,
    profileKey              : String?,
    profileDisplayName      : String,
    onShowPaywall           : () -> Unit,
    onChangeProfile         : () -> Unit,
    primarySubtitle         : String,
    secondarySubtitle       : String,
    primaryAudio            : String,
    secondaryAudio          : String,
    cloudStatus             : ConnectionStatus,
    traktStatus             : ConnectionStatus,
    ixrivoStatus             : ConnectionStatus,
    ixrivoEnabled           : Boolean,
    weTrakrStatus           : ConnectionStatus,
    weTrakrEnabled          : Boolean,
    onPickTrackLanguage     : (TrackLanguageSlot) -> Unit,
    onEditFilters           : () -> Unit,
    onPickCountry           : () -> Unit,
    onPickLanguage          : () -> Unit,
    onTraktConnect          : () -> Unit,
    onTraktDisconnect       : () -> Unit,
    onTraktRefresh          : () -> Unit,
    onCloudConnect          : () -> Unit,
    onCloudDisconnect       : () -> Unit,
    onCloudRefresh          : () -> Unit,
    onIxrivoConnect          : () -> Unit,
    onIxrivoDisconnect       : () -> Unit,
    onIxrivoRefresh          : () -> Unit,
    onWeTrakrConnect        : () -> Unit,
    onWeTrakrDisconnect     : () -> Unit,
    onWeTrakrRefresh        : () -> Unit,
    linkFilteringFocusRequester: FocusRequester,
    addonsBusy              : Boolean,
    addonFocusIndex         : Int,
    accentColor             : Color,
    onAddonFocusIndexChange : (Int) -> Unit
) {
    // Routes on the ordinal, so every branch depends on SettingsSection's declaration order.
    // Adding or reordering entries shifts each case, and any ordinal past 12 throws.
    when (section.ordinal) {
        // Account
        0 -> AccountSection(accountEmail, isPremium, profileKey, profileDisplayName, onShowPaywall, onChangeProfile)
        // Add-ons
        1 -> {
            // The JustWatch switch reads officialAddons.justWatch and writes through
            // setOttProvidersEnabled. It sits above the third-party add-ons list.
            SettingsToggle("OTT Providers (JustWatch)", settings.officialAddons.justWatch, { enabled ->
                setOttProvidersEnabled(enabled)
            })
            Spacer(Modifier.height(20.dp))
            // addonUrl, which is the screen's accountEmail parameter, goes in as the add-ons user
            // id.
            AddonsSection(addonUrl, isPremium, onShowPaywall, onAddonFocusIndexChange, addonsBusy, addonFocusIndex)
        }
        // Bellebex service
        2 -> {
            BellebexSection(settings)
            Spacer(Modifier.height(16.dp))
            SettingsToggle("Hide Cloud Manager", settings.features.hideCloudManager, { enabled ->
                setFeature(3, enabled)
            })
        }
        // Link filtering
        3 -> LinkFilteringSection(settings, onEditFilters, focusRequester = linkFilteringFocusRequester, compact = false)
        // Video player: subtitle languages
        4 -> {
            // The row shows the resolved display name for its slot and opens the shared track
            // picker preset to that slot.
            SettingsValueRow("Primary subtitle language", primarySubtitle, { onPickTrackLanguage(TrackLanguageSlot.PrimarySub) })
            Spacer(Modifier.height(10.dp))
            SettingsValueRow("Secondary subtitle language", secondarySubtitle, { onPickTrackLanguage(TrackLanguageSlot.SecondarySub) })
        }
        // Video player: audio languages
        5 -> {
            SettingsValueRow("Primary audio language", primaryAudio, { onPickTrackLanguage(TrackLanguageSlot.PrimaryAudio) })
            Spacer(Modifier.height(10.dp))
            SettingsValueRow("Secondary audio language", secondaryAudio, { onPickTrackLanguage(TrackLanguageSlot.SecondaryAudio) })
        }
        // Video player: remaining sub-sections
        6 -> VideoPlayerOptionsSection(settings)
        7 -> VideoPlayerAdvancedSection(settings)
        // Connected apps
        8 -> {
            // A service must be switched on before its device-code sign-in runs; the switches
            // sit with the linked accounts, on the main profile only.
            if (profileKey == "main") {
                // LocalContext is read only in the main-profile branch, because the three switches
                // need a Context to restart the secondary sync.
                val context = LocalContext.current
                // Trakt's switch reads the app feature flag. The Ixrivo and WeTrakr switches
                // instead read the enabled fields of their own UI state.
                SettingsToggle("Trakt", settings.features.traktEnabled, { enabled ->
                    setTraktEnabled(context, enabled)
                })
                SettingsToggle("Ixrivo", ixrivoEnabled, { enabled ->
                    setIxrivoEnabled(context, enabled)
                })
                SettingsToggle("WeTrakr", weTrakrEnabled, { enabled ->
                    setWeTrakrEnabled(context, enabled)
                })
                Spacer(Modifier.height(16.dp))
            }
            // All arguments are positional, in this order: the main-profile flag, three statuses,
            // the connect, disconnect and refresh callbacks for cloud, then Trakt, then Ixrivo,
            // and last WeTrakr's status followed by its three callbacks.
            ConnectedAppsSection(
            profileKey == "main",
            cloudStatus,
            traktStatus,
            ixrivoStatus,
            onCloudConnect,
            onCloudDisconnect,
            onCloudRefresh,
            onTraktConnect,
            onTraktDisconnect,
            onTraktRefresh,
            onIxrivoConnect,
            onIxrivoDisconnect,
            onIxrivoRefresh,
            weTrakrStatus,
            onWeTrakrConnect,
            onWeTrakrDisconnect,
            onWeTrakrRefresh
        )
        }
        // Misc
        9 -> {
            // Trailer playback and muting are separate flags, and each switch copies only its own
            // field of the video player settings.
            SettingsToggle("Trailer on open card", settings.videoPlayer.trailerOnOpenCardEnabled, { enabled ->
                updateVideoPlayer { it.copy(trailerOnOpenCardEnabled = enabled) }
            })
            SettingsToggle("Mute open card trailer", settings.videoPlayer.trailerOnOpenCardMuted, { enabled ->
                updateVideoPlayer { it.copy(trailerOnOpenCardMuted = enabled) }
            })
        }
        // Region
        10 -> {
            // Recomputed from settings with the same lookup and raw-code fallback as the sidebar's
            // country summary.
            val countryName = (CountryCodes.countryNames as List<Pair<String, String>>).firstOrNull { it.first == settings.settings.region }?.second
                ?: settings.settings.region
            val languageName = LanguageCodes2.languageOptions.firstOrNull { it.value == settings.settings.preferredLanguage }?.title
                ?: settings.settings.preferredLanguage
            SettingsValueRow("Country", countryName, onPickCountry)
            Spacer(Modifier.height(10.dp))
            SettingsValueRow("Preferred language", languageName, onPickLanguage)
        }
        // Themes — every theme except the default one needs premium
        11 -> {
            // The spacer goes only between pills, so the first pill sits flush at the top of the
            // panel.
            TvThemes.themes.forEachIndexed { index, theme ->
                if (index > 0) {
                    Spacer(Modifier.height(6.dp))
                }
                // Theme id 0 is always unlocked. For a user without premium, any other id shows
                // "Pro", and clicking it opens the paywall instead of selecting the theme.
                val locked = !isPremium && theme.id != 0
                SettingsActionPill(
                    title = theme.label,
                    text = if (settings.tvSettingsBackgroundTheme == theme.id) "Active" else if (locked) "Pro" else null,
                    enabled = false,
                    icon = Icons.Outlined.Palette,
                    switchChecked = null,
                    color = accentColor,
                    onClick = {
                        if (locked) onShowPaywall() else TvThemes.select(theme.id)
                    }
                )
            }
        }
        // About
        12 -> AboutSection()
        else -> throw NoWhenBranchMatchedException()
    }
}

// ════════════════════════════════════════════════════════════════════════════
//  SHARED COMPONENTS
// ════════════════════════════════════════════════════════════════════════════

@Composable
private fun SettingsActionPill(
    title        : String,
    text         : String? = null,
    enabled      : Boolean = false,
    icon         : ImageVector?,
    switchChecked: Boolean? = null,
    color        : Color,
    modifier     : Modifier = Modifier,
    onClick      : () -> Unit
) {
    // This flag drives every tint and the background. It is set only by onFocusChanged.
    var focused by remember { mutableStateOf(false) }
    val titleTint    = if (focused) color else primaryTextColor
    val subtitleTint = if (focused) color else secondaryTextColor
    val iconTint     = if (focused) color else bodyTextColor
    val trailingTint = if (focused) color else mutedTextColor
    // onFocusChanged comes before clickable so it sees the focus of the focusable node clickable
    // adds. The background comes before padding so the fill covers the padding, and indication =
    // null drops the ripple, leaving the colour change as the only focus cue.
    Row(
        modifier
            .fillMaxWidth(1f)
            .onFocusChanged { focused = it.isFocused }
            .background(if (focused) accentColor else surfaceColor, pillShape)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When icon is null, its spacer is skipped too, so the text starts at the left padding.
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = iconTint)
            Spacer(Modifier.width(14.dp))
        }
        Column(Modifier.weight(1f)) {
            Text(title, color = titleTint, style = labelStyle)
            // A null or blank subtitle is skipped along with its 1.dp spacer, which keeps
            // single-line pills compact.
            if (text != null && !text.isBlank()) {
                Spacer(Modifier.height(1.dp))
                Text(text, color = subtitleTint, style = bodyStyle)
            }
        }
        // A switch takes precedence over the check mark. Its change handler ignores the new value
        // and calls onClick, so the switch and the pill run the same action.
        if (switchChecked != null) {
            CompactSwitch(switchChecked, { onClick() }, 0.62f)
        } else if (enabled) {
            // The check mark appears only when there is no switch and enabled is true.
            Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(20.dp), tint = trailingTint)
        }
    }
}

@Composable
private fun SettingsSectionTitle(title: String) {
    Text(title, color = hintTextColor, style = sectionTitleStyle)
}

/**
 * Sections 4 to 7 all map to VideoPlayer, so one sidebar category stays highlighted across its
 * four sub-sections. The ordinals must stay in step with DetailContent.
 */
private fun settingsCategoryFor(section: SettingsSection): SettingsCategory =
    when (section.ordinal) {
        0 -> SettingsCategory.Account
        1 -> SettingsCategory.AddOns
        2 -> SettingsCategory.BellebexService
        3 -> SettingsCategory.LinkFiltering
        4, 5, 6, 7 -> SettingsCategory.VideoPlayer
        8 -> SettingsCategory.ConnectedApps
        9 -> SettingsCategory.Misc
        10 -> SettingsCategory.Region
        11 -> SettingsCategory.Themes
        12 -> SettingsCategory.About
        else -> throw NoWhenBranchMatchedException()
    }

/**
 * Switches Trakt on or off. Switching it off also stops its use for continue watching; switching
 * it on keeps the earlier continue-watching choice and restarts the secondary sync.
 */
private fun setTraktEnabled(context: Context, enabled: Boolean) {
    // Features is rebuilt positionally with eight arguments, and only the first and fifth change.
    // Reordering Features' parameters would therefore silently swap flags.
    AppStateHolder.updateState { state ->
        val f = state.features
        state.copy(
            features = Features(
                enabled, f.ixrivoEnabled, f.wetrakrEnabled, f.hideCloudManager,
                if (enabled) f.useTraktForContinueWatching else false,
                f.useIxrivoForContinueWatching, f.useWeTrakrForContinueWatching, f.useCinemetaForEpisodeEnrichment
            )
        )
    }
    // The sync restarts only on switching on; switching off only updates the state.
    if (enabled) SessionController.restartSecondarySync(context, "settings_toggle_trakt_enabled")
}

/** Switches Ixrivo on or off for the current profile; switching it on restarts the secondary sync. */
private fun setIxrivoEnabled(context: Context, enabled: Boolean) {
    SessionController.setProfileEnabled(context, enabled)
    if (enabled) SessionController.restartSecondarySync(context, "settings_toggle_ixrivo_enabled")
}

/** Switches WeTrakr on or off for the current profile, as Ixrivo; switching it on restarts the secondary sync. */
private fun setWeTrakrEnabled(context: Context, enabled: Boolean) {
    SessionController.setActiveProfileEnabled(context, enabled)
    if (enabled) SessionController.restartSecondarySync(context, "settings_toggle_wetrakr_enabled")
}

// Display name for a language code, or the code itself when it is not known
private fun languageDisplayName(code: String): String =
    LanguageCodes2.languages.firstOrNull { it.value == code }?.label ?: code

// A sync service's device-code sign-in: [flow] runs while its dialog is open (closing the dialog
// cancels it), starting from a fresh request, and the service's row refreshes after it.
@Composable
private fun DeviceCodeConnect(
    service: String,
    show: MutableState<Boolean>,
    auth: MutableState<AuthState>,
    refreshKey: MutableIntState,
    flow: suspend () -> Unit
) {
    // Keyed on the show flag: opening the dialog starts the flow, and closing it cancels the
    // running coroutine. The refresh bump after flow() runs only when the flow returns normally.
    LaunchedEffect(show.value) {
        if (show.value) {
            // Resetting to Requesting first keeps a reopened dialog from showing the previous
            // attempt's result.
            auth.value = AuthState.Requesting
            flow()
            // The dialog stays open after the flow ends until the user closes it; only the status
            // row reloads at this point.
            refreshKey.intValue++
        }
    }
    if (show.value) {
        // Dismissing the dialog clears show, which changes the effect's key and stops any flow
        // still running.
        DeviceAuthDialog(service, auth.value, { show.value = false })
    }
}

// ════════════════════════════════════════════════════════════════════════════
//  ADD-ONS SECTION
// ════════════════════════════════════════════════════════════════════════════

// The Add-ons section of the TV settings: its body is ThirdPartyAddonSettingsSection (SettingsSections.kt).
@Composable
fun AddonsSection(
    userId: String?,
    isPremium: Boolean,
    onShowPaywall: () -> Unit,
    onFocusIndexChange: (Int) -> Unit,
    busy: Boolean,
    focusIndex: Int
) {
    ThirdPartyAddonSettingsSection(userId, isPremium, onShowPaywall)
}
