/*
 * Packs four untyped values and an integer kind into one no-argument callback, so several handlers
 * share a single class. Each secondary constructor reorders its typed arguments into first to
 * fourth and fixes the kind, and invoke casts the slots back by kind. The casts depend on that
 * slot order, so a constructor and its branch must be changed together. A kind with no branch does
 * nothing when invoked, and kinds 1 and 6 have no secondary constructor, so they need the primary
 * one.
 */
package app.ui.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.ralvonia.tv.ProfileViewModel
import com.ralvonia.tv.data.home.HomeMetaItem

import app.home.AuthUiState
import app.home.DetailsResumeInfo
import app.home.ProfileUiState
import app.player.PlaybackUtils

import app.screens.RemoveItemJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared no-argument action; [kind] selects what is done with the four captured values.
 */
class ActionRunner(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : () -> Unit {

    /**
     * Kind 2 stores timeState in second and countState in third, and branch 2 swaps them back into
     * handleTap's order.
     */
    constructor(
        onFinished: () -> Unit,
        countState: MutableIntState,
        timeState: MutableLongState,
        visibleState: MutableState<*>
    ) : this(onFinished, timeState, countState, visibleState, 2)

    /**
     * Kind 3 holds the states, not their values, so the callback receives whatever the fields
     * contain when it is invoked.
     */
    constructor(
        onSubmit: (String, Boolean, String) -> Unit,
        textState: MutableState<String>,
        flagState: MutableState<Boolean>,
        extraState: MutableState<String>
    ) : this(onSubmit, flagState, extraState, textState, 3)

    /**
     * The lambda is read from State at invoke time, so the latest lambda handed in is the one
     * called.
     */
    constructor(
        item: HomeMetaItem,
        onOpen: State<(HomeMetaItem) -> Unit>,
        selectedState: MutableState<*>,
        visibleState: MutableState<Boolean>
    ) : this(onOpen, item, visibleState, selectedState, 7)

    /**
     * Kind 5 keeps firstId in first and secondId in second.
     */
    constructor(
        firstId: String,
        scope: CoroutineScope,
        selectedState: MutableState<*>,
        secondId: String
    ) : this(firstId, secondId, scope, selectedState, 5)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // Kinds 0 and 4 wait for classes that are missing or left out, and the last branch
            // (every other kind) restarts an InfiniteTransition animation through library
            // internals. No caller constructs them; they are in ActionRunnerLeftOutKinds.kt, which
            // stays out of the build.
            1 -> {
                // Kind 1 expects third to hold AuthUiState and fourth to hold ProfileUiState; any
                // other type throws ClassCastException.
                val user = ((third as State<*>).value as AuthUiState).user
                val profileState = fourth as State<*>
                // This is null when no profile's id equals selectedProfileId, including when the
                // list is empty.
                val selected = (profileState.value as ProfileUiState).profiles.firstOrNull {
                    it.id == (profileState.value as ProfileUiState).selectedProfileId
                }
                // Without both a signed-in user and a matching profile, the click does nothing.
                if (user != null && selected != null) {
                    (first as ProfileViewModel).requestProfilePickerAutoSelect(selected.id)
                    (second as NavController).navigate("profile_selector") {
                        // Keeps a second copy of the selector from stacking when it is already on
                        // top.
                        launchSingleTop = true
                    }
                }
            }
            2 -> {
                PlaybackUtils.handleTap(
                    first as () -> Unit,
                    third as MutableIntState,
                    second as MutableLongState,
                    fourth as MutableState<*>
                )
            }
            3 -> {
                val text = (fourth as MutableState<*>).value as String
                val flag = (second as MutableState<*>).value as Boolean
                val extra = (third as MutableState<*>).value as String
                (first as (String, Boolean, String) -> Unit)(text, flag, extra)
            }
            6 -> {
                // Only positionMs is taken from the resume info; the two Int values may be null
                // and are passed through as they are.
                val position = (second as DetailsResumeInfo).positionMs
                (first as (Long?, Int?, Int?) -> Unit)(position, third as Int?, fourth as Int?)
            }
            // The settings' add-on remove confirm: the selection is cleared before removal starts.
            // RemoveItemJob receives secondId first, then firstId.
            5 -> {
                (fourth as MutableState<Any?>).value = null
                (third as CoroutineScope).launch(block = RemoveItemJob(second as String, first as String))
            }
            // The item is opened first, then the selection is cleared and the visible flag is set
            // to false.
            7 -> {
                (first as State<(HomeMetaItem) -> Unit>).value(second as HomeMetaItem)
                (fourth as MutableState<Any?>).value = null
                (third as MutableState<Boolean>).value = false
            }
        }
    }
}
