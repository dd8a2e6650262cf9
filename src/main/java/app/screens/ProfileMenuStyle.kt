package app.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * The look of the home's profile menu (ProfileSwitcherContent). The card takes the profile
 * dialogs' card (TvProfileEditParts: 18 corner, 0xFF121419, white border at 0.12); a row takes the
 * profile row of the settings (ProfileChangeRow: 48 avatar with an 8 corner, 14 between avatar
 * and text).
 */
internal val profileMenuWidth = 320.dp
internal val profileMenuCornerRadius = 18.dp
internal val profileMenuBorderColor = Color.White.copy(alpha = 0.12f)
internal val profileMenuBackground = Color(0xFF121419)
/** Drawn over the card's colour, lifting it a little from the screen behind. */
internal val profileMenuOverlay = Color.White.copy(alpha = 0.04f)
internal val profileMenuHorizontalPadding = 12.dp
internal val profileMenuVerticalPadding = 12.dp
internal val profileMenuItemSpacing = 4.dp

internal val profileItemCornerRadius = 12.dp
internal val profileItemFocusedColor = Color.White.copy(alpha = 0.16f)
internal val profileItemHorizontalPadding = 12.dp
internal val profileItemVerticalPadding = 10.dp
internal val profileItemContentSpacing = 14.dp

internal val profileAvatarSize = 48.dp
/** The avatar's corner radius (ProfileAvatarImage's size). */
internal val profileAvatarFontSize = 8.dp
internal val profileNameFontSize = 16.sp
internal val profileHintFontSize = 12.sp
internal val profileActionIconSize = 24.dp

/** The menu's label style and hint style, made from the theme on first use and kept. */
internal var profileMenuLabelStyle: TextStyle? = null
internal var profileMenuHintStyle: TextStyle? = null

/** The Resync and Exit icons, built on first use and kept. */
internal var refreshIcon: ImageVector? = null
internal var exitIcon: ImageVector? = null
