package app.catalog2

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.player.ConnectivityUtils
import app.player.DisposableWindowEffect

/**
 * The program's kind of TaggedFunction (moved out of TaggedFunction.kt, an R8-merged group whose
 * other kinds are Compose, snapshot and disk-cache internals; that file stays out of the build).
 * Kind 9 is the player's window effect: landscape with the system bars hidden, both restored by
 * the returned DisposableWindowEffect.
 */
class TaggedFunction(
    val scope2: Any?,
    val tag: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (tag) {
        9 -> {
            val activity = ConnectivityUtils.findActivity(scope2 as Context)
            // Saved before forcing landscape so DisposableWindowEffect can restore it. It stays
            // null when no activity is found.
            val originalOrientation = activity?.requestedOrientation
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            val window = activity?.window
            val insetsController = if (window != null) WindowInsetsControllerCompat(window, window.decorView) else null
            if (window != null && insetsController != null) {
                WindowCompat.setDecorFitsSystemWindows(window, false)
                insetsController.hide(WindowInsetsCompat.Type.systemBars())
                insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            DisposableWindowEffect(activity, originalOrientation, window, insetsController)
        }
        else -> throw IllegalArgumentException("TaggedFunction kind $tag is not in the build")
    }
}
