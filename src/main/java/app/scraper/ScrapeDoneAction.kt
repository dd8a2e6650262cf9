package app.scraper

import android.os.SystemClock
import android.util.Log
import app.autoplay.DsPlayLog
import app.home.ScrapeManager
import app.scrape.ScrapeSnapshot
import kotlin.jvm.internal.Ref

/**
 * The end of one ScrapeManager scrape (searchStreams' onFinished): case 2 of DispatchedAction,
 * moved here so that it builds without that class's copied slider and text-selection cases.
 * Only the latest request reports; it logs the link count and clears the loading flag.
 */
class ScrapeDoneAction(val arg: Int, val target: Ref.ObjectRef<ScrapeSnapshot?>) : () -> Unit {
    override fun invoke() {
                val requestId = arg
                val finalDiagnostics = target
                // Only the latest scrape request reports its result
                if (requestId == ScrapeManager.requestCounter.get()) {
                    val diagnostics = finalDiagnostics.element
                    val linkCount = ScrapeManager.state.value.links.size

                    val verboseSuffix = if (diagnostics != null) {
                        val uniqueHashes = diagnostics.uniqueHashes
                        val emittedLinks = diagnostics.emittedLinks
                        // Counts every addon whose status is anything other than SUCCEEDED (the
                        // snapshot holds each add-on's line as text).
                        val notOk = diagnostics.addons.count {
                            !it.contains("SUCCEEDED")
                        }
                        " · $uniqueHashes hashes, $emittedLinks from engine, $notOk addons not OK"
                    } else {
                        ""
                    }
                    // Logs -1 when no start time has been recorded, so a missing start can be told
                    // apart from a real duration.
                    val durationMs = if (DsPlayLog.lastStartMs > 0L) SystemClock.elapsedRealtime() - DsPlayLog.lastStartMs else -1L
                    Log.i("DsPlay", "+${durationMs}ms scrape done: $linkCount links shown$verboseSuffix")
                    val _flow = ScrapeManager.state
                    // Clears loading and stores diagnostics only for the current request, so a
                    // stale request leaves the state untouched. Under the lock the link merges
                    // take, so a merge in flight cannot write back the loading flag.
                    synchronized(ScrapeManager.lock) { _flow.value = _flow.value.copy(isLoading = false, diagnostics = diagnostics) }
                }
    }
}
