/*
 * A single class that plays many unrelated roles: `kind` tags the role chosen by the constructor,
 * and `primary` and `secondary` hold that role's two objects. The roles include an HTTP header
 * builder, word-boundary searches, lazy-layout slot reuse and precomposition, an event-store
 * provider, task and font callbacks, emoji span collection, billing event logging and playback
 * link resolution. Each method casts `primary` and `secondary` to the types its role expects, so
 * it works only on an instance built by the matching constructor; any other instance fails with a
 * ClassCastException at the first cast. The companion walks layout nodes to deliver
 * global-position callbacks.
 */
package playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.WindowInsetsAnimation
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.mutableStateOf
import callbacks.FontRequestCallback
import collection.ObjectArrayList
import collection.ObjectCountMap
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzhv
import com.google.android.gms.internal.play_billing.zzhx
import com.google.android.gms.internal.play_billing.zzib
import com.google.android.gms.internal.play_billing.zziq
import com.google.android.gms.internal.play_billing.zzis
import com.google.android.gms.internal.play_billing.zzja
import com.google.android.gms.internal.play_billing.zzji
import com.google.android.gms.internal.play_billing.zzjo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import core.BillingTransport
import core.BoundaryFinder
import core.ItemSource
import deferred.DeferredValue
import destination.RemoteDestination
import di.InstanceProvider
import emoji.EmojiMetadata
import emoji.EmojiSpan
import emoji.EmojiSpanCallback
import emoji.SpannableWrapper
import encoding.PayloadEncoding
import entries.Entry
import executors.CallbackExecutor
import filter.EntryFilter
import fonts.CallbackRunnable
import fonts.ReasonRunnable
import fonts.TypefaceResult
import graphics.InsetsValue
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import keys.linkKey
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Semaphore
import lazylayout.ItemContentFactory
import app.links.Attempt
import links.AttemptEvent
import app.links.AttemptResult
import links.AttemptRunner
import app.links.Failed
import app.links.HostRegistry
import app.links.LinkCache
import app.links.LinkResolver
import app.links.Playable
import app.links.RdInfringing
import links.ResolveMetrics
import links.ResolveResult
import links.SlowAttempt
import links.StreamParams
import net.Headers
import net.HeadersBuilder
import sources.ProviderNames
import sources.StreamLink
import storage.EventStore
import storage.SchemaManager
import storage.SchemaProvider
import storage.StoreSettings
import tasks.TaskTracker
import textboundary.WordBoundaryIterator
import transport.EventRuntime
import uilayout.NodeMeasurePolicy
import uilayout.PrecomposedSlot
import uilayout.SlotIdSet
import uilayout.SlotPrecompose
import uilayout.SlotReusePolicy
import uilayout.SubcompositionState
import uimodifier.ModifierNode
import uimodifier.UiModifier
import uinode.DelegatingNode
import uinode.LayoutState
import uinode.LayoutTreeNode
import uinode.PositionAwareNode
import uinode.popNode
import uinode.requireCoordinator

/**
 * `kind` is fixed at construction, but `primary` and `secondary` are mutable: the billing
 * code-logging methods replace `primary` with an updated context, and `attachSpan` creates
 * `primary` on first use.
 */
