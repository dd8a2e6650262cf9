/*
 * A zero-argument callback keeps five untyped slots and an integer kind. Each secondary
 * constructor fills the slots in its own order, and invoke casts them back by kind. Kinds 0 and 4
 * launch add-on installs, 1 drops an external subtitle, 2 launches a list scroll job and 3 removes
 * a catalog item locally and, if possible, remotely. Every other kind toggles a profile flag. The
 * casts are unchecked, so a constructor's slot order has to match the reads in its branch.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.cache.ItemKeys
import app.home.CatalogStore
import app.home.StartupProfilePrefs
import app.screens.InstallAddonJob
import app.screens.ListScrollJob
import app.screens.ProfileType
import app.screens.RemoveItemLocalJob
import app.screens.RemoveItemRemoteJob
import app.screens.readFlag
import app.screens.writeFlag
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.Dispatchers

/**
 * One click handler shared by several screens; [kind] selects which action runs.
 */
@Suppress("UNCHECKED_CAST")
class SettingsClickAction private constructor(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int
) : () -> Unit {

    /**
     * The caller picks the kind. Kinds 0 and 4 read this layout, but 0 casts the counter as
     * MutableState<Int> and 4 as MutableIntState, so the counter's type must fit the kind chosen.
     */
    constructor(
        kind: Int,
        inputState: MutableState<*>,
        statusState: MutableState<*>,
        counterState: MutableState<*>,
        scope: CoroutineScope,
        ownerId: String
    ) : this(inputState, statusState, counterState, scope, ownerId, kind)

    /**
     * Fixes kind 3, with slots selected item, dialog flag, context, scope, item.
     */
    constructor(
        context: Context,
        item: HomeMetaItem,
        scope: CoroutineScope,
        selectedItemState: MutableState<*>,
        dialogState: MutableState<*>
    ) : this(selectedItemState, dialogState, context, scope, item, 3)

    /**
     * Fixes kind 5, which has no branch of its own and runs the else branch.
     */
    constructor(
        profileTypeState: MutableState<*>,
        toggleState: MutableState<*>,
        firstFlagState: MutableState<*>,
        selectionState: MutableState<*>,
        secondFlagState: MutableState<*>
    ) : this(profileTypeState, toggleState, firstFlagState, selectionState, secondFlagState, 5)

    /**
     * Fixes kind 1, with the subtitle, delay and visibility states first, then view model and
     * player.
     */
    constructor(
        viewModel: PlayerViewModel,
        player: ExoPlayer,
        subtitleState: MutableState<*>,
        delayState: MutableState<*>,
        visibleState: MutableState<*>
    ) : this(subtitleState, delayState, visibleState, viewModel, player, 1)

    /**
     * Fixes kind 2; the read-only state goes into the fifth slot.
     */
    constructor(
        scope: CoroutineScope,
        primaryTarget: FocusRequester,
        secondaryTarget: FocusRequester,
        listState: LazyListState,
        state: State<*>
    ) : this(primaryTarget, secondaryTarget, listState, scope, state, 2)

    override fun invoke() {
        when (kind) {
            0 -> {
                val state = first as MutableState<String?>
                val value = state.value
                // A null input launches nothing, and a successful install sets the input to null,
                // so another click after success does nothing.
                if (value != null) {
                    val s = fifth as String
                    val state1 = third as MutableState<Int>
                    val state2 = second as MutableState<Boolean>
                    (fourth as CoroutineScope).launch(
                        block = InstallAddonCoroutine(state2, s, value, state, state1)
                    )
                }
            }
            1 -> {
                (fourth as PlayerViewModel).setExternalSubtitle(null, null)
                (first as MutableState<Any?>).value = null
                val player: Player = fifth as ExoPlayer
                // Track selection parameters are rebuilt from the current ones and assigned back;
                // changes to the builder alone do not reach the player.
                val builder = player.trackSelectionParameters.buildUpon()
                // 3 is the text track type
                builder.setTrackTypeDisabled(3, true)
                // Also clears any explicit text-track override, besides disabling the type.
                builder.clearOverridesOfType(3)
                player.trackSelectionParameters = builder.build()
                (second as MutableState<Long>).value = 0L
                (third as MutableState<Boolean>).value = false
            }
            2 -> {
                // The trailing null is passed as the job's last argument.
                val job = ListScrollJob(
                    first as FocusRequester,
                    second as FocusRequester,
                    third as LazyListState,
                    fifth as State<*>,
                    null
                )
                (fourth as CoroutineScope).launch(block = job)
            }
            3 -> {
                val context = third as Context
                // With no stored profile the id falls back to "main"; the same id is used for the
                // in-memory, local and remote removals.
                var s = StartupProfilePrefs.getLastSelectedProfile(context)
                if (s == null) {
                    s = "main"
                }
                val item = fifth as HomeMetaItem
                // The in-memory removal runs on the calling thread, before either IO job is
                // launched.
                CatalogStore.removeItem(item.tmdbId, s, item.type)
                val scope = fourth as CoroutineScope
                scope.launch(Dispatchers.IO, block = RemoveItemLocalJob(context, item, null))
                val currentUser = FirebaseAuth.getInstance().currentUser
                val type = item.type
                val key = ItemKeys.keyFor(item.tmdbId, type)
                // Remote removal runs only with a signed-in user and a key from ItemKeys; local
                // removal happens either way.
                if (currentUser != null && key != null) {
                    scope.launch(Dispatchers.IO, block = RemoveItemRemoteJob(currentUser, s, key, null))
                }
                (first as MutableState<Any?>).value = null
                writeFlag(second as MutableState<Boolean>, false)
            }
            4 -> {
                // Same flow as kind 0, but it launches InstallAddonJob and expects an int-state
                // counter.
                val state = first as MutableState<String?>
                val value = state.value
                if (value != null) {
                    val s = fifth as String
                    val state1 = third as MutableIntState
                    val state2 = second as MutableState<Boolean>
                    (fourth as CoroutineScope).launch(
                        block = InstallAddonJob(state2, s, value, state, state1, null)
                    )
                }
            }
            else -> {
                (first as MutableState<ProfileType>).value = ProfileType.Kids
                // The profile type becomes Kids on every click. The flag is then flipped from its
                // current value, and only when it turns on are the first flag, the selection and
                // the second flag reset.
                val state = second as MutableState<Boolean>
                state.value = !readFlag(state)
                if (state.value) {
                    (third as MutableState<Boolean>).value = false
                    (fourth as MutableState<Any?>).value = null
                    (fifth as MutableState<Boolean>).value = false
                }
            }
        }
    }
}
