/*
 * Builds the TV screens for creating and editing a profile. TvCinematicProfileCreate and
 * TvCinematicProfileEdit each own the form state and a panel value, and AnimatedContent
 * cross-fades between three panels: the hub menu, the name entry and the icon grid. The panels
 * hold no form data; they report through callbacks, and the owner switches back to the hub after
 * setting a HubFocusTarget, so the hub refocuses the item that opened the panel. Create gathers
 * everything locally and hands it to onAdd at the end. Edit sends PIN changes and avatar picks
 * through its callbacks as they happen, and holds a rename until Done or back.
 */
package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChildCare
import androidx.compose.material.icons.outlined.Face
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.LockOpen
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.home.ProfileIconTable
import app.home.Profile
import app.home.ProfileAvatars

/**
 * Page margin used on both sides of the hub and name panels. The icon grid subtracts the tile
 * padding from it so its tiles line up with the header, and the header avatar reuses it as its
 * size.
 */
val EditAvatarSize = 56.dp

val EditSectionGap = 28.dp

val EditNewPreviewSize = 196.dp

val EditHeadlineTextSize = 26.sp

val EditBodyTextSize = 14.sp

val EditMenuTextSize = 15.sp

val EditMenuIconSize = 18.dp

val EditMenuItemSpacing = 6.dp

val EditTopTitleSize = 18.sp

val EditTileLabelSize = 13.sp

val EditActionTextSize = 14.sp

val EditDoneWidth = 118.dp

val EditDoneHeight = 38.dp

val EditHeadlineGap = 10.dp

/**
 * Corner radius reuses the 10dp headline gap. The header avatar clips with this shape, and the
 * grid tile border draws with the same 10dp radius.
 */
val EditTileShape = RoundedCornerShape(EditHeadlineGap)

/**
 * Drawn over the bottom 40dp of the icon grid, so rows fade into the black background instead of
 * ending in a hard cut.
 */
val EditGridFadeBrush = Brush.verticalGradient(listOf(Color.Transparent, Color.Black))

val EditTileWidth = 108.dp

val EditGridSpacing = 4.dp

/**
 * Inset inside each grid cell. The artwork and its focus border sit inside it, which leaves room
 * for the focus scale without overlapping neighbouring tiles.
 */
val EditTilePadding = EditHeadlineGap

val EditHeaderAvatarSize = EditAvatarSize

val EditPillShape = CircleShape

/**
 * Shared by the tile scale and border-alpha animations so both settle together.
 */
val EditFocusSpring = spring<Float>(dampingRatio = 0.84f, stiffness = 320f)

/**
 * Resting fill of the Done button; on focus it is replaced by solid white.
 */
val EditDoneBrush = Brush.verticalGradient(listOf(Color(0xFF4A4A4A), Color(0xFF2C2C2C)))

/**
 * Collects a new profile's name, kids flag, optional PIN and avatar entirely in local state, and
 * reports them only through onAdd when Done is pressed. It opens on the name panel rather than the
 * hub, so the first thing shown is the text field. The hub's Done stays disabled until the trimmed
 * name is non-blank.
 */
