/*
 * Draws a profile-switching menu driven by key focus: a column with one row per profile, then a
 * Resync row and an Exit row. Each row takes its FocusRequester from the caller, and its
 * onKeyEvent handler moves focus to a neighbour. Up and Down walk the profiles in the order of
 * items, then Resync, then Exit, and Down from Exit wraps to the first profile. Whichever row
 * gains focus writes its key into selectedKey, and the next composition reads that key to paint
 * the row's highlight. Clicking a row or pressing Back sets dialogState to false, and a click then
 * calls that row's callback.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.home.Profile

/**
 * itemModifiers needs an entry for every profile id, because each row looks up its requester with
 * getValue, which throws NoSuchElementException on a missing key. items lists the ids in menu
 * order, and navigation indexes into it. focusModifier belongs to the Resync row and exitModifier
 * to the Exit row. While isActive is false every handler returns false, so key events pass on to
 * other handlers.
 */
@Composable
fun ProfileSwitcherContent(
    profiles: List<Profile>,
    focusModifier: FocusRequester,
    isActive: Boolean,
    items: ArrayList<String>,
    itemModifiers: Map<String, FocusRequester>,
    onRefresh: () -> Unit,
    exitModifier: FocusRequester,
    onExit: () -> Unit,
    activeProfile: Profile?,
    onSelect: () -> Unit,
    onProfileSelected: (Profile) -> Unit,
    selectedKey: MutableState<String?>,
    dialogState: MutableState<Boolean>
) {
    // Two backgrounds are stacked, with profileMenuOverlay drawn over profileMenuBackground. The
    // clip comes before both, so they fill only the rounded shape inside the border.
    Column(
        modifier = Modifier
            .width(profileMenuWidth)
            .clip(RoundedCornerShape(profileMenuCornerRadius))
            .border(1.dp, profileMenuBorderColor, RoundedCornerShape(profileMenuCornerRadius))
            .background(profileMenuBackground)
            .background(profileMenuOverlay)
            .padding(horizontal = profileMenuHorizontalPadding, vertical = profileMenuVerticalPadding),
        verticalArrangement = Arrangement.spacedBy(profileMenuItemSpacing)
    ) {
        for (profile in profiles) {
            // Keyed by profile.id, so a row position that a different profile takes over after the
            // list changes gets a fresh interaction source instead of the old one.
            val interactionSource = remember(profile.id) { MutableInteractionSource() }
            // The highlight follows selectedKey rather than the live focus state, so it appears on
            // the composition after onFocusChanged writes the id.
            val focused = selectedKey.value == profile.id
            // The row whose id matches activeProfile is marked as watching; when activeProfile is
            // null, no row is.
            val watching = profile.id == activeProfile?.id
            // Fetched once per row and used twice: to attach the requester, and to refocus this
            // same row on Left or Right.
            val avatarKeyModifier = itemModifiers.getValue(profile.id)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(profileItemCornerRadius))
                    .background(
                        if (focused) profileItemFocusedColor else Color.Transparent,
                        RectangleShape
                    )
                    .focusRequester(avatarKeyModifier)
                    .onKeyEvent { event ->
                        // Up/Down walk through the profiles and on to Resync; Back closes the menu
                        if (!isActive || event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        // The index is looked up when the key arrives, so navigation follows the
                        // current contents of items; an id missing from items gives -1.
                        val index = items.indexOf(profile.id)
                        when (event.key) {
                            Key.DirectionUp -> {
                                // At index 0 nothing moves, but the key is still consumed, so
                                // focus stays on the first profile instead of leaving the menu. An
                                // id with no requester in the map is skipped by the safe call.
                                if (index > 0) itemModifiers[items[index - 1]]?.requestFocus()
                                true
                            }
                            Key.DirectionDown -> {
                                // With three ids, lastIndex is 2: index 0 or 1 moves to the next
                                // profile, while index 2, or -1 for an unknown id, falls through
                                // to the Resync row.
                                if (index in 0 until items.lastIndex) {
                                    itemModifiers[items[index + 1]]?.requestFocus()
                                } else {
                                    focusModifier.requestFocus()
                                }
                                true
                            }
                            // Refocusing this row's own requester and returning true stops
                            // horizontal keys from moving focus out of the menu.
                            Key.DirectionLeft, Key.DirectionRight -> {
                                avatarKeyModifier.requestFocus()
                                true
                            }
                            Key.Back -> {
                                dialogState.value = false
                                // On Back, profile rows also call freeFocus on the Exit row's
                                // requester; the Resync and Exit rows only close the menu.
                                exitModifier.freeFocus()
                                true
                            }
                            else -> false
                        }
                    }
                    .onFocusChanged { if (it.isFocused) selectedKey.value = profile.id }
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // The menu is closed before the callback runs, so a callback that reads
                        // dialogState already sees false.
                        dialogState.value = false
                        // Choosing the profile already in use calls onSelect with no argument; any
                        // other profile is passed to onProfileSelected.
                        if (watching) onSelect() else onProfileSelected(profile)
                    }
                    .padding(horizontal = profileItemHorizontalPadding, vertical = profileItemVerticalPadding),
                horizontalArrangement = Arrangement.spacedBy(profileItemContentSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Serves as the avatar's accessibility label; for example, a profile named Kids
                // gives "Kids profile image".
                val contentDesc = "${profile.name} profile image"
                ProfileAvatarImage(
                    profile.id,
                    Modifier.size(profileAvatarSize),
                    contentDesc,
                    profileAvatarFontSize,
                    AvatarSize.Compact
                )
                Column {
                    // On first use the label style is built from bodyLarge and stored in
                    // profileMenuLabelStyle. While that holds a value, every later row and
                    // composition reuses it as is and does not read the theme again. The Resync
                    // and Exit labels read the same cache.
                    val currentBadgeStyle = profileMenuLabelStyle
                        ?: MaterialTheme.typography.bodyLarge
                            .copy(fontSize = profileNameFontSize, fontWeight = FontWeight.Bold)
                            .also { profileMenuLabelStyle = it }
                    Text(profile.name, color = Color.White, style = currentBadgeStyle)
                    // Only the active profile's row shows the Switch Profiles hint. Its style is
                    // cached in profileMenuHintStyle in the same way as the label style.
                    if (watching) {
                        val styles = profileMenuHintStyle
                            ?: MaterialTheme.typography.labelLarge
                                .copy(fontSize = profileHintFontSize)
                                .also { profileMenuHintStyle = it }
                        Text(
                            "Switch Profiles",
                            color = Color.White.copy(alpha = 0.85f),
                            style = styles
                        )
                    }
                }
            }
        }
        // The Resync and Exit rows use fixed keys in selectedKey. A profile id equal to __resync__
        // or __exit__ would make two rows highlight together.
        val cardFocused = selectedKey.value == "__resync__"
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(profileItemCornerRadius))
                .background(
                    if (cardFocused) profileItemFocusedColor else Color.Transparent,
                    RectangleShape
                )
                .focusRequester(focusModifier)
                .onKeyEvent { event ->
                    // Up goes back to the last profile, Down to Exit; Back closes the menu
                    if (!isActive || event.type != KeyEventType.KeyDown) return@onKeyEvent false
                    when (event.key) {
                        Key.DirectionUp -> {
                            // Up goes to the last id in items. With an empty list, lastOrNull
                            // yields null and the key is consumed without moving focus.
                            items.lastOrNull()?.let { itemModifiers[it] }?.requestFocus()
                            true
                        }
                        // Down always goes to the Exit row, which sits directly below.
                        Key.DirectionDown -> {
                            exitModifier.requestFocus()
                            true
                        }
                        Key.Back -> {
                            dialogState.value = false
                            true
                        }
                        else -> false
                    }
                }
                .onFocusChanged { if (it.isFocused) selectedKey.value = "__resync__" }
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    dialogState.value = false
                    // onRefresh runs after dialogState is cleared, the same order the other rows
                    // use.
                    onRefresh()
                }
                .padding(horizontal = profileItemHorizontalPadding, vertical = profileItemVerticalPadding),
            horizontalArrangement = Arrangement.spacedBy(profileItemContentSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Built once and kept for later compositions
            val resyncIcon = refreshIcon ?: ImageVector.Builder(
                "refresh",
                24.dp,
                24.dp,
                24f,
                24f
            ).apply {
                // Both strokes are laid out in a 24 by 24 viewport. Black is only the path colour,
                // because the Icon below tints the whole vector White.
                path(
                    fill = SolidColor(Color.Transparent),
                    stroke = SolidColor(Color.Black),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 4f
                ) {
                    // The first arc starts at (20, 11) and ends 15.5 to the left and 2 higher, at
                    // (4.5, 9). The relative move puts the pen at (4, 5), and the two segments
                    // draw down to (4, 9) and right to (8, 9), forming an arrowhead at the arc's
                    // end.
                    moveTo(20f, 11f)
                    arcToRelative(8.1f, 8.1f, 0f, false, false, -15.5f, -2f)
                    moveToRelative(-0.5f, -4f)
                    verticalLineToRelative(4f)
                    horizontalLineToRelative(4f)
                }
                path(
                    fill = SolidColor(Color.Transparent),
                    stroke = SolidColor(Color.Black),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                    strokeLineMiter = 4f
                ) {
                    // The second path mirrors the first through the centre (12, 12). It arcs from
                    // (4, 13) to (19.5, 15), then draws its arrowhead from (20, 19) up to (20, 15)
                    // and left to (16, 15).
                    moveTo(4f, 13f)
                    arcToRelative(8.1f, 8.1f, 0f, false, false, 15.5f, 2f)
                    moveToRelative(0.5f, 4f)
                    verticalLineToRelative(-4f)
                    horizontalLineToRelative(-4f)
                }
            }.build().also { refreshIcon = it }
            // The icon is drawn at profileActionIconSize, whatever the 24dp default size given to
            // the builder.
            Icon(
                imageVector = resyncIcon,
                contentDescription = "Resync",
                modifier = Modifier.size(profileActionIconSize),
                tint = Color.White
            )
            // Reads the same cached style as the profile names, so all three kinds of label look
            // alike.
            val resyncStyle = profileMenuLabelStyle
                ?: MaterialTheme.typography.bodyLarge
                    .copy(fontSize = profileNameFontSize, fontWeight = FontWeight.Bold)
                    .also { profileMenuLabelStyle = it }
            Text("Resync", color = Color.White, style = resyncStyle)
        }
        // Same pattern as the Resync row, with the __exit__ key and exitModifier as this row's
        // requester.
        val cardFocusedToolbarModifier = selectedKey.value == "__exit__"
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(profileItemCornerRadius))
                .background(
                    if (cardFocusedToolbarModifier) profileItemFocusedColor else Color.Transparent,
                    RectangleShape
                )
                .focusRequester(exitModifier)
                .onKeyEvent { event ->
                    // Up goes back to Resync, Down wraps to the first profile; Back closes the menu
                    if (!isActive || event.type != KeyEventType.KeyDown) return@onKeyEvent false
                    when (event.key) {
                        Key.DirectionUp -> {
                            focusModifier.requestFocus()
                            true
                        }
                        Key.DirectionDown -> {
                            // Down wraps to the first profile, which closes the Up/Down loop. Up
                            // from the first profile does not wrap back to this row.
                            items.firstOrNull()?.let { itemModifiers[it] }?.requestFocus()
                            true
                        }
                        Key.Back -> {
                            dialogState.value = false
                            true
                        }
                        else -> false
                    }
                }
                .onFocusChanged { if (it.isFocused) selectedKey.value = "__exit__" }
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    dialogState.value = false
                    // onExit takes no argument; the row only closes the menu before calling it.
                    onExit()
                }
                .padding(horizontal = profileItemHorizontalPadding, vertical = profileItemVerticalPadding),
            horizontalArrangement = Arrangement.spacedBy(profileItemContentSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Built once and kept for later compositions
            val exitIconVector = exitIcon ?: ImageVector.Builder(
                "exit",
                24.dp,
                24.dp,
                15f,
                15f
            ).apply {
                // This vector uses a 15 by 15 viewport inside a 24dp default size. A single filled
                // path holds two closed subpaths.
                path(fill = SolidColor(Color.Black)) {
                    // The first subpath is an outline open on the right, spanning x from 2 to 11
                    // and y from 1 to 14, with rounded corners and rounded ends.
                    moveTo(10.4998f, 0.999984f)
                    curveTo(10.776f, 0.999984f, 10.9998f, 1.22384f, 10.9998f, 1.49998f)
                    curveTo(10.9998f, 1.77611f, 10.776f, 1.99997f, 10.4998f, 1.99997f)
                    horizontalLineTo(2.99995f)
                    verticalLineTo(12.9998f)
                    horizontalLineTo(10.4998f)
                    curveTo(10.776f, 12.9998f, 10.9998f, 13.2236f, 10.9998f, 13.4998f)
                    curveTo(10.9998f, 13.7759f, 10.776f, 13.9998f, 10.4998f, 13.9998f)
                    horizontalLineTo(2.99995f)
                    curveTo(2.44768f, 13.9998f, 1.99997f, 13.5521f, 1.99997f, 12.9998f)
                    verticalLineTo(1.99997f)
                    curveTo(1.99997f, 1.44769f, 2.44768f, 0.999984f, 2.99995f, 0.999984f)
                    horizontalLineTo(10.4998f)
                    close()
                    // The second subpath is a right-pointing arrow. Its shaft runs from x 6 to
                    // about 13.3 near y 7.5, and its head reaches just under x 15, inside the
                    // viewport's right edge.
                    moveTo(11.8963f, 4.8964f)
                    curveTo(12.0672f, 4.72554f, 12.3311f, 4.70379f, 12.5252f, 4.83195f)
                    lineTo(12.6033f, 4.8964f)
                    lineTo(14.8533f, 7.14637f)
                    lineTo(14.9177f, 7.22449f)
                    curveTo(15.0459f, 7.41857f, 15.0241f, 7.68253f, 14.8533f, 7.85339f)
                    lineTo(12.6033f, 10.1034f)
                    curveTo(12.4081f, 10.2986f, 12.0915f, 10.2986f, 11.8963f, 10.1034f)
                    curveTo(11.701f, 9.90809f, 11.701f, 9.59159f, 11.8963f, 9.39633f)
                    lineTo(13.2928f, 7.99987f)
                    horizontalLineTo(6.49989f)
                    curveTo(6.22376f, 7.99987f, 5.9999f, 7.77602f, 5.9999f, 7.49988f)
                    curveTo(5.9999f, 7.22374f, 6.22376f, 6.99989f, 6.49989f, 6.99989f)
                    horizontalLineTo(13.2928f)
                    lineTo(11.8963f, 5.60342f)
                    lineTo(11.8318f, 5.5253f)
                    curveTo(11.7037f, 5.33122f, 11.7254f, 5.06727f, 11.8963f, 4.8964f)
                    close()
                }
            }.build().also { exitIcon = it }
            // As with Resync, the White tint replaces the Black fill of the path.
            Icon(
                imageVector = exitIconVector,
                contentDescription = "Exit",
                modifier = Modifier.size(profileActionIconSize),
                tint = Color.White
            )
            val exitStyle = profileMenuLabelStyle
                ?: MaterialTheme.typography.bodyLarge
                    .copy(fontSize = profileNameFontSize, fontWeight = FontWeight.Bold)
                    .also { profileMenuLabelStyle = it }
            Text("Exit", color = Color.White, style = exitStyle)
        }
    }
}
