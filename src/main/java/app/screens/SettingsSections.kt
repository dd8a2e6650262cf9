/*
 * Builds the settings panels that change stored values, together with the sidebar summaries, the
 * theme list, the linked-account status checks and the Pro add-on panel. Each panel receives a
 * SettingsState snapshot and draws from it. Presses go through small updater functions, which
 * rebuild one nested settings object from the state handed to the update lambda rather than from
 * the snapshot. Several updaters copy the flags into a Boolean array, change one index and pass
 * the array back to the constructor by position. The indexes used in the panels, the array
 * builders and the constructor calls must therefore agree. The summary functions are pure and feed
 * settingsSidebarEntries.
 */
@file:JvmName("SettingsSections")

package app.screens

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.AddonRegistry
import app.home.AppStateHolder
import app.home.AutoLinkSelect
import app.home.BellebexService
import app.home.Features
import app.home.LinkFilteringSettings
import app.home.OfficialAddons
import app.home.SettingsState
import app.home.ThirdPartySources
import app.ui.HomeActionLambda
import app.ui.compose.ActionRunner
import java.net.URI
import app.home.VideoPlayerSettings

// The TV settings sections that edit stored settings, the sidebar entries with their summaries,
// the themes and the connection-status loaders. Every setting shown is read from
// AppStateHolder.uiStateFlow and written back through AppStateHolder.updateAndNotify. The Add-ons
// section (installed add-ons, install and remove dialogs) is at the end.

// ── Summaries ────────────────────────────────────────────────────────────────

fun addonsSummaryOf(settings: SettingsState, addons: List<*>): String {
    // Only the list's size and the single official-add-on flag are read, so the element type does
    // not matter. For example, three entries with the flag on give "3 add-on(s), … on".
    val ott = if (settings.officialAddons.justWatch) "JustWatch on" else "JustWatch off"
    return "${addons.size} add-on(s), $ott"
}

fun linkFilteringSummaryOf(settings: SettingsState): String {
    val lf = settings.linkFiltering
    // Counts the sixteen removal flags. The incorrect-titles and 3D flags are not counted.
    val removed = listOf(
        lf.is4kRemoved, lf.isFHDRemoved, lf.isHDRRemoved, lf.isAiUpscaleRemoved, lf.isAtmosRemoved,
        lf.isDTSRemoved, lf.isTrueHDRemoved, lf.isRemuxRemoved, lf.isSampleRemoved, lf.isCAMRemoved,
        lf.isDVRemoved, lf.isDVP5Removed, lf.isDVP7Removed, lf.isDTSHDRemoved, lf.isAV1Removed, lf.isHEVCRemoved
    ).count { it }
    // Zero or any negative value reads as no limit. For example, 4K and CAM removed with 40 Mbps
    // gives "2 filter(s), max 40 Mbps".
    val bitrate = if (lf.maxBitrateMbps > 0) "max ${lf.maxBitrateMbps} Mbps" else "no bitrate limit"
    return "$removed filter(s), $bitrate"
}

/**
 * Only the autoplay flag is read, so the other player options do not change this summary.
 */
fun playerSummaryOf(settings: SettingsState): String =
    if (settings.autoLinkSelect.autoPlay) "Autoplay on" else "Autoplay off"

fun connectedAppsSummaryOf(settings: SettingsState): String {
    // This reads the three enable flags, not the connection state, so a service that is switched
    // on but signed out is still listed. The cloud service never appears here.
    val names = buildList {
        if (settings.features.traktEnabled) add("Trakt")
        if (settings.features.ixrivoEnabled) add("Ixrivo")
        if (settings.features.wetrakrEnabled) add("WeTrakr")
    }
    return if (names.isEmpty()) "None connected" else names.joinToString(", ")
}

/**
 * Entries follow the SettingsSection order, with some left out. A kids profile that is not the
 * main profile gets nine entries (Account, the four player pages, Others, Region, Themes, About).
 * The main adult profile gets all thirteen.
 */
