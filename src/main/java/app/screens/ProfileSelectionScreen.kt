package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.Profile
import app.home.ProfileUiState
import app.home.checkProfilePin
import app.home.isTelevision
import app.ui.compose.ScreenSlotLambda

/**
 * Route "profile_selector": pick a profile to enter, add one, or manage one (rename, PIN, avatar,
 * delete). A pending auto-select request enters its profile once and is then reported handled.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProfileSelectionScreen(
    state: ProfileUiState,
    onAddProfile: (String, Boolean, String?, Int?) -> Unit,
    onRenameProfile: (String, Any?) -> Unit,
    onDeleteProfile: (Any?) -> Unit,
    onSetPin: (String, Any?) -> Unit,
    onSetAvatar: (String, Any?) -> Unit,
    onRemovePin: (String, Any?) -> Unit,
    onSelectProfile: (Any?) -> Unit,
    onAutoSelectHandled: (Long) -> Unit,
) {
    // A profile with a PIN is entered only once its PIN is given in the PIN prompt; a wrong PIN
    // clears the field and shows "Incorrect PIN".
    val context = LocalContext.current
    var pinProfile by remember { mutableStateOf<Profile?>(null) }
    var pinInput by remember { mutableStateOf("") }
    var pinError by remember { mutableStateOf<String?>(null) }
    val enterProfile: (Profile) -> Unit = { if (it.hasPin) pinProfile = it else onSelectProfile(it) }
    pinProfile?.let { profile ->
        pinPromptDialog(profile.name, pinInput, pinError, { pinInput = it }, {
            pinProfile = null
            pinInput = ""
            pinError = null
        }) {
            if (checkProfilePin(context, profile.id, pinInput)) {
                pinProfile = null
                pinInput = ""
                pinError = null
                onSelectProfile(profile)
            } else {
                pinError = "Incorrect PIN"
                pinInput = ""
            }
        }
    }

    LaunchedEffect(state.pendingProfileAutoSelectRequestId, state.pendingProfileAutoSelectId) {
        val autoId = state.pendingProfileAutoSelectId ?: return@LaunchedEffect
        state.profiles.firstOrNull { it.id == autoId }?.let { enterProfile(it) }
        onAutoSelectHandled(state.pendingProfileAutoSelectRequestId)
    }

    // On TV the cinematic picker, its edit screen and its create screen stand for this screen.
    if (isTelevision(context)) {
        TvProfileSelection(
            state, onAddProfile, onRenameProfile, onDeleteProfile, onSetPin, onSetAvatar, onRemovePin,
            { enterProfile(it as Profile) },
        )
        return
    }

    var managing by remember { mutableStateOf<Profile?>(null) }
    // The row's buttons: a click selects its profile (entered here), a focus marks the one Edit acts on,
    // and the new-profile button raises the add dialog's flag.
    val chosen = remember { mutableStateOf<Profile?>(null) }
    val addingState = remember { mutableStateOf(false) }
    var adding by addingState
    var focusedProfile by remember { mutableStateOf<Profile?>(null) }
    chosen.value?.let { profile ->
        LaunchedEffect(profile) {
            chosen.value = null
            if (!state.isLoading) enterProfile(profile)
        }
    }
    val row = ScreenSlotLambda(state, false, { focusedProfile = it }, chosen, addingState)

    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFF0B0B0F)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.widthIn(max = 520.dp).fillMaxWidth().verticalScroll(rememberScrollState()).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Who's watching?", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            FlowRow(horizontalArrangement = Arrangement.Center) { row(this) }
            // Edit manages the focused profile, else the default one (the selected, or the first).
            val editTarget = focusedProfile?.takeIf { it in state.profiles }
                ?: state.profiles.firstOrNull { it.id == state.selectedProfileId } ?: state.profiles.firstOrNull()
            editTarget?.let { profile ->
                OutlinedButton(onClick = { managing = profile }, enabled = !state.isLoading) { Text("Edit") }
            }
            if (state.isLoading || state.profileEntryBufferActive) {
                CircularProgressIndicator(modifier = Modifier.size(28.dp), color = Color.White)
                if (state.loadingMessage.isNotBlank()) {
                    Text(state.loadingMessage, color = Color(0x99FFFFFF), fontSize = 14.sp)
                }
            }
            state.error?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = Color(0xFFFF6B6B), fontSize = 14.sp)
            }
        }
    }

    if (adding) {
        AddProfileDialog(
            onConfirm = { name, isKids, pin ->
                onAddProfile(name, isKids, pin, null)
                adding = false
            },
            onDismiss = { adding = false },
        )
    }
    managing?.let { profile ->
        ManageProfileDialog(
            profile = profile,
            onRename = { onRenameProfile(profile.id, it) },
            onSetPin = { onSetPin(profile.id, it) },
            onRemovePin = { onRemovePin(profile.id, it) },
            onSetAvatar = { onSetAvatar(profile.id, it) },
            onDelete = { onDeleteProfile(profile.id) },
            onDismiss = { managing = null },
        )
    }
}

/**
 * The TV form: the picker, or the edit screen of the profile picked for editing, or the create
 * screen. The edit screen's PIN dialogs show the view model's error texts: a PIN the view model
 * would refuse is answered here with the text it reports, and is not handed on.
 */
