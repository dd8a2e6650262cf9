/*
 * One class serves as the content of two composable slots. The constructor used sets kind, and the
 * generic fields hold different things for each kind. invoke casts the scope it is given, so kind
 * 0 needs a LazyItemScope and any other kind a FlowRowScope. A mismatched scope throws
 * ClassCastException.
 */
package app.ui.compose

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.autoplay.BranchedAction
import app.home.Profile
import app.home.ProfileUiState
import app.screens.NewProfileButton
import app.screens.profilePickerButton
import app.screens.ScreenStateAction
import com.ralvonia.tv.data.home.HomeMetaItem

// Kind 0 renders a keyed details item, kind 1 the row of profile choices.
internal class ScreenSlotLambda private constructor(
    private val kind: Int,
    private val model: Any,
    private val focused: Boolean,
    private val payload: Any?,
    private val state: MutableState<*>,
    private val extra: Any?,
) {
    /**
     * Profile row: payload holds onFocus, state holds selectedProfile and extra holds
     * showCreateProfile.
     */
    constructor(
        profileState: ProfileUiState,
        focused: Boolean,
        onFocus: (Profile) -> Unit,
        selectedProfile: MutableState<*>,
        showCreateProfile: MutableState<*>,
    ) : this(1, profileState, focused, onFocus, selectedProfile, showCreateProfile)

    /**
     * Item slot: label goes to payload, the colour state to state and the subtitle to extra.
     */
    constructor(
        item: HomeMetaItem,
        label: String,
        focused: Boolean,
        subtitle: String,
        color: MutableState<Color>,
    ) : this(0, item, focused, label, color, subtitle)

    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> ItemContent(scope as LazyItemScope)
            else -> ProfileRow(scope as FlowRowScope)
        }
    }

    @Composable
    private fun ItemContent(item: LazyItemScope) {
        val slot = model as HomeMetaItem
        // If any of these keys changes, the content inside gets a new identity, so state
        // remembered within it starts over.
        key(slot.tmdbId, slot.type, payload as String, focused) {
            // Reading state.value here makes this slot recompose when the colour state changes.
            HeroBanner(payload, state.value as Color, extra as String)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun ProfileRow(row: FlowRowScope) {
        val ps = model as ProfileUiState
        // Falls back to the first profile when none is selected. For example, with no selected id
        // and profiles [a, b], a is marked default but nothing is selected. An empty list gives
        // null, so nothing is default.
        val effectiveDefault = ps.selectedProfileId ?: ps.profiles.firstOrNull()?.id
        ps.profiles.forEach { profile ->
            val isSelected = profile.id == ps.selectedProfileId
            val isDefault = profile.id == effectiveDefault
            // Each profile keeps its own click action, rebuilt only when that profile changes.
            val action = remember(profile) {
                BranchedAction(5, profile, state)
            }
            profilePickerButton(
                profile = profile,
                focused = focused,
                selected = isSelected,
                defaultSelected = isDefault,
                onClick = action,
                onFocus = payload as (Profile) -> Unit,
            )
        }
        // With 4 profiles the create button shows, and with 5 or more it is hidden.
        if (ps.profiles.size < 5) {
            val onCreate = remember {
                // Without a key, the action is built once for this call site and keeps the extra
                // state it first captured.
                ScreenStateAction(extra as MutableState<*>, 6)
            }
            NewProfileButton(
                focused = !focused,
                onClick = onCreate,
            )
        }
    }
}
