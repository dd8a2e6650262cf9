package app.compose.player

import android.content.Context
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import app.player.DisplayChangeListener
import app.player.DisposableWindowEffect
import app.player.ScreenOffReceiver
import com.ralvonia.tv.PlayerViewModel

/**
 * The program's variant of ComposeBlock (moved out of ComposeBlock.kt, an R8 callback group whose
 * other variants are Compose animation, lazy-grid and text-input internals; that file stays out of
 * the build). Variant 2 is the player's DisposableEffect: the screen turning off or the display
 * dozing pauses playback.
 */
@Suppress("UNCHECKED_CAST")
class ComposeBlock(
    val field0: Any?,
    val field1: Any?,
    val field2: Any?,
    val field3: Any?,
    val variant: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            // ── 2: DisposableEffect — register screen-off + display listeners, cleanup ──
            2 -> {
                val `$this$DisposableEffect` = p1 as DisposableEffectScope
                val ctx       = field0 as Context
                val theVideoContext = ctx.applicationContext
                val dm: DisplayManager? = theVideoContext.getSystemService(DisplayManager::class.java)
                val lv          = field1 as State<*>
                val runnableLookupMap = field2 as State<*>
                val viewModel   = field3 as PlayerViewModel
                val b = ScreenOffReceiver(lv, runnableLookupMap, viewModel, ctx)
                val listener = DisplayChangeListener(dm, lv, runnableLookupMap, viewModel, ctx)
                ContextCompat.registerReceiver(
                    theVideoContext,
                    b,
                    IntentFilter("android.intent.action.SCREEN_OFF"),
                    4
                )
                // Without a DisplayManager only the screen-off receiver is registered; the
                // disposer still receives the null manager.
                if (dm != null) {
                    // Display events are delivered on the main thread.
                    dm.registerDisplayListener(listener, Handler(Looper.getMainLooper()))
                }
                return DisposableWindowEffect(`$this$DisposableEffect`, dm, listener, theVideoContext, b)
            }
            else -> throw IllegalArgumentException("ComposeBlock variant $variant is not in the build")
        }
    }
}
