/*
 * Provides the shared building blocks of the TV settings screen: rows that change tint on focus,
 * the sidebar, the linked-account rows, and the picker, confirm and device sign-in dialogs. None
 * of these composables stores a setting. Each one draws the values it is given and reports presses
 * through callbacks, so the caller must feed the new value back for the screen to change. The
 * top-level shape and colour values give every row the same look. Each row keeps its own
 * remembered focus flag, which only switches its background. The sidebar reports the chosen
 * section and the active pane through two separate callbacks, and the caller holds both.
 */
package app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.ralvonia.tv.updater.AboutUpdateCheckRow
import com.ralvonia.tv.updater.UpdatePromptDialog

// The TV settings screen's rows, sidebar, dialogs and the sections that hold no stored setting
// (connected apps, about). The sections that edit settings are in SettingsSections.kt.

/** One sidebar row: the section it opens, its title and its one-line summary. */
data class SettingsSidebarEntry(
    val section: SettingsSection,
    val category: SettingsCategory,
    val title: String,
    val summary: String
)

internal val rowShape = RoundedCornerShape(14.dp)
/**
 * The unfocused and focused fills differ only in white alpha (0.10 against 0.24). Focus therefore
 * shows as a brightening over whatever background theme lies underneath.
 */
internal val rowColor = Color.White.copy(alpha = 0.10f)
internal val focusedRowColor = Color.White.copy(alpha = 0.24f)
internal val textColor = Color.White.copy(alpha = 0.95f)
internal val summaryColor = Color.White.copy(alpha = 0.65f)

// ── Rows ─────────────────────────────────────────────────────────────────────

@Composable
fun SettingsToggle(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    /**
     * This flag lives only in this row's composition. It affects the background alone and has no
     * effect on clicks or on the checked value.
     */
    var focused by remember { mutableStateOf(false) }
    /**
     * Modifier order matters here. The outer 3dp vertical padding comes before the background, so
     * it leaves a gap between rows outside the tinted shape. The inner padding comes after
     * clickable, so the label's margin is still inside the tinted, clickable area.
     */
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp)
            .background(if (focused) focusedRowColor else rowColor, rowShape)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the label take all the space left over, which pushes the switch to the
        // right edge.
        Text(label, color = textColor, fontSize = 15.sp, modifier = Modifier.weight(1f))
        // The switch gets the same callback as the row. The row passes !checked and the switch
        // passes its own new state, and neither changes `checked` itself, so a caller that ignores
        // the callback leaves the switch where it was.
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/**
 * A label with a read-only value text on the right, for settings that step or open a picker on
 * press. Unlike SettingsToggle it has no outer vertical padding, so value rows stack with no gap
 * unless the caller adds one.
 */
@Composable
fun SettingsValueRow(label: String, value: String, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (focused) focusedRowColor else rowColor, rowShape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = textColor, fontSize = 15.sp, modifier = Modifier.weight(1f))
        Text(value, color = summaryColor, fontSize = 13.sp)
    }
}

/** The settings pill's small switch: its body is CompactSwitchContent. */
@Composable
fun CompactSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, scale: Float) {
    // Calls the body object in place with the current composer. The scale is handed through
    // unchanged, and the checked value and callback work as in SettingsToggle.
    CompactSwitchContent(checked, onCheckedChange, scale).invoke(currentComposer, 0)
}

@Composable
internal fun SectionHeader(title: String) {
    // Muted bold text with extra space above, so each group of rows starts visibly apart from the
    // one before it.
    Text(title, color = summaryColor, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp, bottom = 6.dp))
}

@Composable
internal fun ActionButton(label: String, enabled: Boolean = true, onClick: () -> Unit) {
    // The button is enabled unless the caller passes false, and each button gets 4dp of vertical
    // spacing.
    Button(onClick = onClick, enabled = enabled, modifier = Modifier.padding(vertical = 4.dp)) { Text(label) }
}

// ── Sidebar ──────────────────────────────────────────────────────────────────

