/*
 * Draws one of three profile-editing screens chosen by current, and wires their callbacks so that
 * moving between screens happens only by writing editStep. Each move also sets focusedRow to the
 * hub row that should hold focus on return. The hub, the icon picker and the name editor share
 * titleState, so a name typed in the editor is what the hub shows as the display name.
 */
package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.home.Profile

private class ProfileEditContent(
    private val profileSection: Profile,
    private val isEditable: Boolean,
    private val focusedRow: MutableState<HubFocus>,
    private val avatarId: Int?,
    private val editStep: MutableState<EditStep>,
    private val showHint: MutableState<Boolean>,
    private val avatarState: MutableState<Boolean>,
    private val pinState: MutableState<Boolean>,
    private val onBack: () -> Unit,
    private val languageState: MutableState<Boolean>,
    private val options: List<String>,
    private val onSelect: (String) -> Unit,
    private val titleState: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, current: EditStep) {
        when (current) {
            // The profile id drives the hub options: "kids" marks the profile as kids and locks
            // the name, and any id other than "main" shows the remove row. Avatar editing moves
            // focus to the Pin row, then sets avatarState when showHint is true and pinState
            // otherwise.
            EditStep.Hub -> EditProfileHub(
                profileTitle = "Edit profile",
                displayName = titleState.value,
                isProtected = showHint.value,
                isKids = profileSection.id == "kids",
                isEditable = isEditable,
                focusedRow = focusedRow.value,
                showRemove = profileSection.id != "main",
                nameEditable = profileSection.id != "kids",
                avatarEditable = false,
                rowPinEditable = false,
                subscriptionId = profileSection.id,
                avatarRes = avatarId,
                onEditName = {
                    focusedRow.value = HubFocus.Name
                    editStep.value = EditStep.Name
                },
                onEdit = {
                    focusedRow.value = HubFocus.Icon
                    editStep.value = EditStep.IconPicker
                },
                onEditAvatar = {
                    focusedRow.value = HubFocus.Pin
                    if (showHint.value) avatarState.value = true else pinState.value = true
                },
                onAutoPlay = null,
                onLanguage = onBack,
                onRemove = { languageState.value = true },
            )
            // Choosing an icon forwards it to onSelect, then returns to Hub with the Icon row
            // focused.
            EditStep.IconPicker -> EditProfileIconPicker(
                profileTitle = titleState.value,
                subscriptionId = profileSection.id,
                avatarRes = avatarId,
                options = options,
                onSelect = { icon ->
                    onSelect(icon)
                    focusedRow.value = HubFocus.Icon
                    editStep.value = EditStep.Hub
                },
            )
            // Each edit is written into titleState, and onDone returns to Hub with the Name row
            // focused.
            EditStep.Name -> EditProfileName(
                profileTitle = "Edit profile",
                subscriptionId = profileSection.id,
                avatarRes = avatarId,
                value = titleState.value,
                onValueChange = { titleState.value = it },
                onDone = {
                    focusedRow.value = HubFocus.Name
                    editStep.value = EditStep.Hub
                },
            )
        }
    }
}