fun settingsSidebarEntries(
    profileDisplayName: String,
    isKidsProfile: Boolean,
    isMainProfile: Boolean,
    versionLabel: String,
    accountSummary: String,
    addonsSummary: String,
    bellebexSummary: String,
    linkFilteringSummary: String,
    playerSummary: String,
    settings: SettingsState,
    subtitleSummary: String,
    audioSummary: String,
    connectedAppsSummary: String,
    uiHolderState: Any?,
    profileRegistryState: Any?,
    miscSummary: String,
    countrySummary: String,
    languageSummary: String
): List<SettingsSidebarEntry> = buildList {
    // The account summary and the profile's display name are joined with a middle dot.
    add(SettingsSidebarEntry(SettingsSection.AccountEmail, SettingsCategory.Account, "Account", "$accountSummary · $profileDisplayName"))
    // Kids profiles get no add-on, service or link settings.
    if (!isKidsProfile) {
        // This entry and the next two are added only for profiles that are not kids profiles.
        add(SettingsSidebarEntry(SettingsSection.AddOns, SettingsCategory.AddOns, "Add-ons", addonsSummary))
        add(SettingsSidebarEntry(SettingsSection.BellebexService, SettingsCategory.BellebexService, "Bellebex Service", bellebexSummary))
        add(SettingsSidebarEntry(SettingsSection.LinkFiltering, SettingsCategory.LinkFiltering, "Link Filtering", linkFilteringSummary))
    }
    add(SettingsSidebarEntry(SettingsSection.SubtitleLanguages, SettingsCategory.VideoPlayer, "Subtitles", subtitleSummary))
    add(SettingsSidebarEntry(SettingsSection.AudioLanguages, SettingsCategory.VideoPlayer, "Audio", audioSummary))
    add(SettingsSidebarEntry(SettingsSection.PlayerOptions, SettingsCategory.VideoPlayer, "Player Options", playerSummary))
    // This summary is worked out here from the frame-rate flag instead of being passed in like the
    // others.
    add(SettingsSidebarEntry(SettingsSection.PlayerAdvanced, SettingsCategory.VideoPlayer, "Player Advanced",
        if (settings.videoPlayer.matchFrameRate) "Frame rate matching on" else "Frame rate matching off"))
    // Linked accounts belong to the main profile only.
    if (isMainProfile) {
        // Added only for the main profile, matching the notice that ConnectedAppsSection shows to
        // the others.
        add(SettingsSidebarEntry(SettingsSection.ConnectedApps, SettingsCategory.ConnectedApps, "Connected Apps", connectedAppsSummary))
    }
    add(SettingsSidebarEntry(SettingsSection.Misc, SettingsCategory.Misc, "Others", miscSummary))
    add(SettingsSidebarEntry(SettingsSection.Region, SettingsCategory.Region, "Region", "$countrySummary · $languageSummary"))
    // Goes through byId, so a stored theme id that matches no theme shows the first theme's label.
    add(SettingsSidebarEntry(SettingsSection.Themes, SettingsCategory.Themes, "Themes", TvThemes.byId(settings.tvSettingsBackgroundTheme).label))
    add(SettingsSidebarEntry(SettingsSection.About, SettingsCategory.About, "About", versionLabel))
}

/** Space (dp) between the settings rows; ResetSearchEffect reads it first (R8 class init). */
const val rowSpacing: Float = 12f

// ── Connection status loaders ────────────────────────────────────────────────

