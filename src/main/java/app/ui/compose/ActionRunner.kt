package app.ui.compose

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.navigation.NavController

import com.ralvonia.tv.ProfileViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.SearchViewModel
import com.google.firebase.auth.FirebaseAuth

import app.home.AccountUiState
import app.home.DetailsResumeInfo
import app.home.CatalogStore
import app.home.ProfileUiState
import app.home.StartupProfilePrefs
import app.player.PlaybackUtils
import app.screens.RemoveItemJob
import app.screens.SearchFocusArea
import app.json.MediaUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
     * The slot order differs from the parameter order. Kind 2 keeps timeState in second and
     * countState in third, which is how its branch reads them.
     */
    constructor(
        onFinished: () -> Unit,
        countState: MutableIntState,
        timeState: MutableLongState,
        visibleState: MutableState<*>
    ) : this(onFinished, timeState, countState, visibleState, 2)

    constructor(
        onSubmit: (String, Boolean, String) -> Unit,
        textState: MutableState<String>,
        flagState: MutableState<Boolean>,
        extraState: MutableState<String>
    ) : this(onSubmit, flagState, extraState, textState, 3)

    constructor(
        item: HomeMetaItem,
        onOpen: State<(HomeMetaItem) -> Unit>,
        selectedState: MutableState<*>,
        visibleState: MutableState<Boolean>
    ) : this(onOpen, item, visibleState, selectedState, 7)

    constructor(
        firstId: String,
        scope: CoroutineScope,
        selectedState: MutableState<*>,
        secondId: String
    ) : this(firstId, secondId, scope, selectedState, 5)

    /**
     * Every branch casts its slots without checks. A kind built with the wrong slot types throws
     * ClassCastException only when invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val context = first as Context
                // Without a stored active profile, removal is applied to the "main" profile.
                val profileId = StartupProfilePrefs.getLastSelectedProfile(context) ?: "main"
                val item = second as HomeMetaItem
                // The cache entry is removed at once on the calling thread, while local and cloud
                // removal run on IO. Cloud removal needs a signed-in user and a non-null media
                // key.
                CatalogStore.removeItem(item.tmdbId, profileId, item.type)
                val scope = third as CoroutineScope
                scope.launch(Dispatchers.IO, block = RemoveItemLocallyJob(context, item))
                val currentUser = FirebaseAuth.getInstance().currentUser
                val type = item.type
                val key = MediaUtils.mediaKey(item.tmdbId, type)
                if (currentUser != null && key != null) {
                    scope.launch(Dispatchers.IO, block = RemoveItemFromCloudJob(currentUser, profileId, key))
                }
                (fourth as MutableState<Any?>).value = null
            }
            1 -> {
                val user = ((third as State<*>).value as AccountUiState).user
                val profileState = fourth as State<*>
                // Navigation happens only when a user is signed in and selectedProfileId matches a
                // listed profile.
                val selected = (profileState.value as ProfileUiState).profiles.firstOrNull {
                    it.id == (profileState.value as ProfileUiState).selectedProfileId
                }
                if (user != null && selected != null) {
                    (first as ProfileViewModel).requestProfilePickerAutoSelect(selected.id)
                    (second as NavController).navigate("profile_selector") {
                        // If profile_selector is already on top of the back stack, it is reused
                        // instead of stacked again.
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
            // The text comes from fourth, the flag from second and the extra from third, matching
            // the four-state constructor.
            3 -> {
                val text = (fourth as MutableState<*>).value as String
                val flag = (second as MutableState<*>).value as Boolean
                val extra = (third as MutableState<*>).value as String
                (first as (String, Boolean, String) -> Unit)(text, flag, extra)
            }
            4 -> {
                // This branches on the enum ordinal, so reordering SearchFocusArea entries changes
                // which action runs.
                val ordinal = ((fourth as MutableState<*>).value as SearchFocusArea).ordinal
                val focusManager = first as FocusManager
                when (ordinal) {
                    2, 3 -> focusManager.clearFocus()
                    4 -> {
                        (second as SearchViewModel).clearQuery()
                        focusManager.clearFocus()
                    }
                    else -> (third as () -> Unit)()
                }
            }
            // The selection is cleared before removal starts. RemoveItemJob receives secondId
            // first, then firstId.
            5 -> {
                (fourth as MutableState<Any?>).value = null
                (third as CoroutineScope).launch(block = RemoveItemJob(second as String, first as String))
            }
            6 -> {
                val position = (second as DetailsResumeInfo).positionMs
                (first as (Long?, Int?, Int?) -> Unit)(position, third as Int?, fourth as Int?)
            }
            // The State is read at call time, so the latest callback is used; then the selection
            // is cleared and visibility turned off.
            7 -> {
                (first as State<(HomeMetaItem) -> Unit>).value(second as HomeMetaItem)
                (fourth as MutableState<Any?>).value = null
                (third as MutableState<Boolean>).value = false
            }
            else -> {
                // Restarts the float animation when its start or end value changed
                val animationState = second as q.H_2
                val initial = first as Float
                val target = third as Float
                // When both start and end values are unchanged, nothing is reset, so the running
                // animation keeps going.
                if (!initial.equals(animationState.a) || !target.equals(animationState.b)) {
                    animationState.a = initial
                    animationState.b = target
                    animationState.d = q.r0_2(fourth as q.G_2, q.e_2.j, initial, target, null)
                    animationState.k.b.value = true
                    animationState.e = false
                    animationState.f = true
                }
            }
        }
    }
}