@Composable
fun SettingsSidebar(
    entries: List<SettingsSidebarEntry>,
    selectedCategory: SettingsCategory,
    selectedSection: SettingsSection,
    focusPane: SettingsPane,
    accentColor: Color,
    scrollState: ScrollState,
    focusRequester: FocusRequester,
    onSelectSection: (SettingsSection) -> Unit,
    onFocusPaneChange: (SettingsPane) -> Unit
) {
    // The sidebar has a fixed 320dp width. It scrolls with a ScrollState owned by the caller, so
    // the scroll position is kept across recompositions of this composable.
    Column(
        Modifier
            .width(320.dp)
            .fillMaxHeight()
            .verticalScroll(scrollState)
            .padding(16.dp)
    ) {
        Text("Settings", color = textColor, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        // Only the entry at index 0 carries the caller's FocusRequester, so a focus request from
        // the caller lands on the first entry in the list, whichever section that is.
        entries.forEachIndexed { index, entry ->
            val selected = entry.section == selectedSection
            // remember is keyed by position inside the loop, so each flag belongs to an index
            // rather than to a section. If the entry list changes, a flag stays at its index.
            var focused by remember { mutableStateOf(false) }
            // Focus selects the section; a click moves the focus into the detail pane.
            val base = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
            Column(
                base
                    .fillMaxWidth()
                    .padding(vertical = 2.dp)
                    .background(
                        when {
                            // Checks are made in this order. The accent tint counts only while the
                            // sidebar is the active pane. For example, with the remote on Audio in
                            // the sidebar, Audio shows the accent. With the Detail pane active,
                            // the selected Audio shows the focused fill and Subtitles, in the same
                            // VideoPlayer group, shows the plain row fill.
                            focused && focusPane == SettingsPane.Categories -> accentColor.copy(alpha = 0.45f)
                            selected -> focusedRowColor
                            // The other entries of the selected group (the video player pages) get a light tint.
                            entry.category == selectedCategory -> rowColor
                            else -> Color.Transparent
                        },
                        rowShape
                    )
                    .onFocusChanged {
                        // The flag is stored for the background only. Focus loss clears it but
                        // does not change the selection.
                        focused = it.isFocused
                        // Focus in the sidebar makes it the active pane, so the detail panel does
                        // not pull the focus back while the remote moves through the entries.
                        if (it.isFocused) {
                            onSelectSection(entry.section)
                            onFocusPaneChange(SettingsPane.Categories)
                        }
                    }
                    .clickable {
                        // The section is normally already selected by focus. The click selects it
                        // again and then makes Detail the active pane, so a click is what leaves
                        // the sidebar.
                        onSelectSection(entry.section)
                        onFocusPaneChange(SettingsPane.Detail)
                    }
                    .padding(horizontal = 14.dp, vertical = 8.dp)
            ) {
                Text(entry.title, color = textColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                // Summaries are cut to one line so that every entry keeps the same height.
                Text(entry.summary, color = summaryColor, fontSize = 11.sp, maxLines = 1)
            }
        }
    }
}

/**
 * One linked-account row. Its status line uses the same wording as ConnectionStatus.toString, so
 * the TV row and the string form read alike.
 */
@Composable
private fun ConnectedAppRow(
    name: String,
    status: ConnectionStatus,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    onRefresh: () -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .background(rowColor, rowShape)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(name, color = textColor, fontSize = 15.sp)
            Text(
                when (status) {
                    ConnectionStatus.Idle -> "Checking…"
                    ConnectionStatus.NotConnected -> "Not connected"
                    is ConnectionStatus.Connected -> "Connected: ${status.detail}"
                    is ConnectionStatus.Error -> status.message
                },
                color = summaryColor,
                fontSize = 12.sp
            )
        }
        // Only Connected offers Disconnect. Idle, NotConnected and Error all offer Connect, and
        // Refresh is shown in every state.
        if (status is ConnectionStatus.Connected) {
            ActionButton("Disconnect", onClick = onDisconnect)
        } else {
            ActionButton("Connect", onClick = onConnect)
        }
        Spacer(Modifier.width(8.dp))
        ActionButton("Refresh", onClick = onRefresh)
    }
}