/** Connected when an enabled bellebex service has a stored API key. */
suspend fun loadCloudStatus(context: Context, settings: SettingsState, tokens: Map<String, String>): ConnectionStatus {
    // An empty list of enabled services gives NotConnected, whatever keys are stored.
    val enabled = settings.bellebexService.enabledNames()
    if (enabled.isEmpty()) return ConnectionStatus.NotConnected
    // Each enabled name is looked up in tokens, and names with a missing or blank key are dropped.
    // For example, with A and B enabled and only A holding a key, the result is Connected("A").
    val withKey = enabled.filter { !tokens[it].isNullOrBlank() }
    // Error means services are switched on but none of them has a key, which is different from
    // none being switched on.
    return if (withKey.isEmpty()) ConnectionStatus.Error("Add your API key in Cloud Manager")
    else ConnectionStatus.Connected(withKey.joinToString(", "))
}

suspend fun loadTraktStatus(context: Context, enabled: Boolean, accountKey: String?): ConnectionStatus =
    linkedStatus(enabled, accountKey)

suspend fun loadIxrivoStatus(context: Context, enabled: Boolean, accountKey: String?): ConnectionStatus =
    linkedStatus(enabled, accountKey)

/**
 * A service that is switched off reads as NotConnected even if a key is stored. When the service
 * is switched on, the key itself becomes the detail text.
 */
private fun linkedStatus(enabled: Boolean, accountKey: String?): ConnectionStatus = when {
    !enabled -> ConnectionStatus.NotConnected
    accountKey.isNullOrBlank() -> ConnectionStatus.Error("Not signed in")
    else -> ConnectionStatus.Connected(accountKey)
}

// ── Themes ───────────────────────────────────────────────────────────────────

/** The TV settings themes: the background themes, with their end colour as the accent. */
object TvThemes {
    /**
     * One theme as the settings screen uses it: the background theme's index, its name and its end
     * colour.
     */
    data class TvTheme(val id: Int, val label: String, val accent: Color)

    /**
     * The list is built once, when the object is first used, from the background theme list, in
     * that list's order.
     */
    val themes: List<TvTheme> = BackgroundThemes.themes.map { TvTheme(it.index, it.name, it.harborEndColor) }

    /**
     * An unknown id falls back to the first theme rather than failing, so the background theme
     * list must not be empty.
     */
    fun byId(id: Int): TvTheme = themes.firstOrNull { it.id == id } ?: themes.first()

    fun select(id: Int) {
        // Stores only the id. The screen picks up the new theme the next time it reads the state.
        AppStateHolder.updateAndNotify { it.copy(tvSettingsBackgroundTheme = id) }
    }

    @Composable
    fun Provide(themeId: Int, content: @Composable () -> Unit) {
        // Draws the chosen background theme behind the content, which is drawn unchanged inside
        // it.
        BackgroundThemes.Background(themeId) { content() }
    }
}

// ── Sections ─────────────────────────────────────────────────────────────────

@Composable
fun BellebexSection(settings: SettingsState) {
    val s = settings.bellebexService
    SectionHeader("Choose Bellebex Service")
    // Each toggle rebuilds the service flags by position and swaps in only its own value. The
    // other five come from the stored state at update time, not from the snapshot `s`, so a change
    // made since this snapshot is drawn is not lost.
    SettingsToggle("Real-Bellebex", s.realBellebex) { v -> updateBellebex { BellebexService(v, it.premiumize, it.privivik, it.allBellebex, it.torBox, it.debrider) } }
    SettingsToggle("Premiumize", s.premiumize) { v -> updateBellebex { BellebexService(it.realBellebex, v, it.privivik, it.allBellebex, it.torBox, it.debrider) } }
    SettingsToggle("Privivik", s.privivik) { v -> updateBellebex { BellebexService(it.realBellebex, it.premiumize, v, it.allBellebex, it.torBox, it.debrider) } }
    SettingsToggle("AllBellebex", s.allBellebex) { v -> updateBellebex { BellebexService(it.realBellebex, it.premiumize, it.privivik, v, it.torBox, it.debrider) } }
    SettingsToggle("TorBox", s.torBox) { v -> updateBellebex { BellebexService(it.realBellebex, it.premiumize, it.privivik, it.allBellebex, v, it.debrider) } }
    SettingsToggle("Debrider", s.debrider) { v -> updateBellebex { BellebexService(it.realBellebex, it.premiumize, it.privivik, it.allBellebex, it.torBox, v) } }
}

