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

/**
 * Runs one action chosen by kind, applying arg to target. The target's expected type depends on
 * kind, and a mismatched target fails with a ClassCastException at invoke.
 */
class DispatchedAction(val arg: Int, val target: Any, val kind: Int) :
    () -> Any? {

    /**
     * Same as the primary constructor, with target and arg given in the other order.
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
                return SliderState(arg, 0.0f, target as () -> Int)
            }
            1 -> {
                val holder = target as TextSelectionHolder
                val delegate = holder.style as EbmlHeader
                return delegate.content.valueAt(arg)
            }
            2 -> {
                val requestId = arg
                val finalDiagnostics = target as Ref.ObjectRef<ScrapeSnapshot?>
                // Only the latest scrape request reports its result
                if (requestId == ScrapeManager.requestCounter.get()) {
                    val diagnostics = finalDiagnostics.element
                    val linkCount = ScrapeManager.stateFlow.value.links.size

                    val verboseSuffix = if (diagnostics != null) {
                        val uniqueHashes = diagnostics.uniqueHashes
                        val emittedLinks = diagnostics.emittedLinks
                        // Counts every addon whose status name is anything other than SUCCEEDED.
                        val notOk = diagnostics.addons.count {
                            it.status.name != "SUCCEEDED"
                        }
                        " · $uniqueHashes hashes, $emittedLinks from engine, $notOk addons not OK"
                    } else {
                        ""
                    }
                    // Logs -1 when no start time has been recorded, so a missing start can be told
                    // apart from a real duration.
                    val durationMs = if (DsPlayLog.lastStartMillis > 0L) SystemClock.elapsedRealtime() - DsPlayLog.lastStartMillis else -1L
                    Log.i("DsPlay", "+${durationMs}ms scrape done: $linkCount links shown$verboseSuffix")
                    val _flow = ScrapeManager.stateFlow
                    // Clears loading and stores diagnostics only for the current request, so a
                    // stale request leaves the state untouched.
                    _flow.value = _flow.value.copy(isLoading = false, diagnostics = diagnostics)
                }
                return Unit
            }
            3 -> {
                val requestId = arg
                return ScraperResultsViewModel.clearLoadingIfCurrent(requestId, target as ScraperResultsViewModel)
            }
            4 -> {
                val callback = target as (Int) -> Unit
                callback.invoke(arg)
                return Unit
            }
        }
        // Any kind not listed above, including negatives, writes arg as a float into the
        // MutableFloatState target.
        return arg.toFloat().let {
            val x = target as MutableFloatState
            x.floatValue = it
            Unit
        }
    }
}