@Composable
private fun TvProfileSelection(
    state: ProfileUiState,
    onAddProfile: (String, Boolean, String?, Int?) -> Unit,
    onRenameProfile: (String, Any?) -> Unit,
    onDeleteProfile: (Any?) -> Unit,
    onSetPin: (String, Any?) -> Unit,
    onSetAvatar: (String, Any?) -> Unit,
    onRemovePin: (String, Any?) -> Unit,
    onSelectProfile: (Any?) -> Unit,
) {
    val context = LocalContext.current
    var editingId by remember { mutableStateOf<String?>(null) }
    var creating by remember { mutableStateOf(false) }
    val editing = editingId?.let { id -> state.profiles.firstOrNull { it.id == id } }
    when {
        creating -> TvCinematicProfileCreate(
            // Only one kids profile: its slot is "kids".
            allowKids = state.profiles.none { it.id == "kids" },
            busy = state.isLoading,
            onBack = { creating = false },
            onAdd = { name, isKids, pin, avatar ->
                onAddProfile(name, isKids, pin, avatar)
                creating = false
            },
        )
        editing != null -> TvCinematicProfileEdit(
            profile = editing,
            busy = state.isLoading,
            onBack = { editingId = null },
            onRename = { onRenameProfile(editing.id, it) },
            onDelete = {
                onDeleteProfile(editing.id)
                editingId = null
            },
            onSetPin = { pin ->
                val cleanPin = pin.trim()
                when {
                    editing.id == "kids" -> "Kids profile cannot have a PIN"
                    cleanPin.length != 4 || !cleanPin.all { it.isDigit() } -> "PIN must be 4 digits"
                    else -> {
                        onSetPin(editing.id, pin)
                        null
                    }
                }
            },
            onSetAvatar = { onSetAvatar(editing.id, it) },
            onRemovePin = { pin ->
                if (!checkProfilePin(context, editing.id, pin)) {
                    "Incorrect PIN"
                } else {
                    onRemovePin(editing.id, pin)
                    null
                }
            },
        )
        else -> TvCinematicProfilePicker(
            profiles = state.profiles,
            selectedProfileId = state.selectedProfileId,
            isSwitchingProfile = state.isLoading,
            errorMessage = state.error,
            onEditProfile = { editingId = it.id },
            onProfileSelected = { onSelectProfile(it) },
            onCreateProfile = { creating = true },
        )
    }
}

@Composable
private fun AddProfileDialog(
    onConfirm: (String, Boolean, String?) -> Unit,
    onDismiss: () -> Unit,
) {
    var name by remember { mutableStateOf("") }
    var isKids by remember { mutableStateOf(false) }
    var pin by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add profile") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, singleLine = true)
                // The whole row (box and label) toggles the kids choice.
                Row(Modifier.toggleable(value = isKids, onValueChange = { isKids = it }), verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = isKids, onCheckedChange = null)
                    Text("Kids profile")
                }
                // Kids profiles cannot have a PIN.
                if (!isKids) {
                    OutlinedTextField(
                        value = pin,
                        onValueChange = { value -> pin = value.filter { it.isDigit() }.take(4) },
                        label = { Text("PIN (optional)") },
                        singleLine = true,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onConfirm(name.trim(), isKids, pin.takeIf { !isKids && it.isNotEmpty() }) },
                enabled = name.isNotBlank(),
            ) { Text("Add") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

@Composable
private fun ManageProfileDialog(
    profile: Profile,
    onRename: (String) -> Unit,
    onSetPin: (String) -> Unit,
    onRemovePin: (String) -> Unit,
    onSetAvatar: (Int) -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    var name by remember(profile.id) { mutableStateOf(profile.name) }
    var pin by remember(profile.id) { mutableStateOf("") }
    var avatar by remember(profile.id) { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Edit ${profile.name}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, singleLine = true)
                TextButton(onClick = { onRename(name.trim()) }, enabled = name.isNotBlank()) { Text("Rename") }
                OutlinedTextField(
                    value = pin,
                    onValueChange = { value -> pin = value.filter { it.isDigit() }.take(4) },
                    label = { Text("PIN") },
                    singleLine = true,
                )
                Row {
                    TextButton(onClick = { onSetPin(pin) }, enabled = pin.length == 4) { Text("Set PIN") }
                    if (profile.hasPin) {
                        TextButton(onClick = { onRemovePin(pin) }, enabled = pin.isNotEmpty()) { Text("Remove PIN") }
                    }
                }
                OutlinedTextField(
                    value = avatar,
                    onValueChange = { value -> avatar = value.filter { it.isDigit() }.take(3) },
                    label = { Text("Avatar number") },
                    singleLine = true,
                )
                TextButton(onClick = { avatar.toIntOrNull()?.let(onSetAvatar) }, enabled = avatar.isNotEmpty()) {
                    Text("Set avatar")
                }
                // The main profile cannot be deleted.
                if (profile.id != "main") {
                    TextButton(onClick = { onDelete(); onDismiss() }) { Text("Delete profile", color = Color(0xFFFF6B6B)) }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Done") } },
    )
}