/**
 * Replaces the whole service-flags object inside the stored settings and leaves every other field
 * as it is.
 */
private fun updateBellebex(transform: (BellebexService) -> BellebexService) {
    AppStateHolder.updateAndNotify { it.copy(bellebexService = transform(it.bellebexService)) }
}

/** Writes one Features flag; the flags are numbered in constructor order. */
fun setFeature(index: Int, value: Boolean) {
    // The index is taken in the order of the array below, so 0 is the first service flag and 7 is
    // the episode-enrichment flag. An index outside 0..7 throws inside the update.
    AppStateHolder.updateAndNotify { state ->
        val f = state.features
        val flags = booleanArrayOf(
            f.traktEnabled, f.ixrivoEnabled, f.wetrakrEnabled, f.hideCloudManager,
            f.useTraktForContinueWatching, f.useIxrivoForContinueWatching,
            f.useWeTrakrForContinueWatching, f.useCinemetaForEpisodeEnrichment
        )
        flags[index] = value
        // The array is passed back to the constructor by position, so its order must match the
        // order of the Features parameters.
        state.copy(features = Features(flags[0], flags[1], flags[2], flags[3], flags[4], flags[5], flags[6], flags[7]))
    }
}

fun setOttProvidersEnabled(enabled: Boolean) {
    // Builds a new official-add-ons object from this one flag, replacing the whole object.
    AppStateHolder.updateAndNotify { it.copy(officialAddons = OfficialAddons(enabled)) }
}

fun updateVideoPlayer(transform: (VideoPlayerSettings) -> VideoPlayerSettings) {
    // The transform receives the stored player settings, so a caller's copy() changes one field
    // and keeps all the others.
    AppStateHolder.updateAndNotify { it.copy(videoPlayer = transform(it.videoPlayer)) }
}

/**
 * The index follows the array order: 0 autoplay, 1 Atmos, 2 HDR, 3 Dolby Vision, 4 3D.
 * VideoPlayerOptionsSection uses exactly these indexes.
 */
private fun updateAutoLink(index: Int, value: Boolean) {
    AppStateHolder.updateAndNotify { state ->
        val a = state.autoLinkSelect
        val flags = booleanArrayOf(a.autoPlay, a.preferAtmos, a.preferHDR, a.preferDV, a.prefer3D)
        flags[index] = value
        state.copy(autoLinkSelect = AutoLinkSelect(flags[0], flags[1], flags[2], flags[3], flags[4]))
    }
}

/** The link filtering flags in constructor order (after maxBitrateMbps), with their labels. */
private val linkFilterLabels = listOf(
    "Allow incorrect titles", "Remove 4K", "Remove FHD", "Remove HDR", "Remove AI upscale",
    "Remove Atmos", "Remove DTS", "Remove TrueHD", "Remove Remux", "Remove samples", "Show 3D sources",
    "Remove CAM", "Remove Dolby Vision", "Remove DV Profile 5", "Remove DV Profile 7", "Remove DTS-HD",
    "Remove AV1", "Remove HEVC"
)

/**
 * There are eighteen flags, in the same order and number as linkFilterLabels. Index i of this
 * array is the flag that label i turns on or off.
 */
private fun linkFilterFlags(lf: LinkFilteringSettings): BooleanArray = booleanArrayOf(
    lf.allowIncorrectTitlesEnabled, lf.is4kRemoved, lf.isFHDRemoved, lf.isHDRRemoved, lf.isAiUpscaleRemoved,
    lf.isAtmosRemoved, lf.isDTSRemoved, lf.isTrueHDRemoved, lf.isRemuxRemoved, lf.isSampleRemoved,
    lf.is3DSourcesShown, lf.isCAMRemoved, lf.isDVRemoved, lf.isDVP5Removed, lf.isDVP7Removed,
    lf.isDTSHDRemoved, lf.isAV1Removed, lf.isHEVCRemoved
)

