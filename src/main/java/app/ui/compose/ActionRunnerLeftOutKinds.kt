package app.ui.compose

import android.content.Context
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.SearchViewModel
import com.google.firebase.auth.FirebaseAuth
import app.home.CatalogStore
import app.home.StartupProfilePrefs
import app.screens.SearchFocusArea
import app.json.MediaUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kinds of ActionRunner that cannot be built yet, moved here from ActionRunner.kt (which keeps the
 * kinds that build; the program constructs kinds 1 and 5). 0 needs CatalogStore.removeItem,
 * RemoveItemLocallyJob and RemoveItemFromCloudJob (missing); 4 needs com.ralvonia.tv.screens.SearchViewModel
 * (left out) and app.screens.SearchFocusArea (missing). The last branch restarts an
 * InfiniteTransition animation by writing the internal fields of its TransitionAnimationState
 * (q.H_2; the members named as in the library, all internal), a library internal. No caller
 * constructs these kinds. This
 * file stays out of the build; once their classes build, each branch goes back into
 * ActionRunner.invoke unchanged.
 */
@Suppress("UNCHECKED_CAST")
internal fun ActionRunner.invokeLeftOutKind() {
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
        else -> {
            // Restarts the float animation when its start or end value changed
            val animationState = second as InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>
            val initial = first as Float
            val target = third as Float
            // When both start and end values are unchanged, nothing is reset, so the running
            // animation keeps going.
            if (!initial.equals(animationState.initialValue) || !target.equals(animationState.targetValue)) {
                animationState.initialValue = initial
                animationState.targetValue = target
                animationState.animation = TargetBasedAnimation(fourth as AnimationSpec<Float>, Float.VectorConverter, initial, target, null)
                animationState.`this$0`.isRunning = true
                animationState.isFinished = false
                animationState.startOnTheNextFrame = true
            }
        }
    }
}