@Composable
fun TvCinematicProfileCreate(
    allowKids: Boolean,
    busy: Boolean,
    onBack: () -> Unit,
    onAdd: (String, Boolean, String?, Int?) -> Unit,
) {
    val context = LocalContext.current
    var panel by remember { mutableStateOf(ProfileEditPanel.Name) }
    var name by remember { mutableStateOf("") }
    var isKids by remember { mutableStateOf(false) }
    var hasPin by remember { mutableStateOf(false) }
    // Held locally and only ever passed to onAdd; hasPin decides whether it is sent.
    var pin by remember { mutableStateOf<String?>(null) }
    var showPinDialog by remember { mutableStateOf(false) }
    // Null until an icon is picked. With no URL either, the hub preview falls back to the
    // placeholder person icon.
    var avatarId by remember { mutableStateOf<Int?>(null) }
    val avatarVersion by ProfileAvatars.avatarVersions.collectAsState()
    // Re-read each time avatarVersions emits, so the Recent row in the picker reflects avatar
    // changes made elsewhere.
    val recentAvatars = remember(avatarVersion) { ProfileAvatars.getRecentAvatars(context) }
    // Tells the hub which item to focus when it appears. Every panel switch sets it first, so
    // returning lands on the item that opened the panel.
    var focusTarget by remember { mutableStateOf(HubFocusTarget.Name) }

    // The lambda reads name, isKids, hasPin, pin and avatarId through their state delegates at
    // call time, so keying remember on busy and onAdd is enough. The PIN is passed only while
    // hasPin is true, and the name goes out trimmed, e.g. "  Den " becomes "Den".
    val onDone: () -> Unit = remember(busy, onAdd) {
        {
            if (!busy) {
                onAdd(name.trim(), isKids, if (hasPin) pin else null, avatarId)
            }
        }
    }
    // Back from the hub leaves the screen and drops everything entered. Back from the icon panel
    // or the name panel only returns to the hub, with focus on the matching item. While busy,
    // every back press is ignored.
    val onBackPressed: () -> Unit = remember(busy, onBack) {
        {
            if (!busy) {
                when (panel) {
                    ProfileEditPanel.Hub -> onBack()
                    ProfileEditPanel.Icon -> {
                        focusTarget = HubFocusTarget.Icon
                        panel = ProfileEditPanel.Hub
                    }
                    else -> {
                        focusTarget = HubFocusTarget.Name
                        panel = ProfileEditPanel.Hub
                    }
                }
            }
        }
    }
    // Always enabled, so system back always goes through onBackPressed.
    BackHandler(enabled = true, onBack = onBackPressed)

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Panels cross-fade. Each branch is composed fresh, so panel-local state such as focus
        // requesters is recreated on every return.
        AnimatedContent(
            targetState = panel,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "tvProfileCreatePanel",
        ) { target ->
            when (target) {
                ProfileEditPanel.Hub -> TvEditProfileHub(
                    title = "Create Profile",
                    name = name,
                    hasPin = hasPin,
                    isKids = isKids,
                    busy = busy,
                    focusTarget = focusTarget,
                    showDelete = false,
                    showPin = true,
                    showKids = allowKids,
                    requireName = true,
                    avatarUrl = null,
                    avatarId = avatarId,
                    onEditName = {
                        focusTarget = HubFocusTarget.Name
                        panel = ProfileEditPanel.Name
                    },
                    onEditIcon = {
                        focusTarget = HubFocusTarget.Icon
                        panel = ProfileEditPanel.Icon
                    },
                    onPin = {
                        if (hasPin) {
                            // Turning an existing PIN off needs no confirmation here, because
                            // nothing has been saved yet.
                            pin = null
                            hasPin = false
                        } else {
                            // Setting a PIN goes through the dialog; hasPin flips to true only
                            // after a PIN is entered.
                            showPinDialog = true
                        }
                    },
                    onKids = { isKids = !isKids },
                    onDone = onDone,
                    onDelete = null,
                )
                ProfileEditPanel.Name -> TvEditProfileName(
                    title = "Profile Name",
                    avatarUrl = null,
                    avatarId = avatarId,
                    name = name,
                    onNameChange = { name = it },
                    onDone = {
                        focusTarget = HubFocusTarget.Name
                        panel = ProfileEditPanel.Hub
                    },
                )
                // Picking an icon stores the id and returns to the hub in one step, with no
                // separate confirm.
                ProfileEditPanel.Icon -> TvEditProfileIconPicker(
                    name = name,
                    avatarUrl = null,
                    avatarId = avatarId,
                    recentAvatars = recentAvatars,
                    onSelect = { selected ->
                        avatarId = selected
                        focusTarget = HubFocusTarget.Icon
                        panel = ProfileEditPanel.Hub
                    },
                )
            }
        }
    }

    // Composed after the Box so it sits above the panels. Dismissing leaves hasPin and pin
    // untouched.
    if (showPinDialog) {
        ProfilePinDialog(
            "Set Profile PIN",
            null,
            null,
            { entered: String ->
                pin = entered
                hasPin = true
                showPinDialog = false
            },
            { showPinDialog = false },
        )
    }
}

/**
 * Edits an existing profile. A rename stays local until Done or back on the hub, where
 * commitRename sends it; PIN and avatar changes go to their callbacks as soon as they are
 * confirmed. Most state is keyed on profile.id, so switching to another profile resets the form to
 * the hub with that profile's values.
 */