/**
 * A null maxBitrate keeps the stored limit, and a flagIndex below 0 leaves every flag as it is.
 * The bitrate row calls this with (next, -1, false) and each toggle with (null, index, v).
 */
private fun updateLinkFiltering(maxBitrate: Int?, flagIndex: Int, value: Boolean) {
    AppStateHolder.updateAndNotify { state ->
        val lf = state.linkFiltering
        val f = linkFilterFlags(lf)
        // The flags come from the stored state, not from the section's snapshot, and only one
        // index is changed.
        if (flagIndex >= 0) f[flagIndex] = value
        state.copy(
            linkFiltering = LinkFilteringSettings(
                maxBitrate ?: lf.maxBitrateMbps, f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8],
                f[9], f[10], f[11], f[12], f[13], f[14], f[15], f[16], f[17]
            )
        )
    }
}

/**
 * Steps for the max bitrate row in Mbps, where 0 means no limit. The cycle wraps from the last
 * step back to 0.
 */
private val bitrateSteps = listOf(0, 10, 20, 40, 60, 80, 100)

@Composable
fun LinkFilteringSection(
    settings: SettingsState,
    onEditFilters: () -> Unit,
    focusRequester: FocusRequester,
    compact: Boolean
) {
    val lf = settings.linkFiltering
    // The flags are read once per composition, from the snapshot that the section was drawn with.
    val flags = linkFilterFlags(lf)
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        SectionHeader("Filter Sources")
        // The caller's FocusRequester wraps the bitrate row, so a focus request lands on the first
        // row of the section.
        Box(Modifier.focusRequester(focusRequester)) {
            // Each press moves to the next bitrate limit; 0 means no limit.
            SettingsValueRow(
                "Max bitrate",
                if (lf.maxBitrateMbps > 0) "${lf.maxBitrateMbps} Mbps" else "No limit",
                {
                    // indexOf gives the position of the current value. For example, 20 is at 2, so
                    // the next value is 40. 100 is at 6, and 7 % 7 = 0 gives no limit. A value not
                    // in the list, such as 25, gives -1 + 1 = 0, which also resets to no limit.
                    val next = bitrateSteps[(bitrateSteps.indexOf(lf.maxBitrateMbps) + 1) % bitrateSteps.size]
                    updateLinkFiltering(next, -1, false)
                }
            )
        }
        // In compact mode the reset row is left out, and only the bitrate row and the flag toggles
        // remain.
        if (!compact) {
            SettingsValueRow("Reset filters", "", onEditFilters)
        }
        // The label index is also the flag index, which is what keeps each toggle tied to its own
        // flag.
        linkFilterLabels.forEachIndexed { index, label ->
            SettingsToggle(label, flags[index]) { v -> updateLinkFiltering(null, index, v) }
        }
    }
}

