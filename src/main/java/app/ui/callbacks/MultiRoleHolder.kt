/*
 * Object whose three fields, primary, secondary and active, mean something different for each kind
 * set by its constructors. Each method serves one kind and casts the fields to match, failing with
 * ClassCastException when called on another. The settings constructor trims its filter and title
 * and builds a FilterSet and possibly a SearchIndex; shouldUseProvider and evaluateRequest then
 * consult them. As a TransportListener, shutdown must run before onTerminated, which checks the
 * active flag that shutdown sets, and both post their work to the subchannel's executor.
 */
package app.ui.callbacks

import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.back.OnBackCollector
import app.back.OnBackTracker
import app.channel.ClientTransport
import app.channel.Closer
import app.channel.Subchannel
import app.channel.SubchannelTask
import app.channel.TerminationTask
import app.channel.TransportListener
import app.channel.core.TransportStatus
import app.channels.ChannelBlock
import app.channels.OverflowPolicy
import app.checks.ChannelAssert
import app.collection.PointerChanges
import app.common.ChannelFactory
import app.model.RemoteConfigManager
import app.config.ScraperSettings
import app.coroutines.CoroutineJob
import app.coroutines.CoroutineLaunchers
import app.coroutines.LaunchScope
import app.filter.FilterSet
import app.index.SearchIndexFactory
import app.addons.ScraperHashResult
import app.addons.ScraperUtils
import app.search.SearchIndex
import app.textselection.CrossStatus
import app.textselection.LookupHelper
import app.textselection.SelectionHandles
import app.textselection.SelectionInfo
import app.ui.pointer.ImageLoader
import app.ui.text.TextRange
import app.ui.textinput.TextFieldValue
import app.ui2.HandleState
import app.util.SelectionAdjustment
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledFuture

// Holder whose fields take a different role depending on [kind].
class MultiRoleHolder : Observer<Any?>, TransportListener {
    /**
     * Fixed by whichever constructor ran; toString branches on it.
     */
    val kind: Int
    /**
     * Depending on kind this is a start-handle flag, an enabled flag, a delivered flag, a shutdown
     * flag, or the guard read by flush and setFuture.
     */
    var active: Boolean = false
    var primary: Any? = null
    var secondary: Any? = null

    constructor() {
        this.kind = 5
    }

    /**
     * setFuture synchronizes on primary, so a holder used that way needs a non-null value here;
     * the !! there throws otherwise.
     */
    constructor(value: Any?) {
        this.kind = 8
        this.primary = value
    }

    constructor(pipeline: LookupHelper) {
        this.kind = 3
        this.secondary = pipeline
        this.active = true
    }

    constructor(coroutineScope: LaunchScope, enabled: Boolean, block: (Any?, Any?) -> Any?, tracker: OnBackTracker) {
        this.kind = 6
        this.active = enabled
        // The channel and the collector coroutine are kept so cancelPending can close the one and
        // cancel the other.
        this.primary = ChannelFactory.create(-2, 4, OverflowPolicy.SUSPEND)
        this.secondary = CoroutineLaunchers.launch(
            coroutineScope,
            null,
            null,
            OnBackCollector(tracker, block, this, null),
            3,
        )
    }

    constructor(changes: PointerChanges, loader: ImageLoader) {
        this.kind = 0
        this.primary = changes
        this.secondary = loader
    }

    constructor(loader: Loader<*>, callbacks: LoaderManager.LoaderCallbacks<*>) {
        this.kind = 4
        this.active = false
        this.primary = loader
        this.secondary = callbacks
    }

    constructor(z: Boolean, obj: SelectionHandles, obj2: SelectionInfo) {
        this.kind = 2
        this.active = z
        this.primary = obj
        this.secondary = obj2
    }

    constructor(obj: Subchannel, obj2: ClientTransport) {
        this.kind = 7
        this.secondary = obj
        this.active = false
        this.primary = obj2
    }