@Composable
fun TvCinematicProfileEdit(
    profile: Profile,
    busy: Boolean,
    onBack: () -> Unit,
    onRename: (String) -> Unit,
    onDelete: () -> Unit,
    onSetPin: (String) -> String?,
    onSetAvatar: (Int) -> Unit,
    onRemovePin: (String) -> String?,
) {
    val context = LocalContext.current
    var panel by remember(profile.id) { mutableStateOf(ProfileEditPanel.Hub) }
    var name by remember(profile.id) { mutableStateOf(profile.name) }
    // Also keyed on profile.hasPin, so a change to the stored flag resets the local copy. Between
    // such changes the local value tracks successful set and remove calls.
    var hasPin by remember(profile.id, profile.hasPin) { mutableStateOf(profile.hasPin) }
    var showSetPinDialog by remember(profile.id) { mutableStateOf(false) }
    var showRemovePinDialog by remember(profile.id) { mutableStateOf(false) }
    var showDeleteDialog by remember(profile.id) { mutableStateOf(false) }
    var pinError by remember(profile.id) { mutableStateOf<String?>(null) }
    val avatarVersion by ProfileAvatars.avatarVersions.collectAsState()
    // The avatar is not held in local state. It is read back from ProfileAvatars for this profile
    // id and refreshed whenever avatarVersions emits.
    val avatarId = remember(profile.id, avatarVersion) { ProfileAvatars.getProfileAvatar(context, profile.id) }
    val recentAvatars = remember(avatarVersion) { ProfileAvatars.getRecentAvatars(context) }
    // Starts on the Icon item, unlike create. It is not keyed on profile.id, so it carries over
    // when the profile changes.
    var focusTarget by remember { mutableStateOf(HubFocusTarget.Icon) }

    // Only renames when the trimmed name is non-blank and actually changed.
    val commitRename: () -> Unit = remember(profile, onRename) {
        {
            val trimmed = name.trim()
            if (trimmed.isNotBlank() && trimmed != profile.name) {
                onRename(trimmed)
            }
        }
    }
    // Used both by the hub's Done button and by back on the hub, so both paths commit a pending
    // rename before leaving.
    val saveAndBack: () -> Unit = remember(commitRename, onBack) {
        {
            commitRename()
            onBack()
        }
    }
    // Back on the hub saves and leaves; back from a sub-panel returns to the hub. The press is
    // ignored while busy. saveAndBack itself has no busy check, so the Done button depends on
    // being disabled while busy.
    val onBackPressed: () -> Unit = remember(busy, saveAndBack) {
        {
            if (!busy) {
                when (panel) {
                    ProfileEditPanel.Hub -> saveAndBack()
                    ProfileEditPanel.Icon -> {
                        focusTarget = HubFocusTarget.Icon
                        panel = ProfileEditPanel.Hub
                    }
                    else -> {
                        focusTarget = HubFocusTarget.Name
                        panel = ProfileEditPanel.Hub
                    }
                }
            }
        }
    }
    BackHandler(enabled = true, onBack = onBackPressed)

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        AnimatedContent(
            targetState = panel,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "tvProfileEditPanel",
        ) { target ->
            when (target) {
                ProfileEditPanel.Hub -> TvEditProfileHub(
                    title = "Edit Profile",
                    name = name,
                    hasPin = hasPin,
                    isKids = false,
                    busy = busy,
                    focusTarget = focusTarget,
                    showDelete = true,
                    showPin = true,
                    showKids = false,
                    requireName = true,
                    avatarUrl = null,
                    avatarId = avatarId,
                    onEditName = {
                        focusTarget = HubFocusTarget.Name
                        panel = ProfileEditPanel.Name
                    },
                    onEditIcon = {
                        focusTarget = HubFocusTarget.Icon
                        panel = ProfileEditPanel.Icon
                    },
                    onPin = {
                        pinError = null
                        if (hasPin) {
                            // With a PIN already set, the press opens the remove dialog, which
                            // asks for the current PIN; otherwise the set dialog opens. Any
                            // earlier error is cleared first, so a new dialog starts without a
                            // message.
                            showRemovePinDialog = true
                        } else {
                            showSetPinDialog = true
                        }
                    },
                    onKids = null,
                    onDone = saveAndBack,
                    onDelete = { showDeleteDialog = true },
                )
                ProfileEditPanel.Name -> TvEditProfileName(
                    title = "Profile Name",
                    avatarUrl = null,
                    avatarId = avatarId,
                    name = name,
                    onNameChange = { name = it },
                    onDone = {
                        focusTarget = HubFocusTarget.Name
                        panel = ProfileEditPanel.Hub
                    },
                )
                // The selection goes straight to onSetAvatar. The shown avatarId changes only once
                // ProfileAvatars reports a new version.
                ProfileEditPanel.Icon -> TvEditProfileIconPicker(
                    name = name,
                    avatarUrl = null,
                    avatarId = avatarId,
                    recentAvatars = recentAvatars,
                    onSelect = { selected ->
                        onSetAvatar(selected)
                        focusTarget = HubFocusTarget.Icon
                        panel = ProfileEditPanel.Hub
                    },
                )
            }
        }
    }

    // onSetPin returns null on success or a message to show. On failure the dialog stays open with
    // that message so the user can retry.
    if (showSetPinDialog) {
        ProfilePinDialog(
            "Set Profile PIN",
            null,
            pinError,
            { entered: String ->
                val error = onSetPin(entered)
                if (error == null) {
                    hasPin = true
                    showSetPinDialog = false
                    pinError = null
                } else {
                    // For example, if onSetPin returns a message, pinError is set, this dialog
                    // recomposes showing it, and hasPin stays false.
                    pinError = error
                }
            },
            {
                showSetPinDialog = false
                pinError = null
            },
        )
    }
    // Same contract as setting a PIN: onRemovePin returns null when the entered PIN was accepted
    // and a message otherwise.
    if (showRemovePinDialog) {
        ProfilePinDialog(
            "Remove Profile PIN",
            "Enter current PIN to remove protection.",
            pinError,
            { entered: String ->
                val error = onRemovePin(entered)
                if (error == null) {
                    hasPin = false
                    showRemovePinDialog = false
                    pinError = null
                } else {
                    pinError = error
                }
            },
            {
                // Cancelling clears the error, so the next dialog of either kind starts without
                // it.
                showRemovePinDialog = false
                pinError = null
            },
        )
    }
    if (showDeleteDialog) {
        // A blank edited name falls back to the stored name, so an emptied field still shows the
        // current profile name in the prompt.
        val displayName = name.trim().ifBlank { profile.name }
        DeleteProfileDialog(
            displayName,
            {
                // The dialog flag is cleared before handing off to onDelete.
                showDeleteDialog = false
                onDelete()
            },
            { showDeleteDialog = false },
        )
    }
}