@Composable
fun VideoPlayerOptionsSection(settings: SettingsState) {
    val a = settings.autoLinkSelect
    val vp = settings.videoPlayer
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        SectionHeader("Player Options")
        // Indexes 0 to 4 here must match the array order inside updateAutoLink.
        SettingsToggle("Autoplay", a.autoPlay) { updateAutoLink(0, it) }
        SettingsToggle("Prefer Atmos", a.preferAtmos) { updateAutoLink(1, it) }
        SettingsToggle("Prefer HDR", a.preferHDR) { updateAutoLink(2, it) }
        SettingsToggle("Prefer Dolby Vision", a.preferDV) { updateAutoLink(3, it) }
        SettingsToggle("Prefer 3D", a.prefer3D) { updateAutoLink(4, it) }
        SettingsToggle("Downmix to stereo", vp.downmixToStereo) { v -> updateVideoPlayer { it.copy(downmixToStereo = v) } }
        SettingsToggle("Force FFmpeg audio", vp.forceFfmpeg) { v -> updateVideoPlayer { it.copy(forceFfmpeg = v) } }
        SettingsToggle("Don't fall back", vp.dontFallBack) { v -> updateVideoPlayer { it.copy(dontFallBack = v) } }
        SettingsToggle("Stop autoplay of next episode", vp.stopAutoPlayNextEpisode) { v -> updateVideoPlayer { it.copy(stopAutoPlayNextEpisode = v) } }
        SettingsToggle("Rewind after long pause", vp.rewindAfterLongPause) { v -> updateVideoPlayer { it.copy(rewindAfterLongPause = v) } }
        SectionHeader("Subtitles")
        // The size cycles small, medium, large and back to small. A stored size not in the list
        // gives index -1, so the next press sets "small".
        val sizes = listOf("small", "medium", "large")
        SettingsValueRow("Subtitle size", vp.subtitleSize, {
            updateVideoPlayer { it.copy(subtitleSize = sizes[(sizes.indexOf(it.subtitleSize) + 1) % sizes.size]) }
        })
        // Styles cycle in the same way. An unknown stored style moves to "normal" on the next
        // press.
        val styles = listOf("normal", "outline", "shadow", "background")
        SettingsValueRow("Subtitle style", vp.subtitleStyle, {
            updateVideoPlayer { it.copy(subtitleStyle = styles[(styles.indexOf(it.subtitleStyle) + 1) % styles.size]) }
        })
        // The offset steps through 0 to 4 and wraps: 4 + 1 gives 5 % 5 = 0.
        SettingsValueRow("Subtitle offset", vp.subtitleOffsetLevel.toString(), {
            updateVideoPlayer { it.copy(subtitleOffsetLevel = (it.subtitleOffsetLevel + 1) % 5) }
        })
        SettingsToggle("Strip SDH from subtitles", vp.stripSdhSubtitles) { v -> updateVideoPlayer { it.copy(stripSdhSubtitles = v) } }
        SettingsToggle("Auto-sync external subtitles", vp.autoSyncExternalSubtitles) { v -> updateVideoPlayer { it.copy(autoSyncExternalSubtitles = v) } }
    }
}

@Composable
fun VideoPlayerAdvancedSection(settings: SettingsState) {
    val vp = settings.videoPlayer
    SectionHeader("Player Advanced")
    SettingsToggle("Match frame rate", vp.matchFrameRate) { v -> updateVideoPlayer { it.copy(matchFrameRate = v) } }
    SettingsToggle("Convert DV Profile 7 to 8", vp.convertDvp7ToP8) { v -> updateVideoPlayer { it.copy(convertDvp7ToP8 = v) } }
    // This toggle sits among the player options but writes Features flag 7, not a video player
    // field.
    SettingsToggle("Use Cinemeta for episode enrichment", settings.features.useCinemetaForEpisodeEnrichment) { setFeature(7, it) }
}

// ── Account ──────────────────────────────────────────────────────────────────

/** The Account section: a card around its body (AccountSectionContent), which shares one focus requester. */
@Composable
fun AccountSection(
    accountEmail: String?,
    isPremium: Boolean,
    profileKey: String?,
    profileDisplayName: String,
    onShowPaywall: () -> Unit,
    onChangeProfile: () -> Unit
) {
    // The requester is remembered, so it stays the same object across recompositions and is shared
    // by every button in the body.
    val focusRequester = remember { FocusRequester() }
    Box(Modifier.fillMaxWidth().background(rowColor, rowShape)) {
        // A null e-mail reaches the body as an empty string.
        AccountSectionContent(isPremium, profileKey, profileDisplayName, onChangeProfile, focusRequester, accountEmail.orEmpty(), onShowPaywall)
            .invoke(currentComposer, 0)
    }
}

