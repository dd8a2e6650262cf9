/*
 * Runs a parallel link-resolve session. resolve pulls candidate links through fetchLinks and ranks
 * each one by its position in the latest list. It starts attempts through the AttemptRunner held
 * in secondary, and those attempts report back as SessionEvents on a channel. One loop repeats
 * four steps: refresh links, start or preempt attempts, decide whether the best playable result
 * can be returned, and wait on the channel or a timer. All session state lives in local variables
 * of resolve and is changed only by that loop; attempts reach it only through the channel and the
 * shared Mutex, while prioritizeRecent separately reorders a link list by LinkCache timestamps.
 */
package playback

import android.os.SystemClock
import app.autoplay.DsPlayLog
import app.format.describeLink
import app.links.Attempt
import app.links.AttemptResult
import app.links.AttemptRunner
import app.links.Failed
import app.links.FirstDownloadLinkResult
import app.links.HostRegistry
import app.links.IndexSeekHeadContinuation
import app.links.LinkCache
import app.links.LinkResolver
import app.links.Playable
import app.links.RdInfringing
import app.links.ResolveMetrics
import app.links.ResolveTuning
import app.links.SessionEvent
import app.links.SlowAttempt
import app.model.CachedLinkResult
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex

/**
 * The program's kind of PlaybackLinkTask (kind 25, the parallel link resolve session), moved out of
 * PlaybackLinkTask.kt: that file also holds R8-merged library kinds (Play Billing logging, emoji
 * spans, subcomposition, OkHttp headers, ...) and stays out of the build. Names the decompiler
 * guessed there point at the in-build classes here: StreamLink is CachedLinkResult, StreamParams
 * IndexSeekHeadContinuation, ResolveResult FirstDownloadLinkResult, AttemptEvent SessionEvent,
 * linkKey describeLink, and the resolver's tuning is ResolveTuning.
 */