/**
 * One square cell in the icon grid. Focus scales it to 1.045 and brings the border to full white.
 * A selected but unfocused tile keeps a border at 0.42 alpha, and a tile that is neither gets a
 * dark overlay. All of this is drawn on top of the artwork, so ProfileAvatarArtwork needs no focus
 * handling.
 */
@Composable
fun TvEditAvatarTile(
    iconId: Int,
    selected: Boolean,
    focusRequester: FocusRequester,
    onFocused: () -> Unit,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.045f else 1f,
        animationSpec = EditFocusSpring,
        label = "tvEditAvatarScale",
    )
    val borderAlpha by animateFloatAsState(
        targetValue = if (focused) 1f else if (selected) 0.42f else 0f,
        animationSpec = EditFocusSpring,
        label = "tvEditAvatarBorder",
    )
    // Dimming applies only to tiles that are neither focused nor the current avatar, so those two
    // stand out.
    val dimmed = !focused && !selected
    val borderWidth = if (focused) 2.5f else 1.5f

    // Modifier order matters here. Padding comes before graphicsLayer and drawWithContent, so the
    // scale and border apply to the inset artwork area. For a cell at its 108dp minimum that area
    // is 88dp; a 1.045 scale grows it by about 4dp, well inside the 10dp padding. zIndex lifts the
    // focused tile above its neighbours.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .padding(EditTilePadding)
            .zIndex(if (focused) 1f else 0f)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .drawWithContent {
                // Content is drawn first, then the dim overlay and the border, so both cover the
                // artwork rather than sit under it.
                drawContent()
                if (dimmed) {
                    drawRect(Color.Black.copy(alpha = 0.35f))
                }
                // Skipped at zero alpha, so tiles that are neither focused nor selected draw no
                // stroke. While animating out, the alpha passes through the values in between.
                if (borderAlpha > 0f) {
                    drawRoundRect(
                        color = Color.White.copy(alpha = borderAlpha),
                        cornerRadius = CornerRadius(EditHeadlineGap.toPx()),
                        style = Stroke(width = borderWidth.dp.toPx()),
                    )
                }
            }
            .focusRequester(focusRequester)
            .onFocusChanged { if (it.isFocused) onFocused() }
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
    ) {
        ProfileAvatarArtwork(iconId, Modifier.fillMaxSize())
    }
}

/**
 * Pill-shaped Done action. On focus, the gradient fill swaps for solid white and the text turns
 * black. Navigation is fixed through focusProperties: up, left and right go to the given
 * requesters, and down points back at the button itself, so pressing down keeps focus in place.
 */