/** The Pro account's profile row (body: ProfileChangeRow); the profile key names its avatar. */
@Composable
fun ProProfileChangeRow(profileKey: String?, profileName: String, onChangeClick: () -> Unit, focusRequester: FocusRequester) {
    // The first argument says whether a key is present, and the key itself is passed next to it.
    ProfileChangeRow(profileKey != null, profileKey, onChangeClick, focusRequester, profileName).invoke(currentComposer, 0)
}

@Composable
fun ChangeProfileButton(onClick: () -> Unit, focusRequester: FocusRequester) {
    // The caller's FocusRequester is attached to the button, so the caller can move focus straight
    // onto it.
    Button(onClick = onClick, modifier = Modifier.focusRequester(focusRequester)) { Text("Switch Profile") }
}

@Composable
fun GoProButton(onClick: () -> Unit, focusRequester: FocusRequester) {
    Button(onClick = onClick, modifier = Modifier.focusRequester(focusRequester)) { Text("Go Pro") }
}

// ── Connected apps ───────────────────────────────────────────────────────────

/** A linked service's device-code card (body: TraktAuthenticationCardContent), dark under its light text. */
@Composable
fun TraktAuthenticationCard(serviceName: String, authState: AuthState, statusText: String, onAction: (() -> Unit)?) {
    // The body is drawn inside a rounded box with a fixed dark fill, whatever theme is set.
    Box(Modifier.fillMaxWidth().background(Color(0xFF1C1C1E), rowShape)) {
        TraktAuthenticationCardContent(serviceName, authState, statusText, onAction).invoke(currentComposer, 0)
    }
}

// ── Add-ons ──────────────────────────────────────────────────────────────────

/** The muted text of the settings (SettingsMutedTextColor); Java bodies read it as a packed colour. */
@JvmField val contentColor: Long = summaryColor.value.toLong()

/** The add-on dialogs' button labels (SettingsLambdaCache.addonButtonContent and TvSingletons.buttonLabel). */
internal object SettingsLambdaCache {
    // These button contents are stored in an object, so the dialogs below use the same lambda
    // instances on every recomposition.
    val addonButtonContent: @Composable RowScope.() -> Unit = { Text("Install") }
    val removeButtonContent: @Composable RowScope.() -> Unit = { Text("Remove") }
}

/** An add-on's name as the section shows it: its URL's host, or the text itself when it has none. */
object MaterialColors {
    @JvmStatic
    fun displayName(url: String): String = runCatching { URI(url.trim()).host }.getOrNull()?.takeIf { it.isNotBlank() } ?: url
}

/** A card telling that a part needs Pro, with the Go Pro button (body: ComposableContent case 2, SettingsSections.kt:596). */
@Composable
fun ProFeatureRequiredCard(message: String, onUpgrade: () -> Unit, focusRequester: FocusRequester) {
    // The card uses the same fill and shape as the settings rows, so it sits among them without
    // standing out.
    Box(Modifier.fillMaxWidth().background(rowColor, rowShape)) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = message,
                color = summaryColor,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The same focusRequester is handed on to the button, so focus requests made by the
            // caller reach it.
            GoProButton(onUpgrade, focusRequester)
        }
    }
}

/**
 * The Add-ons section of a Pro account: each installed add-on's row (pressing it asks to remove
 * it) and the sources its manifest loaded; with none installed, the add-on URL field, whose
 * Install checks the address (HomeActionLambda kind 17) and asks before installing. The texts
 * are ThirdPartyAddonSectionContent; the dialogs' buttons run ActionRunner kind 5 (remove) and
 * HomeActionLambda kind 18 (install).
 */
