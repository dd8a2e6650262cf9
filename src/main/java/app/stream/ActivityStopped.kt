package app.stream

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * True while the hosting activity is stopped (between ON_STOP and the next ON_START). Unlike the
 * destination's own lifecycle, this follows the activity, so a trailer pauses when the app goes to
 * the background even if its screen stays on top of the back stack.
 */
@Composable
fun rememberActivityStopped(): Boolean {
    val context = LocalContext.current
    val owner = remember(context) { context.findActivity() as? LifecycleOwner }
    val stopped = remember(owner) {
        mutableStateOf(owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false)
    }
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> stopped.value = true
                Lifecycle.Event.ON_START -> stopped.value = false
                else -> Unit
            }
        }
        owner?.lifecycle?.addObserver(observer)
        onDispose { owner?.lifecycle?.removeObserver(observer) }
    }
    return stopped.value
}

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