@Composable
fun TvEditDoneButton(
    enabled: Boolean,
    focusRequester: FocusRequester,
    upRequester: FocusRequester,
    leftRequester: FocusRequester,
    rightRequester: FocusRequester,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val base = Modifier
        .width(EditDoneWidth)
        .height(EditDoneHeight)
        .clip(EditPillShape)
    val fill = if (focused) {
        Modifier.background(Color.White)
    } else {
        Modifier.background(EditDoneBrush)
    }
    Box(
        modifier = base
            .then(fill)
            .focusRequester(focusRequester)
            .focusProperties {
                up = upRequester
                left = leftRequester
                down = focusRequester
                right = rightRequester
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "Done",
            color = if (focused) Color.Black else Color.White,
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = EditActionTextSize,
                fontWeight = FontWeight.Medium,
            ),
        )
    }
}

/**
 * Header above the icon grid, showing the icon under focus and not only the saved one. shownIconId
 * takes the selection's icon and falls back to avatarId only when there is no selection, and the
 * subtitle appends the focused category's label. selection is passed as a lambda so the state read
 * happens here, and focus moves recompose this header rather than the whole picker.
 */
@Composable
fun TvEditIconPickerHeader(
    name: String,
    avatarUrl: String?,
    selection: () -> IconSelection?,
    avatarId: Int?,
    categories: List<IconCategory>,
) {
    val current = selection()
    val shownIconId = current?.iconId ?: avatarId
    val selectedCategoryId = current?.categoryId
    // Looked up by category id, so an icon listed both in Recent and in its own section shows the
    // label of whichever copy has focus.
    val categoryLabel = remember(selectedCategoryId, categories) {
        current?.let { sel -> categories.firstOrNull { it.id == sel.categoryId }?.label }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = EditAvatarSize),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Choose an icon",
                color = Color.White,
                style = MaterialTheme.typography.headlineMedium.copy(
                    fontSize = EditHeadlineTextSize,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = (-0.2).sp,
                ),
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = if (categoryLabel != null) "$name  \u00b7  $categoryLabel" else name,
                color = Color(0xFF9A9A9A),
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = EditBodyTextSize,
                    fontWeight = FontWeight.Normal,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Box(
            modifier = Modifier
                .size(EditHeaderAvatarSize)
                .clip(EditTileShape)
                .border(1.dp, Color.White.copy(alpha = 0.22f), EditTileShape),
        ) {
            // With neither an icon id nor a non-blank URL, the box stays empty apart from its
            // border.
            if (shownIconId != null) {
                ProfileAvatarArtwork(shownIconId, Modifier.fillMaxSize(), "$name avatar")
            } else if (!avatarUrl.isNullOrBlank()) {
                ProfileAvatarImage(avatarUrl, Modifier.fillMaxSize(), "$name avatar", 10.dp)
            }
        }
    }
}

/**
 * One row of the hub menu. Left and right both point at the item itself, so horizontal presses
 * never leave the menu column. Up and down come from the caller, which chains the items into a
 * vertical list.
 */
@Composable
fun TvEditMenuItem(
    label: String,
    icon: ImageVector,
    enabled: Boolean,
    focusRequester: FocusRequester,
    upRequester: FocusRequester,
    downRequester: FocusRequester,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val contentColor = if (focused) Color.Black else Color.White

    Row(
        modifier = Modifier
            .widthIn(min = 188.dp)
            .clip(EditPillShape)
            .background(if (focused) Color.White else Color.Transparent)
            .focusRequester(focusRequester)
            .focusProperties {
                up = upRequester
                down = downRequester
                left = focusRequester
                right = focusRequester
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(EditMenuIconSize),
            tint = contentColor,
        )
        Text(
            text = label,
            color = contentColor,
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = EditMenuTextSize,
                fontWeight = FontWeight.Medium,
            ),
        )
    }
}

/**
 * Large preview on the right of the hub and name panels. The avatar source is chosen in order: a
 * built-in icon id, then a non-blank image URL, then a faint person placeholder.
 */