class PlaybackLinkTask(
    val kind: Int,
    var primary: Any?,
    var secondary: Any?,
) : SlotPrecompose, InstanceProvider, SlotReusePolicy, BoundaryFinder, OnCompleteListener<Any?>, EmojiSpanCallback, EntryFilter {

    /**
     * The flag is ignored, and both slots start as null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * The argument order is swapped: the item list goes into `primary` and the source into
     * `secondary`.
     */
    constructor(source: ItemSource, items: ArrayList<*>) : this(18, items, source)

    /**
     * Billing logger role: `primary` holds the log context that the log methods attach to entries,
     * and `secondary` holds the transport they send through.
     */
    constructor(context: Context, logContext: zzis) : this(17, null, null) {
        val transport = BillingTransport()
        try {
            // The runtime must be initialized with the context before `getInstance` can hand out a
            // factory for the transport.
            EventRuntime.initialize(context)
            transport.transport = EventRuntime.getInstance().newFactory(RemoteDestination.DEFAULT)
                .getTransport("PLAY_BILLING_LIBRARY", PayloadEncoding("proto"), SwitchFunction(7))
        } catch (t: Throwable) {
            // Any failure while setting up the transport is recorded on it rather than thrown, so
            // the constructor always completes.
            transport.failed = true
        }
        secondary = transport
        primary = logContext
    }

    /**
     * The measure policy is wrapped in snapshot state, so `currentState()` reads it through a
     * `MutableState` and it can be replaced later.
     */
    constructor(layoutNode: LayoutTreeNode, measurePolicy: NodeMeasurePolicy) :
        this(14, layoutNode, mutableStateOf(measurePolicy))

    // Builds a request from a builder: same url, headers taken from the builder.
    constructor(builder: PlaybackLinkTask) :
        this(4, builder.primary, Headers(builder.secondary as HeadersBuilder))

    constructor(scaleModifier: UiModifier, gestureModifier: UiModifier) : this(23, scaleModifier, gestureModifier)

    /**
     * `LazyThreadSafetyMode.NONE` does no locking, so the input-method manager is looked up on the
     * first `inputMethodManager()` call. That first call is expected to come from a single thread.
     */
    constructor(view: View) : this(0, view, null) {
        secondary = lazy(LazyThreadSafetyMode.NONE) {
            (primary as View).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
    }

    /**
     * The `ObjectCountMap` serves as the per-content-type counter in `retainSlots`.
     */
    constructor(factory: ItemContentFactory) : this(7, factory, ObjectCountMap())

    /**
     * The link resolver goes into `primary`, and an `AttemptRunner` built on the same resolver
     * goes into `secondary`; `resolve` launches the runner for each attempt.
     */
    constructor(resolver: LinkResolver) : this(25, resolver, AttemptRunner(resolver))

    /**
     * Both platform bounds are converted once here, and `toString` prints them for kind 8.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) :
        this(8, InsetsValue.fromPlatform(bounds.lowerBound), InsetsValue.fromPlatform(bounds.upperBound))

    /**
     * Only kinds 15, 19, 20 and 29 get dedicated contents. Kind 20 leaves both slots null, and
     * every other kind gets a pair of `AtomicLong` counters.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            15 -> primary = MutableVector<LayoutTreeNode>()
            19 -> {
                primary = MutableVector<Reference<*>>()
                secondary = ReferenceQueue<Any>()
            }
            20 -> {
                primary = null
                secondary = null
            }
            29 -> {
                primary = androidx.navigation.i_2(1)
                secondary = ObjectArrayList(16)
            }
            else -> {
                primary = AtomicLong()
                secondary = AtomicLong()
            }
        }
    }

    /**
     * Always reports completion, whatever the role.
     */
    override fun isComplete(): Boolean {
        return true
    }

    /**
     * Replaces every header with this name, ignoring case. For namesAndValues
     * ["Host","a","Accept","b"], `addHeader("accept","c")` removes the "Accept" pair and appends,
     * giving ["Host","a","accept","c"].
     */
    fun addHeader(
        name: String,
        value: String?,
    ) {
        val headers = secondary as HeadersBuilder
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        val length = name.length
        var i = 0
        for (index in 0 until length) {
            val ch = name[index]
            // Only printable ASCII from 0x20 to 0x7e passes. Control characters, including tab, as
            // well as DEL and any non-ASCII character are rejected with their code and position.
            if (ch <= '\u001f' || ch >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header name: %s",
                        ch.code,
                        index,
                        name,
                    ),
                )
            }
        }
        // The null value is checked only after the name, so an invalid name is the error reported
        // first.
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        val valueLength = value.length
        for (index in 0 until valueLength) {
            val ch = value[index]
            if (ch <= '\u001f' || ch >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header value: %s",
                        ch.code,
                        index,
                        value,
                    ),
                )
            }
        }
        // Drop any existing entries with the same name; the list holds name/value pairs.
        val namesAndValues = headers.namesAndValues
        // The list alternates name and value, so `i` steps in pairs and only ever visits name
        // positions.
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i] as String, ignoreCase = true)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                // After a pair is removed, the next pair shifts down into position `i`; stepping
                // back by 2 cancels the coming `+= 2`, so that shifted pair is checked too.
                i -= 2
            }
            i += 2
        }
        namesAndValues.add(name)
        // The trim removes characters up to and including the space from both ends; control
        // characters were already rejected, so in practice only spaces are stripped.
        namesAndValues.add(value.trim { it <= ' ' })
    }

    /**
     * The runnable is posted to the main looper at once; `delayMillis` is only handed to
     * `TaskRunnable`, together with the constant 1.
     */
    fun postDelayedCallback(delayMillis: Int) {
        Handler(Looper.getMainLooper()).post(TaskRunnable(this, delayMillis, 1))
    }

    /**
     * Moves forward with `following()` until a boundary sits on a non-whitespace character. It
     * returns -1 when the iterator runs out or reaches the end of the text. For "a  b" with
     * boundaries 0, 1, 3 and 4, starting at 0 it visits 1 (a space) and then returns 3 ("b").
     */
    override fun previousNonWhitespaceIndex(offset: Int): Int {
        var i = offset
        while (true) {
            i = (secondary as WordBoundaryIterator).following(i)
            if (i == -1) {
                return -1
            }
            val text = primary as CharSequence
            if (i == text.length) {
                break
            }
            if (!Character.isWhitespace(text[i])) {
                return i
            }
        }
        return -1
    }

    /**
     * Moves backward with `preceding()` until the character just before the boundary is
     * non-whitespace. Reaching 0 counts as not found. For "a  b" from 4: boundary 3 has a space
     * before it, boundary 1 has "a" before it, so the result is 1.
     */
    override fun previousNonWhitespaceEnd(offset: Int): Int {
        var i = offset
        do {
            i = (secondary as WordBoundaryIterator).preceding(i)
            if (i == -1 || i == 0) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[i - 1]))
        return i
    }

    /**
     * Moves backward with `preceding()` until the character at the boundary itself is
     * non-whitespace. For "a  b" from 4, the first boundary 3 holds "b", so the result is 3.
     * Unlike `previousNonWhitespaceEnd`, a boundary of 0 is accepted here.
     */
    override fun nextNonWhitespaceForward(offset: Int): Int {
        var i = offset
        do {
            i = (secondary as WordBoundaryIterator).preceding(i)
            if (i == -1) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[i]))
        return i
    }

    /**
     * Moves forward with `following()` until the character before the boundary is non-whitespace.
     * For "a  b" from 0, the first boundary 1 has "a" before it, so the result is 1.
     */
    override fun nextNonWhitespaceBackward(offset: Int): Int {
        var i = offset
        do {
            i = (secondary as WordBoundaryIterator).following(i)
            if (i == -1) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[i - 1]))
        return i
    }

    /**
     * Two slots may share a composition only when the factory gives them equal content types.
     */
    override fun areCompatible(slotId: Any?, reusableSlotId: Any?): Boolean {
        val factory = primary as ItemContentFactory
        return factory.contentTypeOf(slotId) == factory.contentTypeOf(reusableSlotId)
    }

    /**
     * Trims the reusable slot set so that each content type keeps at most seven ids. The counts
     * are rebuilt from empty on every call. If nine ids share one type, the first seven in set
     * order stay and the last two are removed.
     */
    override fun retainSlots(slotIds: SlotIdSet) {
        val counts = secondary as ObjectCountMap
        counts.clear()
        val set = slotIds.ids
        val elements = set.elements
        val links = set.links
        var index = set.first
        while (index != Int.MAX_VALUE) {
            // The successor index comes from bits 31 to 61 of the link word and is read before any
            // removal, so removing the current id cannot break the walk. `Int.MAX_VALUE` marks the
            // end.
            val next = (links[index] shr 31 and 0x7fffffffL).toInt()
            val slotId = elements[index]
            val type = (primary as ItemContentFactory).contentTypeOf(slotId)
            val found = counts.indexOf(type)
            // A content type not yet counted starts at zero.
            var count = if (found >= 0) counts.values[found] else 0
            // At most 7 slots of one content type are kept for reuse.
            if (count == 7) {
                slotIds.remove(slotId)
            } else {
                count++
                counts.set(count, type)
            }
            index = next
        }
    }

    /**
     * Precomposes the slot whose id is stored in `secondary`.
     */
    override fun apply(): PrecomposedSlot {
        return (primary as SubcompositionState).precompose(secondary)
    }

    /**
     * Builds a new `EventStore` on every call rather than caching one; the schema manager comes
     * from the provider each time.
     */
    override fun get(): Any {
        return EventStore(
            SwitchFunction(6),
            SwitchFunction(5),
            StoreSettings.DEFAULT,
            (primary as SchemaProvider).get() as SchemaManager,
            secondary as DeferredValue,
        )
    }

    /**
     * Accepts every entry.
     */
    override fun acceptAll(entry: Entry): Boolean {
        return true
    }

    /**
     * Drops the completion source from the tracker's pending set under the tracker's lock. This
     * happens whether the task succeeded, failed or was cancelled.
     */
    override fun onComplete(task: Task<Any?>) {
        val tracker = primary as TaskTracker
        val source = secondary as TaskCompletionSource<*>
        synchronized(tracker.lock) {
            tracker.pending.remove(source)
        }
    }

    /**
     * Code 0 means success: the typeface is delivered through a `CallbackRunnable`. Any other code
     * goes to a `ReasonRunnable` carrying that code. Both run on the stored executor, not on the
     * caller's thread.
     */
    fun deliverTypefaceResult(result: TypefaceResult) {
        val code = result.code
        val executor = secondary as CallbackExecutor
        val callback = primary as FontRequestCallback
        if (code == 0) {
            executor.execute(CallbackRunnable(0, callback, result.typeface))
            return
        }
        executor.execute(ReasonRunnable(callback, code, 0))
    }

    /**
     * Cancels the waiting continuation with an `IllegalStateException`. The message includes the
     * `toString` of whatever `secondary` holds and the reason code.
     */
    fun failFontLoad(reason: Int) {
        val error = IllegalStateException("Unable to load font $secondary (reason=$reason)")
        (primary as CancellableContinuation<*>).cancel(error)
    }

    /**
     * Resolves a playable link: fetches candidate links, starts attempts in rank order
     * (a limited number in parallel, staggered), and returns the best playable result
     * once no better-ranked attempt is worth waiting for, or [ResolveResult.NONE] when
     * attempts, time or links run out.
     */
    suspend fun resolve(
        fetchLinks: suspend () -> List<StreamLink>,
        searching: () -> Boolean,
        holdWinner: () -> Boolean,
        stillWanted: () -> Boolean,
        params: StreamParams,
        maxAttempts: Int,
        deadlineMs: Long,
        idleWaitMs: Long,
        pollIntervalMs: Long,
    ): ResolveResult {
        // Both `parallelAttempts` and `resolvePermits` are raised to at least 1, so zero settings
        // cannot stall resolution.
        val resolver = primary as LinkResolver
        val tuning = resolver.tuning
        val maxParallel = tuning.parallelAttempts.coerceAtLeast(1)
        // The caller's `Job` is replaced by a `SupervisorJob`, so a failing attempt cancels
        // neither its siblings nor the caller. For the same reason, the `finally` block must
        // cancel this scope itself.
        val scope = CoroutineScope(coroutineContext.minusKey(Job).plus(SupervisorJob()))
        // An unlimited channel means runners never suspend when reporting, even while the loop is
        // busy or waiting.
        val outcomes = Channel<AttemptEvent>(Channel.UNLIMITED)
        val limiter = Semaphore(tuning.resolvePermits.coerceAtLeast(1))
        // Keys from `linkKey` block retries, so the same link appearing again after a refresh is
        // not attempted twice.
        val tried = HashSet<String>()
        // Attempts are keyed by their 1-based index. Insertion order keeps the oldest running
        // attempt first, which the stagger lookup relies on.
        val running = LinkedHashMap<Int, Attempt>()
        val startMs = resolver.clock()
        var links: List<StreamLink> = emptyList()
        var ranks: Map<String, Int> = emptyMap()
        // Long.MIN_VALUE / 2: "long ago" without overflowing on subtraction.
        var linksFetchedAt = -4611686018427387904L
        var attempts = 0
        var lastStartAt = -4611686018427387904L
        var infringing: ResolveResult? = null
        var biggerLinkAt = -4611686018427387904L
        // Stays 0 until the first playable result. Together with `biggerLinkAt`, it marks the
        // start of the grace window.
        var firstSuccessAt = 0L
        var best: Attempt? = null
        var firstRound = true
        var failures = 0
        var bestResult: ResolveResult? = null
        var startNextNow = false
        // The 1-based rank of the returned winner. It stays null when resolution ends without one
        // and is reported in the metrics.
        var winnerRank: Int? = null

        // A rank is the link's index in the latest fetched list. Keys missing from that list rank
        // last, so links dropped by a refresh lose all priority.
        fun rankOf(key: String): Int {
            val index = ranks[key]
            return index ?: Int.MAX_VALUE
        }

        // If an infringing result was seen and the resolver does not stop on such results, this
        // returns `NONE` copied with mask 31 instead of plain `NONE`.
        fun timeoutResult(reason: String): ResolveResult {
            resolver.log(
                "resolve: no playable link after $attempts attempts in " +
                    "${resolver.clock() - startMs}ms ($reason)",
            )
            if (infringing != null && !resolver.stopOnInfringing()) {
                return ResolveResult.copyWithMask(ResolveResult.NONE, 31)
            }
            return ResolveResult.NONE
        }

        // Ranks are rebuilt only when `fetchLinks` returns a different list object. The fetch time
        // is updated either way, which restarts the poll interval.
        suspend fun refreshLinks(now: Long) {
            val list = fetchLinks()
            if (list !== links) {
                links = list
                val map = HashMap<String, Int>(list.size * 2)
                // For duplicate keys, `putIfAbsent` keeps the first index. With [A, B, A2] where
                // A2 has A's key, A ranks 0 and B ranks 1.
                list.forEachIndexed { index, link -> map.putIfAbsent(linkKey(link), index) }
                ranks = map
            }
            linksFetchedAt = now
        }

        // Marks the link as tried, assigns the next attempt number, builds a log label and
        // launches the runner. For example, provider "RD", a direct link and 2.5e9 bytes give "RD
        // direct 2.5G " followed by the title, cut to 70 characters plus an ellipsis.
        fun startAttempt(link: StreamLink, labelPrefix: String) {
            val nowMs = resolver.clock()
            tried += linkKey(link)
            val idx = attempts + 1
            attempts = idx
            lastStartAt = nowMs
            val title = (link.title ?: link.fileName ?: "?").replace('\n', ' ')
            val direct = if (link.direct) " direct" else ""
            val sizeBytes = link.sizeBytes
            val size = if (sizeBytes > 0L) String.format("%.1fG ", sizeBytes / 1E09) else ""
            val trimmed = if (title.length > 70) title.take(70) + "…" else title
            val label = StringBuilder().append(link.provider).append(direct).append(" ").append(size)
                .append(trimmed).toString()
            val attempt = Attempt(idx, link, nowMs, label)
            running[idx] = attempt
            resolver.log(
                "  try  #$idx +${nowMs - startMs}ms $labelPrefix" +
                    "rank ${rankOf(attempt.key) + 1} · $label",
            )
            // The job is kept so that preemption can cancel this attempt. Results arrive only
            // through `outcomes`.
            attempt.job = scope.launch {
                (secondary as AttemptRunner).run(link, params, limiter, outcomes, attempt)
            }
        }

        try {
            // Each pass may refresh links, start one attempt and loop again, return a winner or a
            // timeout, or else wait for an attempt event or a timer.
            while (true) {
                // When the caller no longer wants a result, the method returns `NONE` at once; the
                // `finally` block still stops the running attempts.
                if (!stillWanted()) {
                    android.support.v4.media.session.b_2.J()
                    return ResolveResult.NONE
                }
                var now = resolver.clock()
                val searchingNow = searching()
                // Links are refetched when there are none yet, when searching and the poll
                // interval has passed, or on the first pass after searching ends. For example,
                // with a poll interval of 2000, a last fetch at 1000 and now at 3500 while
                // searching, a refresh happens.
                if (links.isEmpty() ||
                    (searchingNow && now - linksFetchedAt >= pollIntervalMs) ||
                    (firstRound && !searchingNow)
                ) {
                    refreshLinks(now)
                    now = resolver.clock()
                }
                // Because this tracks the previous pass's searching state, the pass after
                // searching stops performs one final refresh.
                firstRound = searchingNow

                // The candidate is the first untried link in list order, which is also rank order.
                val candidate = links.firstOrNull { linkKey(it) !in tried }
                val candidateRank = if (candidate != null) rankOf(linkKey(candidate)) else Int.MAX_VALUE
                val bestRank = if (best != null) rankOf(best.key) else Int.MAX_VALUE
                val runningBestRank = running.values.minOfOrNull { rankOf(it.key) } ?: Int.MAX_VALUE
                // To preempt, a candidate must outrank both the current winner and every running
                // attempt.
                val topRank = minOf(bestRank, runningBestRank)
                var labelPrefix = ""

                // A better-ranked link preempts: it starts even if that means stopping the worst running one.
                if (candidate != null && candidateRank < topRank && attempts < maxAttempts &&
                    now < deadlineMs && running.size < maxParallel + 1
                ) {
                    // Only the very first start, with nothing running and nothing won, does not
                    // count as preemption.
                    val preempting = !(best == null && running.isEmpty())
                    if (preempting) {
                        // Preemption restarts the grace window, so a better-ranked late arrival
                        // gets time to finish.
                        biggerLinkAt = now
                    }
                    if (running.size >= maxParallel) {
                        val worst = running.values.maxByOrNull { rankOf(it.key) }
                        if (worst != null) {
                            // The attempt is removed from `running` so it no longer counts toward
                            // the parallel limit or the rank comparisons.
                            running.remove(worst.index)
                            worst.job?.cancel(CancellationException("bigger link arrived"))
                            resolver.log(
                                "  stop #${worst.index} after ${now - worst.startedAt}ms " +
                                    "(bigger link arrived) · ${worst.label}",
                            )
                        }
                    }
                    if (preempting) {
                        labelPrefix = "bigger link arrived · "
                    }
                    startAttempt(candidate, labelPrefix)
                    startNextNow = false
                    // The loop restarts right after each start, so several attempts can begin in
                    // quick succession, each decided against fresh state.
                    continue
                }

                val currentBest = best
                if (currentBest != null) {
                    // Counts running attempts that rank better than the current winner.
                    val betterRunning = running.values.count { rankOf(it.key) < bestRank }
                    // The grace window runs from the later of the first success and the last
                    // preemption. With `graceMs` 3000, a first success at 10000 and a preemption
                    // at 11000, it ends at 14000.
                    val graceOver = now - maxOf(firstSuccessAt, biggerLinkAt) >= tuning.graceMs
                    // A winner is returned once nothing better is running or the grace window has
                    // ended, unless `holdWinner` asks to keep waiting.
                    if (!holdWinner() && (betterRunning == 0 || graceOver)) {
                        winnerRank = if (bestRank == Int.MAX_VALUE) null else bestRank + 1
                        val waited = if (betterRunning > 0) " (stopped waiting for $betterRunning better)" else labelPrefix
                        resolver.log(
                            "resolve: winner #${currentBest.index} (rank ${winnerRank ?: "?"}) after " +
                                "${now - startMs}ms, $attempts attempts$waited · ${currentBest.label}",
                        )
                        // `bestResult` is set together with `best`, so it is non-null whenever a
                        // current best exists.
                        return bestResult!!
                    }
                }

                // The stagger depends on the oldest running attempt's link. `Long.MAX_VALUE`
                // disables staggered starts while that attempt runs.
                val stagger = if (running.isEmpty()) 0L else tuning.staggerFor(running.values.first().link)
                // Once any link has played, no new attempts start here; only preemption can add
                // one.
                val canStart = best == null && attempts < maxAttempts && running.size < maxParallel && now < deadlineMs
                if (canStart && candidate != null) {
                    // The next link starts when nothing is running, when a slow, failed or
                    // infringing attempt asked for it, or when the stagger has elapsed. With
                    // stagger 4000, a last start at 1000 and now at 5200, it starts with the
                    // "stagger · " prefix.
                    if (running.isEmpty() || startNextNow ||
                        stagger != Long.MAX_VALUE && now - lastStartAt >= stagger
                    ) {
                        startAttempt(candidate, if (startNextNow) "" else "stagger · ")
                        startNextNow = false
                        continue
                    }
                }
                // With no candidate, the start request is dropped. A link that arrives later must
                // then wait for the stagger instead of starting immediately.
                if (candidate == null) {
                    startNextNow = false
                }

                // Giving up is considered only when nothing is running and nothing has won. The
                // checks run in order: attempt limit, then deadline, then the end of searching.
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

                // The loop sleeps for the poll interval while searching, otherwise for the idle
                // wait. The wait is cut short by the grace end, the next stagger time, or the
                // deadline when idle.
                var wakeAt = now + (if (searchingNow) pollIntervalMs else idleWaitMs)
                if (best != null) {
                    wakeAt = minOf(wakeAt, maxOf(firstSuccessAt, biggerLinkAt) + tuning.graceMs)
                }
                if (canStart && candidate != null && running.isNotEmpty() && stagger != Long.MAX_VALUE) {
                    wakeAt = minOf(wakeAt, lastStartAt + stagger)
                }
                if (running.isEmpty() && best == null) {
                    wakeAt = minOf(wakeAt, deadlineMs)
                }
                // Time has passed since `now` was read, so a wake time already past is clamped to
                // 0, which makes the select below time out at once.
                val waitMs = (wakeAt - resolver.clock()).coerceAtLeast(0L)
                // The loop wakes for whichever comes first: an attempt event or the timeout. A
                // null event means a timeout, and the next pass re-evaluates.
                val event = select<AttemptEvent?> {
                    outcomes.onReceive { it }
                    onTimeout(waitMs) { null }
                }

                if (event != null) {
                    when (event) {
                        is SlowAttempt -> {
                            // A slow report from an attempt already stopped by preemption is
                            // ignored.
                            if (running.containsKey(event.attempt.index)) {
                                resolver.log(
                                    "  slow #${event.attempt.index} +${resolver.clock() - startMs}" +
                                        "ms torrent not ready yet, starting the next link",
                                )
                                startNextNow = true
                            }
                        }

                        is AttemptResult -> {
                            val attempt = event.attempt
                            running.remove(attempt.index)
                            val finishedAt = resolver.clock()
                            val tookMs = finishedAt - attempt.startedAt
                            val outcome = event.outcome
                            val link = attempt.link
                            when (outcome) {
                                is Playable -> {
                                    resolver.log("  ok   #${attempt.index} ${tookMs}ms · ${attempt.label}")
                                    // Playable links are recorded in the link cache when link
                                    // memory is on. This is the data `prioritizeRecent` reads on
                                    // later resolutions.
                                    if (resolver.linkMemoryEnabled) {
                                        LinkCache.recordSuccess(link, params.id, params.season, params.episode)
                                    }
                                    val warmUrl = outcome.result.warmUrl
                                    if (warmUrl != null) {
                                        HostRegistry.record(link.provider, warmUrl)
                                    }
                                    val size = outcome.result.sizeBytes
                                    if (size != null && size > 0L) {
                                        resolver.onSizeKnown(link, size)
                                    }
                                    val previous = best
                                    // Only a better-ranked success replaces the winner. A worse
                                    // one is still logged and cached, and `firstSuccessAt` is set
                                    // only once.
                                    if (previous == null || rankOf(attempt.key) < rankOf(previous.key)) {
                                        if (previous == null) {
                                            firstSuccessAt = finishedAt
                                        }
                                        bestResult = outcome.result
                                        best = attempt
                                    }
                                }

                                is RdInfringing -> {
                                    resolver.log(
                                        "  fail #${attempt.index} ${tookMs}ms RD infringing · ${attempt.label}",
                                    )
                                    failures++
                                    if (!resolver.stopOnInfringing()) {
                                        infringing = outcome.result
                                        startNextNow = true
                                    } else {
                                        return ResolveResult.copyWithMask(outcome.result, 63)
                                    }
                                }

                                is Failed -> {
                                    resolver.log(
                                        "  fail #${attempt.index} ${tookMs}ms ${outcome.reason} · ${attempt.label}",
                                    )
                                    failures++
                                    if (resolver.linkMemoryEnabled && !outcome.isTransient) {
                                        LinkCache.recordFailure(
                                            link,
                                            params.id,
                                            params.season,
                                            params.episode,
                                            finishedAt,
                                        )
                                    }
                                    startNextNow = true
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs on every return, exception or cancellation. It logs each attempt still running,
            // cancels them all through the scope, and reports metrics; the last metric is the
            // number of attempts stopped here.
            val endMs = resolver.clock()
            for (attempt in running.values) {
                resolver.log(
                    "  stop #${attempt.index} after ${endMs - attempt.startedAt}ms (another link won) · ${attempt.label}",
                )
            }
            scope.cancel(CancellationException("playback link resolved"))
            resolver.onMetrics(ResolveMetrics(endMs - startMs, attempts, winnerRank, failures, running.size))
        }
    }

    /**
     * Kind 4 prints the request url and kind 8 the two bounds; every other kind uses the default
     * `Object` form.
     */
    override fun toString(): String {
        return when (kind) {
            4 -> "Request{url=$primary}"
            8 -> "Bounds{lower=$primary upper=$secondary}"
            else -> super.toString()
        }
    }

    // Moves links that resolved successfully within the last 10 minutes to the front.
    fun prioritizeRecent(links: List<StreamLink>, params: StreamParams): List<StreamLink> {
        // The partition is stable, and the input list is returned unchanged when memory is off,
        // there is at most one link, or nothing is fresh. For example, [A, B, C] where B succeeded
        // five minutes ago becomes [B, A, C].
        var result = links
        val resolver = primary as LinkResolver
        if (resolver.linkMemoryEnabled && result.size > 1) {
            val id = params.id
            val season = params.season
            val episode = params.episode
            val now = resolver.clock()
            val recent = LinkCache.recent
            if (recent.isNotEmpty() && result.size > 1) {
                val fresh = ArrayList<StreamLink>()
                val rest = ArrayList<StreamLink>()
                for (link in result) {
                    val seenAt = recent[LinkCache.keyFor(link, id, season, episode)]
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

    // Probes known hosts of every provider, at most once a minute per url.
    fun warmUpHosts() {
        // The provider name is normalized before the lookup. Requests are launched in
        // `HostRegistry.scope` and not awaited.
        val resolver = primary as LinkResolver
        if (resolver.warmUpEnabled) {
            val providers: Collection<String> = resolver.providers.keys
            val now = resolver.clock()
            val http = resolver.http
            for (provider in providers) {
                val urls = HostRegistry.urlsByProvider[ProviderNames.normalize(provider)] ?: emptyList()
                for (url in urls) {
                    val lastWarmed = HostRegistry.lastWarmed[url]
                    if (lastWarmed != null && now - lastWarmed < 60000L) {
                        continue
                    }
                    // The timestamp is set before the request is launched, so a failing request
                    // still blocks another probe for a minute.
                    HostRegistry.lastWarmed[url] = now
                    HostRegistry.scope.launch { http.head(url) }
                }
            }
        }
    }

    /**
     * The first call performs the system-service lookup, and later calls reuse the result.
     */
    fun inputMethodManager(): InputMethodManager {
        return (secondary as Lazy<*>).value as InputMethodManager
    }

    /**
     * Reading the state inside an observing scope, such as a composition, makes that scope re-run
     * when the policy is replaced.
     */
    fun currentState(): NodeMeasurePolicy {
        return (secondary as MutableState<*>).value as NodeMeasurePolicy
    }

    /**
     * The event's details receive the flag, and the event is rebuilt through `zzm()` and `zze()`.
     * A nonzero timestamp goes only into a copy of the stored context, so the stored context is
     * unchanged. Failures are logged under "BillingLogger", never thrown.
     */
    fun logEventWithFlag(
        event: zzhx,
        timestamp: Long,
        flag: Boolean,
    ) {
        try {
            val eventBuilder = event.zzm() as zzhv
            val detailsBuilder = event.zzB().zzm() as zzja
            detailsBuilder.zza(flag)
            eventBuilder.zzn(detailsBuilder)
            val updated = eventBuilder.zze() as zzhx
            val context = if (timestamp == 0L) {
                this.primary as zzis
            } else {
                val contextBuilder = (this.primary as zzis).zzm() as zziq
                contextBuilder.zzo(timestamp)
                contextBuilder.zze() as zzis
            }
            this.logEvent(updated, context)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Same as `logEventWithFlag`, except that the code is first written into the stored context.
     */
    fun logEventWithCodeAndFlag(
        event: zzhx,
        code: Int,
        timestamp: Long,
        flag: Boolean,
    ) {
        try {
            val codeBuilder = (this.primary as zzis).zzm() as zziq
            codeBuilder.zzm(code)
            // The code is stored in `primary`, so every later log call from this instance carries
            // it too.
            this.primary = codeBuilder.zze() as zzis
            val eventBuilder = event.zzm() as zzhv
            val detailsBuilder = event.zzB().zzm() as zzja
            detailsBuilder.zza(flag)
            eventBuilder.zzn(detailsBuilder)
            val updated = eventBuilder.zze() as zzhx
            val context = if (timestamp == 0L) {
                this.primary as zzis
            } else {
                val contextBuilder = (this.primary as zzis).zzm() as zziq
                contextBuilder.zzo(timestamp)
                contextBuilder.zze() as zzis
            }
            this.logEvent(updated, context)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Sends one entry combining the stored context with the given details.
     */
    fun logEventDetails(details: zzjo) {
        try {
            val transport = secondary as BillingTransport
            val builder = zzji.zzc()
            builder.zzn(primary as zzis)
            builder.zzo(details)
            transport.log(builder.zze() as zzji)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * A null event is skipped without logging anything.
     */
    fun logEvent(event: zzhx?, context: zzis?) {
        if (event == null) {
            return
        }
        try {
            val builder = zzji.zzc()
            builder.zzn(context)
            builder.zza(event)
            val entry = builder.zze() as zzji
            (secondary as BillingTransport).log(entry)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * A null response is skipped; otherwise the response is sent with the given context.
     */
    fun logResponse(response: zzib?, context: zzis?) {
        if (response == null) {
            return
        }
        try {
            val builder = zzji.zzc()
            builder.zzn(context)
            builder.zzl(response)
            (secondary as BillingTransport).log(builder.zze() as zzji)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Logs the event with the current stored context.
     */
    fun logCurrent(event: zzhx) {
        try {
            logEvent(event, primary as zzis)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * The code is kept in the stored context before the event is logged.
     */
    fun logWithCode(event: zzhx, code: Int) {
        try {
            val contextBuilder = (primary as zzis).zzm() as zziq
            contextBuilder.zzm(code)
            primary = contextBuilder.zze() as zzis
            logCurrent(event)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * The code persists in `primary`, but the timestamp goes only into the copy used for this one
     * event.
     */
    fun logWithCodeAt(event: zzhx, code: Int, timestamp: Long) {
        try {
            val contextBuilder = (primary as zzis).zzm() as zziq
            contextBuilder.zzm(code)
            var context = contextBuilder.zze() as zzis
            primary = context
            if (timestamp != 0L) {
                val timedBuilder = context.zzm() as zziq
                timedBuilder.zzo(timestamp)
                context = timedBuilder.zze() as zzis
            }
            logEvent(event, context)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Does nothing.
     */
    override fun cancel() {
    }

    /**
     * Metadata with flag bit 4 set gets no span, yet the method still returns true. The wrapper is
     * created on the first span: an existing `Spannable` is wrapped directly, and any other text
     * is copied into a `SpannableString`.
     */
    override fun attachSpan(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        if (metadata.flags and 4 > 0) {
            return true
        }
        if (this.primary == null) {
            primary = SpannableWrapper(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = EmojiSpan(metadata)
        (primary as SpannableWrapper).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Returns null when no span was ever attached.
     */
    override fun spannable(): Any? {
        return this.primary
    }

    companion object {
        // Delivers global-position callbacks to a node and, recursively, its children.
        @JvmStatic
        fun dispatchOnPositioned(layoutNode: LayoutTreeNode) {
            if (layoutNode.onPositionedCount > 0) {
                if (layoutNode.layoutDelegate.layoutState == LayoutState.Idle &&
                    !layoutNode.isMeasurePending() &&
                    !layoutNode.isLayoutPending() &&
                    !layoutNode.isDeactivated &&
                    layoutNode.isPlaced()
                ) {
                    val nodes = layoutNode.nodes
                    // The aggregate mask shows whether any modifier from the head onward has the
                    // bit, so chains without it are skipped without a walk.
                    if (nodes.head.aggregateChildKindSet and 0x100 != 0) {
                        var node: ModifierNode? = nodes.head
                        while (node != null) {
                            if (node.kindSet and 0x100 != 0) {
                                var current: ModifierNode? = node
                                var stack: MutableVector<ModifierNode>? = null
                                // Each matching node is either a position-aware node, which gets
                                // the callback, or a delegating node whose matching delegates are
                                // walked in turn.
                                while (current != null) {
                                    if (current is PositionAwareNode) {
                                        current.onGloballyPositioned(requireCoordinator(current, 256))
                                    } else if (current.kindSet and 0x100 != 0 && current is DelegatingNode) {
                                        var delegate: ModifierNode? = current.delegate
                                        var found = 0
                                        while (delegate != null) {
                                            if (delegate.kindSet and 0x100 != 0) {
                                                found++
                                                if (found == 1) {
                                                    current = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = MutableVector<ModifierNode>()
                                                    }
                                                    if (current != null) {
                                                        stack.add(current)
                                                        current = null
                                                    }
                                                    stack.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        // With exactly one match, the walk continues with that
                                        // delegate without consulting the stack.
                                        if (found == 1) {
                                            continue
                                        }
                                    }
                                    // The walk continues with whatever `popNode` returns for the
                                    // stack and ends when it returns null.
                                    current = popNode(stack)
                                }
                            }
                            // The walk stops once no later modifier in the chain has the bit.
                            if (node.aggregateChildKindSet and 0x100 == 0) {
                                break
                            }
                            node = node.child
                        }
                    }
                }
                // The flag is cleared even when the readiness checks failed, and then every child
                // is handled recursively.
                layoutNode.needsOnPositionedDispatch = false
                layoutNode.children().forEach { dispatchOnPositioned(it) }
            }
        }
    }
}