    constructor(settings: ScraperSettings, enabled: Boolean) {
        this.kind = 1
        this.active = enabled
        var index: SearchIndex? = null
        val filter = settings.filter
        var trimmedFilter: String? = null
        if (filter != null) {
            trimmedFilter = filter.trim()
            // A filter or title that is blank after trimming counts as absent, so FilterSet gets
            // null for an all-whitespace filter.
            if (trimmedFilter.length <= 0) {
                trimmedFilter = null
            }
        }
        this.secondary = FilterSet(trimmedFilter)
        val title = settings.title
        var str: String? = null
        if (title != null) {
            str = title.trim()
            if (str.length <= 0) {
                str = null
            }
        }
        val normalized: String? = if (str != null) ScraperUtils.normalize(str) else null
        // No index is built when the title is absent or normalizes to null or empty, leaving
        // primary null.
        if (normalized != null && normalized.length > 0) {
            if (str != null && str.length != 0) {
                // Any such character in the title leaves the index unset.
                for (i in 0 until str.length) {
                    val ch = str[i]
                    // Checked before any index is built; once primary is left null here,
                    // evaluateRequest returns null and shouldUseProvider skips its isAllowed
                    // check.
                    if (ch.code >= 192 && !ScraperUtils.isAllowedChar(ch) && ScraperUtils.charClass(ch) == 0 &&
                        ('\u2000' > ch || ch >= '\u2070')
                    ) {
                        this.primary = index
                        return
                    }
                }
            }
            index = SearchIndexFactory.create(normalized, ScraperUtils.extractTerms(str), settings.searchMode)
        }
        this.primary = index
    }

    override fun onChanged(value: Any?) {
        // Marks that a result was delivered, then forwards it with the stored loader to
        // onLoadFinished.
        this.active = true
        (this.secondary as LoaderManager.LoaderCallbacks<Any?>).onLoadFinished(this.primary as Loader<Any?>, value)
    }

    /**
     * Linear search of the loader's values for the first entry with a matching pointer id; an id
     * with no entry reads as not selected.
     */
    fun isItemSelected(pointerId: Long): Boolean {
        val values = (this.secondary as ImageLoader).values as ArrayList<*>
        val size = values.size
        var i = 0
        var obj2: Any?
        while (true) {
            if (i >= size) {
                obj2 = null
                break
            }
            obj2 = values[i]
            if (PointerIds.areEqual((obj2 as PointerInputData).id, pointerId)) {
                break
            }
            i++
        }

        val fileItem = obj2 as PointerInputData?
        if (fileItem != null) {
            return fileItem.selected
        }
        return false
    }

    fun evaluateRequest(hr: ScraperHashResult): Boolean? {
        val index = this.primary as SearchIndex?
        if (index != null) {
            return index.match(hr.itemName, hr.originalTitle, hr.fileName)
        }
        return null
    }

    fun cancelPending() {
        (this.primary as ChannelBlock).closeOrCancel(CancellationException("onBack cancelled"), true)
        (this.secondary as CoroutineJob).cancel(null)
    }

    /**
     * Start 2 and end 5 give NOT_CROSSED, start 5 and end 2 give CROSSED, and equal offsets give
     * COLLAPSED.
     */
    fun getMenuRatio(): CrossStatus {
        val info = this.secondary as SelectionInfo
        val start = info.startOffset
        val end = info.endOffset

        if (start < end) {
            return CrossStatus.NOT_CROSSED
        }
        if (start > end) {
            return CrossStatus.CROSSED
        }
        return CrossStatus.COLLAPSED
    }

    fun shouldUseProvider(
        hr: ScraperHashResult,
        provider: String,
        isAllowed: Boolean?,
    ): Boolean {
        // With an index present, only an explicit true for isAllowed lets the check continue, and
        // null counts as not allowed; without an index isAllowed is ignored.
        if (this.primary as SearchIndex? != null && isAllowed != true) {
            return false
        }
        val itemName = hr.itemName
        val fileName = hr.fileName
        val originalTitle = hr.originalTitle
        // A filter hit on any of the three names rejects the result before any provider-specific
        // check.
        if ((this.secondary as FilterSet).contains(arrayOf(fileName, originalTitle, itemName))) {
            return false
        }
        // Only this provider name also tests all three names against the remote-config pattern,
        // and any one match rejects.
        if (provider == "realdebrid") {
            if (RemoteConfigManager.matchesRdPattern(fileName) ||
                RemoteConfigManager.matchesRdPattern(originalTitle) ||
                RemoteConfigManager.matchesRdPattern(itemName)
            ) {
                return false
            }
        }
        return true
    }