@Composable
fun TvEditPreviewColumn(
    name: String,
    avatarUrl: String?,
    avatarId: Int?,
    label: String? = null,
) {
    Column(
        modifier = Modifier.padding(end = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(EditNewPreviewSize)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF161616)),
            contentAlignment = Alignment.Center,
        ) {
            if (avatarId != null) {
                ProfileAvatarArtwork(avatarId, Modifier.fillMaxSize(), "$name avatar", AvatarSize.Hero)
            } else if (!avatarUrl.isNullOrBlank()) {
                ProfileAvatarImage(avatarUrl, Modifier.fillMaxSize(), "$name avatar", 12.dp, AvatarSize.Hero)
            } else {
                Icon(
                    imageVector = Icons.Outlined.Person,
                    contentDescription = null,
                    modifier = Modifier.size(72.dp),
                    tint = Color.White.copy(alpha = 0.28f),
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // A blank name renders a single space, so the line keeps its height and the layout below
        // does not jump while typing.
        Text(
            text = if (name.isBlank()) " " else name,
            color = Color.White,
            style = MaterialTheme.typography.headlineSmall.copy(
                fontSize = EditTopTitleSize,
                fontWeight = FontWeight.SemiBold,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Only the hub passes a label. The name panel omits it, and the spacer is dropped with it.
        if (label != null) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = label,
                color = Color(0xFFB3B3B3),
                style = MaterialTheme.typography.titleSmall.copy(fontSize = EditTileLabelSize),
            )
        }
    }
}

/**
 * Menu panel shared by create and edit. Flags choose which rows appear, and the caller's callbacks
 * do all the work; the hub keeps no form state of its own. The focus chain is computed from
 * showPin and showKids, so down from one visible item reaches the next visible one and Done's up
 * returns to the last.
 */
@Composable
fun TvEditProfileHub(
    title: String,
    name: String,
    hasPin: Boolean,
    isKids: Boolean,
    busy: Boolean,
    focusTarget: HubFocusTarget,
    showDelete: Boolean,
    showPin: Boolean,
    showKids: Boolean,
    requireName: Boolean,
    avatarUrl: String?,
    avatarId: Int?,
    onEditName: () -> Unit,
    onEditIcon: () -> Unit,
    onPin: () -> Unit,
    onKids: (() -> Unit)?,
    onDone: () -> Unit,
    onDelete: (() -> Unit)?,
) {
    val nameFocus = remember { FocusRequester() }
    val iconFocus = remember { FocusRequester() }
    val pinFocus = remember { FocusRequester() }
    val kidsFocus = remember { FocusRequester() }
    val doneFocus = remember { FocusRequester() }
    val deleteFocus = remember { FocusRequester() }

    // Example with showPin true and showKids false: Icon goes down to PIN, PIN goes down to Done,
    // and Done goes up to PIN. With both hidden, Icon goes straight down to Done and Done goes
    // back up to Icon.
    val iconDown = if (showPin) pinFocus else if (showKids) kidsFocus else doneFocus
    val pinDown = if (showKids) kidsFocus else doneFocus
    val doneUp = if (showKids) kidsFocus else if (showPin) pinFocus else iconFocus
    // When requireName is set, Done needs a non-blank trimmed name, so a name of only spaces keeps
    // it disabled. While busy it is disabled either way.
    val doneEnabled = !busy && (!requireName || name.trim().isNotBlank())

    // Re-runs when busy, focusTarget or the visible rows change, so focus is restored once a busy
    // period ends. Nothing is requested while busy. Any target other than Name or Icon lands on
    // Done.
    LaunchedEffect(avatarUrl, busy, focusTarget, showPin, showKids) {
        if (!busy) {
            when (focusTarget) {
                HubFocusTarget.Name -> nameFocus.requestFocus()
                HubFocusTarget.Icon -> iconFocus.requestFocus()
                else -> doneFocus.requestFocus()
            }
        }
    }

    // While busy, the rows stay visible but cannot be clicked.
    val itemsEnabled = !busy
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = EditAvatarSize, top = EditSectionGap, end = EditAvatarSize, bottom = 36.dp),
    ) {
        Text(
            text = title,
            color = Color.White,
            style = MaterialTheme.typography.headlineMedium.copy(
                fontSize = EditHeadlineTextSize,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.2).sp,
            ),
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = "Select what you want to change.",
            color = Color(0xFFB3B3B3),
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = EditBodyTextSize,
                fontWeight = FontWeight.Normal,
            ),
        )
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.widthIn(min = 280.dp, max = 360.dp)) {
                // Name is the first item, so its up target is itself.
                TvEditMenuItem("Name", Icons.Outlined.Person, itemsEnabled, nameFocus, nameFocus, iconFocus, onEditName)
                Spacer(Modifier.height(EditMenuItemSpacing))
                TvEditMenuItem("Icon", Icons.Outlined.Face, itemsEnabled, iconFocus, nameFocus, iconDown, onEditIcon)
                if (showPin) {
                    Spacer(Modifier.height(EditMenuItemSpacing))
                    TvEditMenuItem(
                        "PIN",
                        if (hasPin) Icons.Outlined.Lock else Icons.Outlined.LockOpen,
                        itemsEnabled,
                        pinFocus,
                        iconFocus,
                        pinDown,
                        onPin,
                    )
                }
                // Shown only when both the flag and a callback are present. Create passes
                // allowKids as the flag; edit passes false.
                if (showKids && onKids != null) {
                    Spacer(Modifier.height(EditMenuItemSpacing))
                    TvEditMenuItem(
                        if (isKids) "Kids profile" else "Kids",
                        Icons.Outlined.ChildCare,
                        itemsEnabled,
                        kidsFocus,
                        if (showPin) pinFocus else iconFocus,
                        doneFocus,
                        onKids,
                    )
                }
            }
            Spacer(Modifier.weight(1f))
            // The Kids label takes priority over the PIN label when both apply.
            TvEditPreviewColumn(
                name,
                avatarUrl,
                avatarId,
                if (isKids) "Kids" else if (hasPin) "PIN protected" else null,
            )
            Spacer(Modifier.weight(0.35f))
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Right goes to Delete only when Delete is shown; otherwise focus stays on Done.
            TvEditDoneButton(
                enabled = doneEnabled,
                focusRequester = doneFocus,
                upRequester = doneUp,
                leftRequester = doneFocus,
                rightRequester = if (showDelete) deleteFocus else doneFocus,
                onClick = onDone,
            )
            if (showDelete && onDelete != null) {
                TvEditTextAction(
                    enabled = itemsEnabled,
                    focusRequester = deleteFocus,
                    leftRequester = doneFocus,
                    upRequester = doneUp,
                    onClick = onDelete,
                )
            }
        }
    }
}