@Composable
fun ConnectedAppsSection(
    isMainProfile: Boolean,
    cloudStatus: ConnectionStatus,
    traktStatus: ConnectionStatus,
    ixrivoStatus: ConnectionStatus,
    onCloudConnect: () -> Unit,
    onCloudDisconnect: () -> Unit,
    onCloudRefresh: () -> Unit,
    onTraktConnect: () -> Unit,
    onTraktDisconnect: () -> Unit,
    onTraktRefresh: () -> Unit,
    onIxrivoConnect: () -> Unit,
    onIxrivoDisconnect: () -> Unit,
    onIxrivoRefresh: () -> Unit,
    weTrakrStatus: ConnectionStatus,
    onWeTrakrConnect: () -> Unit,
    onWeTrakrDisconnect: () -> Unit,
    onWeTrakrRefresh: () -> Unit
) {
    // The section takes every status and callback, even when it ends up drawing only the notice
    // below.
    SectionHeader("Connected Apps")
    // Linked accounts belong to the main profile.
    if (!isMainProfile) {
        Text("Connected apps can be managed from the main profile.", color = summaryColor, fontSize = 13.sp)
        // A profile that is not the main profile sees only the notice. No status is shown and no
        // callback can be reached.
        return
    }
    // The rows appear in a fixed order. The last service's parameters come after the others in the
    // signature, but its row is still drawn last.
    ConnectedAppRow("Cloud (Bellebex)", cloudStatus, onCloudConnect, onCloudDisconnect, onCloudRefresh)
    ConnectedAppRow("Trakt", traktStatus, onTraktConnect, onTraktDisconnect, onTraktRefresh)
    ConnectedAppRow("Ixrivo", ixrivoStatus, onIxrivoConnect, onIxrivoDisconnect, onIxrivoRefresh)
    ConnectedAppRow("WeTrakr", weTrakrStatus, onWeTrakrConnect, onWeTrakrDisconnect, onWeTrakrRefresh)
}

@Composable
fun AboutSection() {
    // Neither the update row nor the prompt dialog takes arguments, so this section passes them
    // nothing and reacts to none of their results.
    SectionHeader("About")
    AboutUpdateCheckRow()
    UpdatePromptDialog()
}

// ── Dialogs ──────────────────────────────────────────────────────────────────

/** A list of (value, label) options; the current value is marked and a click picks one. */
@Composable
fun SettingsPickerDialog(
    title: String,
    options: List<Pair<String, String>>,
    selected: String,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Picking an option does not close the dialog. Only onSelect runs, and the caller decides
    // whether to dismiss. The single Close button calls onDismiss as well.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            LazyColumn(Modifier.heightIn(max = 360.dp)) {
                // Options are matched on their value, not their label. For example, with selected
                // "b", only the pair whose first item is "b" gets the tick before its label. If
                // several pairs share that value, each of them is marked.
                items(options) { (value, label) ->
                    Text(
                        if (value == selected) "\u2713 $label" else label,
                        fontSize = 15.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(value) }
                            .padding(vertical = 8.dp)
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } }
    )
}

@Composable
fun SettingsConfirmDialog(title: String, text: String, confirmLabel: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Confirm calls onConfirm only, so the caller must also close the dialog, for example by
    // clearing the state that shows it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmLabel) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

/**
 * The device-code sign-in dialog of a linked service: its body is TraktAuthenticationCard, except
 * while the service is switched off.
 */
@Composable
fun DeviceAuthDialog(serviceName: String, status: AuthState, onDismiss: () -> Unit) {
    // The button reads "Done" only in the Connected state and "Cancel" in every other state, and
    // both just dismiss. The card gets a null action, so it offers no button of its own here.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            when (status) {
                AuthState.Dialog, AuthState.Disabled -> Text("$serviceName is switched off in the settings.")
                else -> TraktAuthenticationCard(serviceName, status, "$serviceName is connected.", null)
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(if (status == AuthState.Connected) "Done" else "Cancel") } }
    )
}