class PlaybackLinkTask(
    val kind: Int,
    var primary: Any?,
    var secondary: Any?,
) {
    /**
     * Stores the resolver in primary and an AttemptRunner built on it in secondary. resolve casts
     * secondary to AttemptRunner, so an instance made with the primary constructor must put one
     * there.
     */
    constructor(resolver: LinkResolver) : this(25, resolver, AttemptRunner(resolver))

    /**
     * Resolves a playable link: fetches candidate links, starts attempts in rank order
     * (a limited number in parallel, staggered), and returns the best playable result
     * once no better-ranked attempt is worth waiting for, or [FirstDownloadLinkResult.EMPTY] when
     * attempts, time or links run out.
     */
    suspend fun resolve(
        fetchLinks: suspend () -> List<CachedLinkResult>,
        searching: () -> Boolean,
        holdWinner: () -> Boolean,
        stillWanted: () -> Boolean,
        params: IndexSeekHeadContinuation,
        maxAttempts: Int,
        deadlineMs: Long,
        idleWaitMs: Long,
        pollIntervalMs: Long,
    ): FirstDownloadLinkResult {
        val tuning = ResolveTuning()
        // The floor of 1 keeps one attempt possible even when maxInFlight is zero or negative.
        val maxParallel = tuning.maxInFlight.coerceAtLeast(1)
        // Drops the caller's Job and adds a SupervisorJob, so attempts are not children of the
        // caller and one failing attempt does not cancel its siblings; the finally block cancels
        // them explicitly.
        val scope = CoroutineScope(coroutineContext.minusKey(Job).plus(SupervisorJob()))
        // Unlimited, so an attempt never suspends on send while the loop is busy elsewhere.
        val outcomes = Channel<SessionEvent>(Channel.UNLIMITED)
        // TorBox resolves take this lock one at a time.
        val limiter = Mutex()
        // Keys of every started link; a link is never started twice, even if a later refresh
        // returns it again.
        val tried = HashSet<String>()
        // Keyed by attempt index; insertion order makes running.values.first() the oldest running
        // attempt, which sets the stagger delay.
        val running = LinkedHashMap<Int, Attempt>()
        val startMs = SystemClock.elapsedRealtime()
        var links: List<CachedLinkResult> = emptyList()
        var ranks: Map<String, Int> = emptyMap()
        // Long.MIN_VALUE / 2: "long ago" without overflowing on subtraction.
        var linksFetchedAt = -4611686018427387904L
        var attempts = 0
        var lastStartAt = -4611686018427387904L
        // Only its presence matters: it makes a timeout result carry rdInfringingBlocked.
        var infringing: FirstDownloadLinkResult? = null
        var biggerLinkAt = -4611686018427387904L
        // Time of the first Playable; the grace period counts from here or from biggerLinkAt.
        var firstSuccessAt = 0L
        var best: Attempt? = null
        var firstRound = true
        var failures = 0
        var bestResult: FirstDownloadLinkResult? = null
        // Set by a slow attempt or a failure so the next candidate starts without waiting for the
        // stagger.
        var startNextNow = false
        var winnerRank: Int? = null

        // A key ranks by its index in the latest list; a key missing from it, for example dropped
        // by a refresh, ranks Int.MAX_VALUE, the worst.
        fun rankOf(key: String): Int {
            val index = ranks[key]
            return index ?: Int.MAX_VALUE
        }

        fun timeoutResult(reason: String): FirstDownloadLinkResult {
            DsPlayLog.log(
                "resolve: no playable link after $attempts attempts in " +
                    "${SystemClock.elapsedRealtime() - startMs}ms ($reason)",
            )
            if (infringing != null) {
                return FirstDownloadLinkResult.EMPTY.copy(rdInfringingBlocked = true)
            }
            return FirstDownloadLinkResult.EMPTY
        }

        suspend fun refreshLinks(now: Long) {
            val list = fetchLinks()
            // Identity check: ranks are rebuilt only when fetchLinks returns a new list object,
            // while linksFetchedAt advances either way.
            if (list !== links) {
                links = list
                val map = HashMap<String, Int>(list.size * 2)
                // putIfAbsent keeps the first index, so for [A, B, A2] where A2 describes like A,
                // the key ranks 0.
                list.forEachIndexed { index, link -> map.putIfAbsent(describeLink(link), index) }
                ranks = map
            }
            linksFetchedAt = now
        }

        // Registers the attempt in running before launching its job, so the map already holds it
        // when the attempt's first event arrives.
        fun startAttempt(link: CachedLinkResult, labelPrefix: String) {
            val nowMs = SystemClock.elapsedRealtime()
            tried += describeLink(link)
            val idx = attempts + 1
            attempts = idx
            lastStartAt = nowMs
            val title = (link.originalTitle ?: link.filename ?: "?").replace('\n', ' ')
            val direct = if (link.isDirectHttp) " direct" else ""
            val sizeBytes = link.filesize
            // Decimal gigabytes to one place: 2500000000 bytes gives "2.5G ".
            val size = if (sizeBytes > 0L) String.format("%.1fG ", sizeBytes / 1E09) else ""
            val trimmed = if (title.length > 70) title.take(70) + "…" else title
            val label = StringBuilder().append(link.linkType).append(direct).append(" ").append(size)
                .append(trimmed).toString()
            // The third argument is read back as attempt.timeoutMs and serves as the start time in
            // every elapsed-time log.
            val attempt = Attempt(idx, link, nowMs, label)
            running[idx] = attempt
            DsPlayLog.log(
                "  try  #$idx +${nowMs - startMs}ms $labelPrefix" +
                    "rank ${rankOf(attempt.linkText) + 1} · $label",
            )
            // The job is kept so that a preemption can cancel just this attempt.
            attempt.job = scope.launch {
                (secondary as AttemptRunner).run(link, params, limiter, outcomes, attempt)
            }
        }

        try {
            while (true) {
                // Checked every round. Losing interest ends with EMPTY, and the finally block stops
                // running attempts.
                if (!stillWanted()) {
                    return FirstDownloadLinkResult.EMPTY
                }
                var now = SystemClock.elapsedRealtime()
                val searchingNow = searching()
                // Refreshes when there are no links yet, when searching and the last fetch is at
                // least pollIntervalMs old, or in the first round after searching stopped.
                if (links.isEmpty() ||
                    (searchingNow && now - linksFetchedAt >= pollIntervalMs) ||
                    (firstRound && !searchingNow)
                ) {
                    refreshLinks(now)
                    now = SystemClock.elapsedRealtime()
                }
                // After a round that was still searching, the next non-searching round fetches
                // once more to pick up the final list; after that no poll refresh happens.
                firstRound = searchingNow

                // The best-ranked link not yet tried in the current list.
                val candidate = links.firstOrNull { describeLink(it) !in tried }
                val candidateRank = if (candidate != null) rankOf(describeLink(candidate)) else Int.MAX_VALUE
                val bestRank = best?.let { rankOf(it.linkText) } ?: Int.MAX_VALUE
                val runningBestRank = running.values.minOfOrNull { rankOf(it.linkText) } ?: Int.MAX_VALUE
                val topRank = minOf(bestRank, runningBestRank)
                var labelPrefix = ""

                // A better-ranked link preempts: it starts even if that means stopping the worst running one.
                if (candidate != null && candidateRank < topRank && attempts < maxAttempts &&
                    now < deadlineMs && running.size < maxParallel + 1
                ) {
                    // False only for the first attempt of an empty session, which neither moves
                    // the grace start nor gets the label.
                    val preempting = !(best == null && running.isEmpty())
                    if (preempting) {
                        biggerLinkAt = now
                    }
                    if (running.size >= maxParallel) {
                        val worst = running.values.maxByOrNull { rankOf(it.linkText) }
                        if (worst != null) {
                            // Removed before cancelling, so a late SlowAttempt from it is ignored,
                            // though a late AttemptResult is still handled.
                            running.remove(worst.index)
                            worst.job?.cancel(CancellationException("bigger link arrived"))
                            DsPlayLog.log(
                                "  stop #${worst.index} after ${now - worst.timeoutMs}ms " +
                                    "(bigger link arrived) · ${worst.label}",
                            )
                        }
                    }
                    if (preempting) {
                        labelPrefix = "bigger link arrived · "
                    }
                    startAttempt(candidate, labelPrefix)
                    startNextNow = false
                    continue
                }

                val currentBest = best
                if (currentBest != null) {
                    // Grace runs from the first success or the last preemption, whichever is
                    // later. Example: grace 1500 ms, first success at 10000 and a better attempt
                    // still running gives up waiting at 11500. A bigger link arriving at 11000
                    // moves that to 12500.
                    val betterRunning = running.values.count { rankOf(it.linkText) < bestRank }
                    val graceOver = now - maxOf(firstSuccessAt, biggerLinkAt) >= tuning.preferHigherMs
                    // holdWinner blocks returning, even once grace is over.
                    if (!holdWinner() && (betterRunning == 0 || graceOver)) {
                        // One-based for logs and metrics; null when the winner's key has left the
                        // list.
                        winnerRank = if (bestRank == Int.MAX_VALUE) null else bestRank + 1
                        val waited = if (betterRunning > 0) " (stopped waiting for $betterRunning better)" else labelPrefix
                        DsPlayLog.log(
                            "resolve: winner #${currentBest.index} (rank ${winnerRank ?: "?"}) after " +
                                "${now - startMs}ms, $attempts attempts$waited · ${currentBest.label}",
                        )
                        // bestResult is set together with best, so it is non-null here.
                        return bestResult!!
                    }
                }

                // Taken from the oldest running attempt's link; Long.MAX_VALUE turns off stagger
                // starts, leaving only startNextNow or a preemption.
                val stagger = if (running.isEmpty()) 0L else tuning.delayFor(running.values.first().link)
                // Requires no winner yet: after a success, only a preemption starts more attempts.
                val canStart = best == null && attempts < maxAttempts && running.size < maxParallel && now < deadlineMs
                if (canStart && candidate != null) {
                    if (running.isEmpty() || startNextNow ||
                        stagger != Long.MAX_VALUE && now - lastStartAt >= stagger
                    ) {
                        startAttempt(candidate, if (startNextNow) "" else "stagger · ")
                        startNextNow = false
                        continue
                    }
                }
                // Drops a pending start request, so a link brought by a later refresh waits for
                // the stagger like the others.
                if (candidate == null) {
                    startNextNow = false
                }

                // Ending is considered only with nothing running and no winner, and the checks run
                // in this order: attempt limit, then time limit, then no more links.
                if (running.isEmpty() && best == null) {
                    if (attempts >= maxAttempts) {
                        return timeoutResult("attempt limit $maxAttempts")
                    }
                    if (now >= deadlineMs) {
                        return timeoutResult("time limit")
                    }
                    if (!searchingNow) {
                        return timeoutResult("no more links")
                    }
                }

                // Example: now 5000, searching, poll 1000, last start 4200, stagger 1500 gives
                // wakeAt min(6000, 5700) = 5700.
                var wakeAt = now + (if (searchingNow) pollIntervalMs else idleWaitMs)
                if (best != null) {
                    wakeAt = minOf(wakeAt, maxOf(firstSuccessAt, biggerLinkAt) + tuning.preferHigherMs)
                }
                if (canStart && candidate != null && running.isNotEmpty() && stagger != Long.MAX_VALUE) {
                    wakeAt = minOf(wakeAt, lastStartAt + stagger)
                }
                if (running.isEmpty() && best == null) {
                    wakeAt = minOf(wakeAt, deadlineMs)
                }
                // wakeAt may already be past, so the wait is floored at zero.
                val waitMs = (wakeAt - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
                // Returns the next event, or null on timeout; null falls through so the loop
                // re-evaluates.
                val event = select<SessionEvent?> {
                    outcomes.onReceive { it }
                    onTimeout(waitMs) { null }
                }

                when (event) {
                    is SlowAttempt -> {
                        // Slow reports from attempts already stopped or finished are ignored.
                        if (running.containsKey(event.attempt.index)) {
                            DsPlayLog.log(
                                "  slow #${event.attempt.index} +${SystemClock.elapsedRealtime() - startMs}" +
                                    "ms torrent not ready yet, starting the next link",
                            )
                            startNextNow = true
                        }
                    }

                    is AttemptResult -> {
                        val attempt = event.attempt
                        running.remove(attempt.index)
                        val finishedAt = SystemClock.elapsedRealtime()
                        // Measured from the attempt's start.
                        val tookMs = finishedAt - attempt.timeoutMs
                        val link = attempt.link
                        when (val outcome = event.outcome) {
                            is Playable -> {
                                DsPlayLog.log("  ok   #${attempt.index} ${tookMs}ms · ${attempt.label}")
                                LinkCache.cacheLink(link, params.type, params.season(), params.episode(), finishedAt)
                                outcome.result.url?.let { HostRegistry.registerHost(link.linkType, it) }
                                val previous = best
                                // Only a strictly better rank replaces the winner, and
                                // firstSuccessAt is set only once, so later wins do not extend the
                                // grace.
                                if (previous == null || rankOf(attempt.linkText) < rankOf(previous.linkText)) {
                                    if (previous == null) {
                                        firstSuccessAt = finishedAt
                                    }
                                    bestResult = outcome.result
                                    best = attempt
                                }
                            }

                            is RdInfringing -> {
                                DsPlayLog.log(
                                    "  fail #${attempt.index} ${tookMs}ms RD infringing · ${attempt.label}",
                                )
                                // Counts as a failure and keeps the result for the timeout flag,
                                // without evicting the link.
                                failures++
                                infringing = outcome.result
                                startNextNow = true
                            }

                            is Failed -> {
                                DsPlayLog.log(
                                    "  fail #${attempt.index} ${tookMs}ms ${outcome.reason} · ${attempt.label}",
                                )
                                failures++
                                if (!outcome.transient) {
                                    LinkCache.evictLink(link, params.type, params.season(), params.episode())
                                }
                                startNextNow = true
                            }
                        }
                    }

                    else -> {}
                }
            }
        } finally {
            // Runs on every exit (return, exception or cancellation): it logs the attempts still
            // running, cancels the whole scope and logs the metrics, where running.size counts the
            // attempts just stopped.
            val endMs = SystemClock.elapsedRealtime()
            for (attempt in running.values) {
                DsPlayLog.log(
                    "  stop #${attempt.index} after ${endMs - attempt.timeoutMs}ms (another link won) · ${attempt.label}",
                )
            }
            scope.cancel(CancellationException("playback link resolved"))
            DsPlayLog.log("resolve: ${ResolveMetrics(endMs - startMs, attempts, winnerRank, failures, running.size)}")
        }
    }

    // Moves links that resolved successfully within the last 10 minutes to the front.
    fun prioritizeRecent(links: List<CachedLinkResult>, params: IndexSeekHeadContinuation): List<CachedLinkResult> {
        // Stable partition: links whose cache key has a timestamp within 600000 ms of now come
        // first in their original order. Example: [A, B, C] with only B recent gives [B, A, C].
        // The input is returned unchanged when it has fewer than two links, the cache is empty or
        // no link is recent.
        var result = links
        if (result.size > 1) {
            val now = SystemClock.elapsedRealtime()
            val recent = LinkCache.entries
            if (recent.isNotEmpty()) {
                val fresh = ArrayList<CachedLinkResult>()
                val rest = ArrayList<CachedLinkResult>()
                for (link in result) {
                    val seenAt = recent[LinkCache.cacheKey(link, params.type, params.season(), params.episode())]
                    if (seenAt != null && now - seenAt <= 600000L) {
                        fresh.add(link)
                        continue
                    }
                    rest.add(link)
                }
                if (fresh.isNotEmpty()) {
                    result = fresh + rest
                }
            }
        }
        return result
    }
}