/**
 * Grid of all icons, with Recent first and then each section of ProfileIconTable. Each tile gets a
 * FocusRequester keyed by category and icon, so the same icon in Recent and in its section are
 * separate focus targets. On entry the current avatar is found, scrolled to and focused. Moving
 * focus updates the header through selection, and clicking reports the icon id through onSelect.
 */
@Composable
fun TvEditProfileIconPicker(
    name: String,
    avatarUrl: String?,
    avatarId: Int?,
    recentAvatars: List<Int>,
    onSelect: (Int) -> Unit,
) {
    val categories = remember(recentAvatars) {
        buildList {
            // Recent is added only when there are recent icons. With none, the grid starts with
            // the first table section and the index lookup below still holds.
            if (recentAvatars.isNotEmpty()) {
                add(IconCategory("history", "Recent", recentAvatars))
            }
            for (category in ProfileIconTable.sections) {
                add(IconCategory(category.id, category.title, category.indices))
            }
        }
    }
    // Insertion order matches the grid order, so a key's position is its item index.
    val focusMap = remember(categories) {
        categories
            .flatMap { category -> category.icons.map { IconSelection(category.id, it) } }
            .associateWith { FocusRequester() }
    }
    val gridState = rememberLazyGridState()
    // Starts at the resolved avatar, so the header is filled before any tile gains focus. After
    // that, each focused tile overwrites it.
    var selection by remember { mutableStateOf(resolveIconSelection(avatarId, categories)) }

    // Scrolls before requesting focus so the target tile is composed and its FocusRequester
    // attached; a tile far down the grid would otherwise not exist yet. When no icon can be
    // resolved, for example with no categories, the effect does nothing.
    LaunchedEffect(avatarId, categories) {
        val target = resolveIconSelection(avatarId, categories) ?: return@LaunchedEffect
        val index = focusMap.keys.indexOf(target)
        if (index >= 0) {
            gridState.scrollToItem(index)
        }
        focusMap[target]?.requestFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = EditSectionGap),
    ) {
        TvEditIconPickerHeader(name, avatarUrl, { selection }, avatarId, categories)
        Spacer(Modifier.height(18.dp))
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .clipToBounds(),
        ) {
            // The 56dp page margin minus the 10dp tile padding gives 46dp, so the first column's
            // artwork starts at the same 56dp margin as the header.
            val gridEdge = EditAvatarSize - EditTilePadding
            LazyVerticalGrid(
                columns = GridCells.Adaptive(EditTileWidth),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(start = gridEdge, top = 8.dp, end = gridEdge, bottom = 48.dp),
                verticalArrangement = Arrangement.spacedBy(EditGridSpacing),
                horizontalArrangement = Arrangement.spacedBy(EditGridSpacing),
            ) {
                // Items are emitted in the same category-then-icon order as focusMap. The scroll
                // index in the effect above relies on this.
                categories.forEach { category ->
                    items(category.icons) { iconId ->
                        val key = IconSelection(category.id, iconId)
                        // selected compares only the icon id, so every copy of the current avatar,
                        // in Recent and in its section, shows the selected border.
                        TvEditAvatarTile(
                            iconId = iconId,
                            selected = iconId == avatarId,
                            focusRequester = focusMap.getValue(key),
                            onFocused = { selection = key },
                            onClick = { onSelect(iconId) },
                        )
                    }
                }
            }
            // Composed after the grid in the Box, so it draws on top of the last rows.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(EditGridFadeBrush),
            )
        }
    }
}