    fun flush() {
        // Commits the stored range only while active; updateSelection clears the flag when a new
        // selection differs from primary.
        if (this.active) {
            LookupHelper.commitSelection(this.secondary as LookupHelper, this.primary as TextRange)
        }
    }

    fun setFuture(scheduledFuture: ScheduledFuture<*>) {
        // The future is kept only if active is still false once the lock on primary is held.
        synchronized(primary!!) {
            if (!active) {
                this.secondary = scheduledFuture
            }
        }
        return
    }

    /**
     * The close work runs on the subchannel's executor, and inUse is handed to the Closer
     * unchanged.
     */
    override fun scheduleDelayedClose(inUse: Boolean) {
        val transport = this.primary as ClientTransport
        val subchannel = this.secondary as Subchannel
        val runnable = Closer(subchannel, transport, inUse)
        subchannel.executor.execute(runnable)
    }

    override fun shutdown(status: TransportStatus) {
        val subchannel = this.secondary as Subchannel
        subchannel.log.log(
            2,
            "{0} SHUTDOWN with {1}",
            (this.primary as ClientTransport).id(),
            Subchannel.describe(status)
        )
        // Set before the shutdown task is queued, so a later onTerminated passes its check.
        this.active = true
        val shutdownRunnable = SubchannelTask(15, this, status)
        subchannel.executor.execute(shutdownRunnable)
    }

    /**
     * Removes the transport's id from the registry's sockets and queues a Closer with inUse false;
     * when the subchannel has no listeners, a TerminationTask is queued after it on the same
     * executor.
     */
    override fun onTerminated() {
        ChannelAssert.check(this.active, "transportShutdown() must be called before transportTerminated().")
        val subchannel = this.secondary as Subchannel
        val logger = subchannel.log
        val transport = this.primary as ClientTransport
        logger.log(2, "{0} Terminated", transport.id())
        subchannel.registry.sockets.remove(transport.id().value)
        val runnable = Closer(subchannel, transport, false)
        val executor = subchannel.executor
        executor.execute(runnable)
        val iterator = subchannel.listeners.iterator()
        if (!iterator.hasNext()) {
            executor.execute(TerminationTask(this, 1))
            return
        }
        if (iterator.next() == null) {
            transport.close()
            throw NullPointerException()
        }
        throw ClassCastException()
    }

    /**
     * Returns the packed range computed by LookupHelper, sets the handle state to Cursor for a
     * collapsed range and to Selection otherwise, and clears active whenever the range differs
     * from primary, so a later flush does not commit.
     */
    fun updateSelection(
        oldValue: TextFieldValue,
        rectangle: Long,
        isStartOfSelection: Boolean,
        adjustment: SelectionAdjustment,
    ): Long {

        // Compute the new selection
        val newSelection: Long = LookupHelper.updateSelection(
            this.secondary as LookupHelper,
            oldValue,
            rectangle,
            isStartOfSelection,
            false,
            adjustment,
            false
        )

        // If the selection actually changed
        if (!TextRange.equals(
                newSelection,
                this.primary as TextRange?
            )
        ) {
            this.active = false
        }

        // Determine state based on whether the selection is collapsed (cursor) or not
        val targetState: HandleState =
            if (TextRange.isCursor(newSelection)) HandleState.Cursor else HandleState.Selection
        (this.secondary as LookupHelper).setHandleState(targetState)

        // Return the computed text range directly
        return newSelection
    }

    override fun toString(): String {
        when (this.kind) {
            2 -> {
                // isStartHandle shows the active flag given to the kind-2 constructor; crossed is
                // recomputed from the current offsets on each call.
                return "SingleSelectionLayout(isStartHandle=" + this.active + ", crossed=" + getMenuRatio() +
                    ", info=\n\t" + (this.secondary as SelectionInfo) + ")"
            }

            4 -> {
                return (this.secondary as LoaderManager.LoaderCallbacks<*>).toString()
            }

            else -> {
                return super.toString()
            }
        }
    }
}
