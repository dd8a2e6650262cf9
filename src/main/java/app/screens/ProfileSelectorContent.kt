/*
 * Composes one of three profile-management views inside an animated container, picked by the panel
 * string: "picker" shows the profile chooser, "create" shows the new-profile form, and any other
 * value shows the editor for the selected profile. Each view has a wide-screen variant and a
 * narrow variant, chosen by wideScreen. The caller's callbacks are wrapped in remembered handler
 * objects together with the shared MutableState holders, mainly onSelectedProfile2 and
 * onCreatingProfile, and the child composables act through those handlers. screenState supplies
 * the profiles and loading flags, and createPanelState.value feeds the narrow panels and borders.
 */
package app.screens

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.autoplay.AnimatedLoader
import app.home.Profile
import app.home.ProfileUiState
import app.scraper.ProfileActionLambda
import app.textselection.SelectionLambda
import app.ui.compose.ScreenSlotLambda
import app.ui2.ActionHandler

// Animated content of the profile selector: the picker, the create panel,
// or the edit panel for the selected profile, depending on the current panel.
class ProfileSelectorContent(
    val context: Context,
    val onSelect: (Profile) -> Unit,
    val wideScreen: Boolean,
    val screenState: ProfileUiState,
    val onCreatePanel: (String, Int, Boolean, String?) -> Unit,
    val onEditName: (Profile, String) -> Unit,
    val onRemove: (Profile) -> Unit,
    val onAvatarChange: (Profile, Int) -> Unit,
    val onPinChange: (Profile, String?) -> Unit,
    val onSettings: (Profile, Boolean) -> Unit,
    val onSelectedChange: MutableState<Any?>,
    val onCreatingChange: MutableState<Any?>,
    val onDeletingChange: MutableState<Any?>,
    val createPanelState: State<Int>,
    val kidsMode: Boolean,
    val onSelectedProfile2: MutableState<Profile?>,
    val onCreatingProfile: MutableState<Profile?>,
) {

    /**
     * Any currentPanel other than "picker" or "create", including an unexpected string, falls
     * through to the edit branch. scope is accepted so the call fits an AnimatedContent slot.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(scope: AnimatedContentScope, currentPanel: String) {
        if (currentPanel == "picker") {
            // The handler is rebuilt only when context or onSelect changes. The three MutableState
            // holders it captures are not keys, so they are taken from the first composition with
            // those two values.
            val handleProfileSelect = remember(
                context, onSelect,
            ) {
                ActionHandler(
                    context, onSelect,
                    onSelectedChange,
                    onCreatingChange,
                    onDeletingChange,
                    3,
                )
            }
            // Reading createPanelState.value during composition subscribes this branch to it, so
            // the narrow border recomposes whenever that state changes. The wide variant ignores
            // it and draws a plain black rectangle.
            val screenModifier = Modifier.fillMaxSize().then(
                if (wideScreen) {
                    Modifier.background(Color.Black, RectangleShape)
                } else {
                    buildBorderModifier(Modifier, createPanelState.value)
                },
            )
            Box(modifier = screenModifier) {
                // There are three cases from two flags. If loading and not completed, a spinner
                // shows. If neither loading nor completed, the picker shows. If completed,
                // whatever isLoading is, an empty full-size box shows.
                if (screenState.isLoading && !screenState.isCompleted) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        AnimatedLoader(null)
                    }
                } else if (!screenState.isLoading && !screenState.isCompleted) {
                    if (wideScreen) {
                        // remember without keys keeps one instance while this branch stays in
                        // composition. Leaving the branch, for example when the flags change,
                        // drops it, and a new one is made on return.
                        val onEditProfile = remember {
                            StateUpdater(
                                onSelectedProfile2,
                                18,
                            )
                        }
                        val onAddProfile = remember {
                            StateSetterLambda2(
                                onCreatingProfile,
                                5,
                            )
                        }
                        // The picker gets the edit, select and add handlers separately, and shows
                        // errorMessage itself. The narrow layout below renders the error on its
                        // own.
                        tvCinematicProfilePicker(
                            screenState.profiles, screenState.pickerState, kidsMode,
                            screenState.errorMessage, onEditProfile, handleProfileSelect,
                            onAddProfile,
                        )
                    } else {
                        Column(
                            modifier = Modifier.fillMaxSize().padding(32.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = "Who is watching?",
                                color = Color.White,
                                style = MaterialTheme.typography.headlineMedium,
                            )
                            Spacer(Modifier.height(24.dp))
                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(22.dp, Alignment.CenterHorizontally),
                                verticalArrangement = Arrangement.spacedBy(22.dp),
                            ) {
                                // The slots share the same select handler as the wide picker and
                                // also receive the two raw selection and creation state holders.
                                ScreenSlotLambda(
                                    screenState, kidsMode, handleProfileSelect,
                                    onSelectedProfile2, onCreatingProfile,
                                )
                            }
                            // isNullOrBlank skips both null and whitespace-only messages, so no
                            // empty red line or extra spacer appears.
                            if (!screenState.errorMessage.isNullOrBlank()) {
                                Spacer(Modifier.height(12.dp))
                                Text(
                                    text = screenState.errorMessage,
                                    color = Color(0xFFFF6B6B),
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }
                } else {
                    // This is reached when isCompleted is true, and it leaves the area blank
                    // rather than showing stale profiles.
                    Box(Modifier.fillMaxSize())
                }
            }
        } else if (currentPanel == "create") {
            if (wideScreen) {
                // This is true only if some profile's id is exactly "kids". An empty profile list
                // gives false.
                val hasKids = screenState.profiles.any { it.id == "kids" }
                val onDismiss = remember {
                    StateSetterLambda2(
                        onCreatingProfile,
                        2,
                    )
                }
                // The submit handler is rebuilt when onCreatePanel changes. onCreatingProfile is
                // captured but is not a key.
                val onCreateProfile = remember(
                    onCreatePanel,
                ) {
                    SearchSubmitHandler(
                        onCreatePanel,
                        onCreatingProfile,
                    )
                }
                // isLoading is read fresh on every recomposition, so the form can reflect a create
                // request in progress without the handlers being rebuilt.
                val isLoading = screenState.isLoading
                ProfileCreate(
                    hasKids, isLoading, onDismiss,
                    onCreateProfile,
                )
            } else {
                // The narrow create panel takes the current createPanelState value as its first
                // argument and recomposes when it changes.
                val createAnim = createPanelState.value
                // This is computed the same way as in the wide branch, so both variants agree on
                // whether a kids profile already exists.
                val hasKids = screenState.profiles.any { it.id == "kids" }
                val onDismiss = remember {
                    StateSetterLambda2(
                        onCreatingProfile,
                        3,
                    )
                }
                val onCreateProfile = remember(
                    onCreatePanel,
                ) {
                    // Unlike the wide branch, this wraps onCreatePanel in ProfileActionLambda with
                    // an integer argument and the same creation state holder.
                    ProfileActionLambda(
                        5,
                        onCreatePanel,
                        onCreatingProfile,
                    )
                }
                val isLoading = screenState.isLoading
                profileCreatePanel(
                    createAnim, hasKids, isLoading,
                    onDismiss, onCreateProfile,
                )
            }
        } else {
            // Reading .value here makes the edit branch recompose when the selection is set or
            // cleared.
            val selectedProfile = onSelectedProfile2.value
            // Prefer the up-to-date copy from the profile list, falling back to the stored selection.
            val profileToEdit = if (selectedProfile != null) {
                // Example: if the stored selection has id "a" and the list holds a newer profile
                // with id "a", the list copy is edited. If no list entry has id "a", the stored
                // object is used instead.
                screenState.profiles.firstOrNull { it.id == selectedProfile.id } ?: selectedProfile
            } else {
                null
            }
            // With nothing selected, only the bordered empty box at the end is drawn.
            if (profileToEdit != null) {
                // This dismiss handler is bound to onSelectedProfile2, not to onCreatingProfile as
                // in the create branch.
                val onDismiss = remember {
                    StateSetterLambda2(
                        onSelectedProfile2,
                        4,
                    )
                }
                // wideScreen is both a key and an argument, so switching width rebuilds this
                // handler. It is built before the width split, but only the narrow panel receives
                // it; the wide editor gets its own name handler below.
                val onEditName2 = remember(
                    onEditName, profileToEdit, wideScreen,
                ) {
                    SelectionLambda(
                        onEditName, profileToEdit,
                        wideScreen, onSelectedProfile2, 2,
                    )
                }
                // Keys are compared by equality. A profile that changes in the list, so it no
                // longer equals the previous one, yields a fresh delete handler bound to the new
                // value.
                val onDeleteProfile = remember(
                    onRemove, profileToEdit,
                ) {
                    BecauseYouWatchedTransform(
                        onRemove, profileToEdit, onSelectedProfile2,
                    )
                }
                if (wideScreen) {
                    val isLoading = screenState.isLoading
                    // Each wide handler binds one callback to profileToEdit with its own integer
                    // argument. Each is keyed on that callback and the profile, so it is rebuilt
                    // when either changes.
                    val onChangeName2 = remember(
                        onEditName, profileToEdit,
                    ) {
                        PinActionHandler(onEditName, profileToEdit, 0)
                    }
                    val onChangeAvatar2 = remember(
                        onAvatarChange, profileToEdit,
                    ) {
                        PinActionHandler(onAvatarChange, profileToEdit, 1)
                    }
                    val onChangePin2 = remember(
                        onPinChange, profileToEdit,
                    ) {
                        PinActionHandler(onPinChange, profileToEdit, 2)
                    }
                    val onChangeCategories2 = remember(
                        onSettings, profileToEdit,
                    ) {
                        PinActionHandler(onSettings, profileToEdit, 3)
                    }
                    // The wide editor receives separate name, avatar, PIN and category handlers
                    // plus delete and dismiss.
                    ProfileEdit(
                        profileToEdit, isLoading, onDismiss, onChangeName2,
                        onDeleteProfile, onChangeAvatar2, onChangePin2,
                        onChangeCategories2,
                    )
                } else {
                    // The narrow editor, like the narrow create panel, is driven by
                    // createPanelState.value.
                    val editAnim = createPanelState.value
                    val isLoading = screenState.isLoading
                    // The narrow set has no separate name handler, because the narrow panel uses
                    // onEditName2 from above.
                    val onChangeAvatar2 = remember(
                        onAvatarChange, profileToEdit,
                    ) {
                        PinActionHandler(onAvatarChange, profileToEdit, 4)
                    }
                    val onChangePin2 = remember(
                        onPinChange, profileToEdit,
                    ) {
                        PinActionHandler(onPinChange, profileToEdit, 5)
                    }
                    val onChangeCategories2 = remember(
                        onSettings, profileToEdit,
                    ) {
                        PinActionHandler(onSettings, profileToEdit, 6)
                    }
                    // The argument order matters. editAnim comes first, then the profile, then the
                    // handlers in the order the panel expects them.
                    drawProfileEditPanel(
                        editAnim, profileToEdit, isLoading, onDismiss,
                        onEditName2, onDeleteProfile,
                        onChangeAvatar2, onChangePin2, onChangeCategories2,
                    )
                }
            } else {
                // Keeps the narrow border visible while no profile is selected, so the area does
                // not collapse to nothing.
                Box(buildBorderModifier(Modifier.fillMaxSize(), createPanelState.value))
            }
        }
    }
}