/**
 * Text entry panel for the profile name. The field reports each change through onNameChange while
 * the parent holds the value, so the name survives switching panels; Done returns to the hub.
 * Focus goes to the field once when the panel appears, and down from the field moves to Done.
 */
@Composable
fun TvEditProfileName(
    title: String,
    avatarUrl: String?,
    avatarId: Int?,
    name: String,
    onNameChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    val nameFocus = remember { FocusRequester() }
    val doneFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        nameFocus.requestFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = EditAvatarSize, top = EditSectionGap, end = EditAvatarSize, bottom = 36.dp),
    ) {
        Text(
            text = title,
            color = Color.White,
            style = MaterialTheme.typography.headlineMedium.copy(
                fontSize = EditHeadlineTextSize,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.2).sp,
            ),
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = "Enter a name for this profile.",
            color = Color(0xFFB3B3B3),
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = EditBodyTextSize,
                fontWeight = FontWeight.Normal,
            ),
        )
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier
                    .widthIn(max = 460.dp)
                    .fillMaxHeight(),
            ) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { onNameChange(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(nameFocus)
                        .focusProperties { down = doneFocus },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { onDone() }),
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        focusedContainerColor = Color(0xFF161616),
                        unfocusedContainerColor = Color(0xFF161616),
                        cursorColor = Color.White,
                        selectionColors = TextSelectionColors(
                            handleColor = Color.White,
                            backgroundColor = Color.White.copy(alpha = 0.28f),
                        ),
                        focusedBorderColor = Color.White,
                        unfocusedBorderColor = Color.White.copy(alpha = 0.28f),
                    ),
                )
                // Pushes the Done button to the bottom of the column.
                Spacer(Modifier.weight(1f))
                // Enabled only for a non-blank trimmed name. Up returns to the field, and every
                // other direction stays on the button.
                TvEditDoneButton(
                    enabled = name.trim().isNotBlank(),
                    focusRequester = doneFocus,
                    upRequester = nameFocus,
                    leftRequester = doneFocus,
                    rightRequester = doneFocus,
                    onClick = onDone,
                )
            }
            Spacer(Modifier.weight(1f))
            TvEditPreviewColumn(name, avatarUrl, avatarId)
            Spacer(Modifier.weight(0.35f))
        }
    }
}

/**
 * Text button used for Delete Profile on the hub. Like the Done button, it fills white with black
 * text on focus. Right and down point at itself, so focus can only move left to Done or up to the
 * menu.
 */
@Composable
fun TvEditTextAction(
    enabled: Boolean,
    focusRequester: FocusRequester,
    leftRequester: FocusRequester,
    upRequester: FocusRequester,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()

    Box(
        modifier = Modifier
            .clip(EditPillShape)
            .background(if (focused) Color.White else Color.Transparent)
            .focusRequester(focusRequester)
            .focusProperties {
                left = leftRequester
                right = focusRequester
                up = upRequester
                down = focusRequester
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "Delete Profile",
            color = if (focused) Color.Black else Color.White,
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = EditActionTextSize,
                fontWeight = FontWeight.Normal,
            ),
        )
    }
}

// Prefers a real category over "history", then any category, then the first icon of the first category.
fun resolveIconSelection(avatarId: Int?, categories: List<IconCategory>): IconSelection? {
    if (avatarId != null) {
        // Example: an icon listed in both Recent ("history") and a section "a" resolves to the
        // pair ("a", icon), so focus lands in the full section rather than the Recent row.
        val owner = categories.firstOrNull { it.id != "history" && it.icons.contains(avatarId) }
        if (owner != null) {
            return IconSelection(owner.id, avatarId)
        }
        // Reached only when the icon is listed nowhere but Recent, which then owns it.
        val any = categories.firstOrNull { it.icons.contains(avatarId) }
        if (any != null) {
            return IconSelection(any.id, avatarId)
        }
    }
    // Without a usable avatar, the first icon of the first category wins; when Recent exists, that
    // is the first Recent icon. Only the first category is checked, so if it is empty the result
    // is null even when later categories have icons.
    val firstIcon = categories.firstOrNull()?.icons?.firstOrNull() ?: return null
    return IconSelection(categories.first().id, firstIcon)
}