@Composable
fun ThirdPartyAddonSettingsSection(userId: String?, isPremium: Boolean, onShowPaywall: () -> Unit) {
    // The requester is remembered before the Pro check, so it exists whether or not the early
    // return is taken.
    val focusRequester = remember { FocusRequester() }
    // A non-Pro account sees only the upgrade card. No flow is collected and no dialog can open.
    if (!isPremium) {
        ProFeatureRequiredCard("Third-party add-ons are a Pro feature.", onShowPaywall, focusRequester)
        return
    }
    // Kept as a State object rather than read through a delegate, because the sources row below
    // receives the State itself.
    val sources = ThirdPartySources.thirdPartyFlow.collectAsState()
    val urls by AddonRegistry.addonUrls.collectAsState()
    val scope = rememberCoroutineScope()
    // The URL of the add-on waiting for removal. A non-null value is what shows the remove dialog.
    val pendingRemove = remember { mutableStateOf<String?>(null) }
    val confirmInstall = remember { mutableStateOf(false) }
    val urlInput = remember { mutableStateOf("") }
    val urlError = remember { mutableStateOf<String?>(null) }
    // A null user id is passed on to the remove action as an empty string.
    val uid = userId.orEmpty()
    SectionHeader("Third-party add-ons")
    for (url in urls) {
        // Pressing a row only records its URL. The removal itself waits for the confirm dialog
        // below.
        Box(Modifier.fillMaxWidth().padding(vertical = 3.dp).background(rowColor, rowShape).clickable { pendingRemove.value = url }) {
            ThirdPartyAddonSectionContent(url, 1).invoke(currentComposer, 0)
        }
    }
    // The sources row appears only when at least one add-on is installed. The URL field and
    // Install button appear only when none is.
    if (urls.isNotEmpty()) {
        Box(Modifier.fillMaxWidth().padding(vertical = 3.dp).background(rowColor, rowShape)) {
            ThirdPartyAddonSectionContent(sources, 2).invoke(currentComposer, 0)
        }
    } else {
        OutlinedTextField(
            value = urlInput.value,
            onValueChange = { urlInput.value = it },
            label = { Text("Add-on URL") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // The error text appears only while urlError holds a message.
        urlError.value?.let { Text(it, color = Color(0xFFFF8A80), fontSize = 13.sp) }
        // The install button does not install. The action it builds can only set confirmInstall to
        // true, which opens the dialog below.
        ActionButton("Install add-on") { HomeActionLambda(urlError, urlInput, { _: String -> confirmInstall.value = true }, 17)() }
    }
    if (confirmInstall.value) {
        // The dialog shows and installs the trimmed text, so spaces typed around the URL are
        // ignored.
        val url = urlInput.value.trim()
        AlertDialog(
            onDismissRequest = { confirmInstall.value = false },
            title = { Text("Install add-on?") },
            text = { Text(url) },
            // ComposableContent case 3 (SettingsSections.kt:2082).
            confirmButton = {
                val onClick = remember(scope, url) { HomeActionLambda(scope, confirmInstall, url, 18) }
                Button(onClick = { onClick() }, content = SettingsLambdaCache.addonButtonContent)
            },
            dismissButton = { TextButton(onClick = { confirmInstall.value = false }) { Text("Cancel") } }
        )
    }
    // The dialog stays open until pendingRemove is set back to null. Cancel and dismissing do that
    // here.
    pendingRemove.value?.let { url ->
        AlertDialog(
            onDismissRequest = { pendingRemove.value = null },
            title = { Text("Remove add-on?") },
            text = { ThirdPartyAddonSectionContent(url, 0).invoke(currentComposer, 0) },
            // AccountFieldContinuation kind 3 (SettingsSections.kt:2042): its AddonAction is ActionRunner kind 5.
            confirmButton = {
                val onClick = remember(url, scope, uid) { ActionRunner(url, scope, pendingRemove, uid) }
                Button(onClick = onClick, content = SettingsLambdaCache.removeButtonContent)
            },
            dismissButton = { TextButton(onClick = { pendingRemove.value = null }) { Text("Cancel") } }
        )
    }
}
