/*
 * Packs an integer argument, a target object and a kind code into a no-argument function. Its
 * invoke casts the target to the type that kind needs and applies the argument to it. Kinds 0 to 4
 * each have their own branch, and any other kind writes the argument into a float state.
 */
package app.scraper

import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.MutableFloatState
import app.autoplay.DsPlayLog
import app.home.ScrapeManager
import app.scrape.ScrapeSnapshot
import app.text.style.EbmlHeader
import app.textselection.TextSelectionHolder
import com.ralvonia.tv.ScraperResultsViewModel
import kotlin.jvm.internal.Ref

class DispatchedAction(val arg: Int, val target: Any, val kind: Int) :
    () -> Any? {

    /**
     * Builds the same object as the primary constructor, with target and arg given in the opposite
     * order.
     */
    constructor(target: Any, arg: Int, kind: Int) : this(arg, target, kind)

    // The texts and numbers are accepted but not kept
    constructor(
        arg: Int,
        target: Ref.ObjectRef<*>,
        text: String?,
        extraText: String?,
        number: Int?,
        extraNumber: Int?,
    ) : this(arg, target, 2)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 builds a slider state at index arg with zero offset, and reads its
                // current index from the target function.
                return SliderState(arg, 0.0f, target as () -> Int)
            }
            1 -> {
                val holder = target as TextSelectionHolder
                val delegate = holder.style as EbmlHeader
                return delegate.content.valueAt(arg)
            }
            2 -> {
                // The end of a ScrapeManager scrape; its body lives in ScrapeDoneAction.
                ScrapeDoneAction(arg, target as Ref.ObjectRef<ScrapeSnapshot?>).invoke()
                return Unit
            }
            3 -> {
                val requestId = arg
                // The view model's answer is returned as is, so the caller gets that value rather
                // than Unit.
                return ScraperResultsViewModel.clearLoadingIfCurrent(requestId, target as ScraperResultsViewModel)
            }
            4 -> {
                val callback = target as (Int) -> Unit
                callback.invoke(arg)
                return Unit
            }
        }
        // Fallback for any kind outside 0 to 4: for example, arg 3 is stored in the float state as
        // 3.0f.
        return arg.toFloat().let {
            val x = target as MutableFloatState
            x.floatValue = it
            Unit
        }
    }
}
