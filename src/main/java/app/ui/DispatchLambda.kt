/*
 * Packs eight unrelated behaviours into one function object, with the integer kind choosing which
 * one runs on the argument and the stored target and offset serving as captured data. The
 * constructors only set the three fields. invoke casts both the argument and the target to the
 * types the chosen branch expects, so pairing a kind with the wrong target or argument type fails
 * with ClassCastException. Branches schedule a run of consecutive indices, draw a rounded tab
 * segment, match a JSON entry by id and type, or write state, and most of them return Unit.
 */
package app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.compose.player.LazyListStateHolder
import app.screens.SettingsScreens
import app.source.PlaybackSource
import app.ui.compose.TabBarShellPadding
import app.ui.compose.TabBarTint
import org.json.JSONObject
import java.util.Locale
import x.a1_2
import androidx.compose.ui.focus.FocusRequester

class DispatchLambda : (Any?) -> Any? {
    /**
     * Values 0 to 6 select their own branch, and any other value runs the final branch.
     */
    @JvmField val kind: Int
    /**
     * Its meaning depends on kind: a start index for 0 and 1, a list position for 2, a segment
     * count for 3, an id for 4, an index for 5 and 6, and the value to store in the final branch.
     */
    @JvmField val offset: Int
    @JvmField val target: Any?

    constructor(offset: Int, target: Any?, kind: Int) {
        this.kind = kind
        this.offset = offset
        this.target = target
    }

    /**
     * Kind is always 6 here and the FocusRequester argument is ignored, so the target has to be a
     * map keyed by Int.
     */
    constructor(target: Map<*, *>, offset: Int, @Suppress("UNUSED_PARAMETER") unused: FocusRequester) {
        this.kind = 6
        this.target = target
        this.offset = offset
    }

    constructor(target: a1_2, offset: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.offset = offset
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val ownerL = p1 as PlaybackSource
                val pendingNext = (target as TokenStore).strategy
                Snapshot.withoutReadObservation { }
                // -1 means no count was requested; fall back to the default
                var count = ownerL.itemCount
                // Example: with offset 5 and itemCount 3, indices 5, 6 and 7 are scheduled; an
                // itemCount of -1 takes the count from pendingNext instead.
                if (count == -1) {
                    count = pendingNext.a
                }
                // A count of zero or less schedules nothing.
                var nextIndex = 0
                while (nextIndex < count) {
                    ownerL.schedule(offset + nextIndex)
                    ++nextIndex
                }
                Unit
            }
            1 -> {
                val ownerL = p1 as PlaybackSource
                val pendingNext = (target as LazyListStateHolder).strategy
                Snapshot.withoutReadObservation { }
                // -1 means no count was requested; fall back to the default
                var count = 2
                if (ownerL.itemCount != -1) {
                    count = ownerL.itemCount
                }
                var nextIndex = 0
                while (nextIndex < count) {
                    ownerL.schedule(offset + nextIndex)
                    ++nextIndex
                }
                Unit
            }
            2 -> {
                val ownerL = p1 as n0.q_2
                val list = target as List<Any?>
                val stableRestore = offset
                // At offset 0 the first call receives element 0 instead of element -1. Elements
                // offset and offset+1 are both read, so the list needs at least offset+2 entries.
                // Example: at offset 2, e gets list[1], g gets list[3], and h and b get list[2].
                ownerL.e((if (stableRestore > 0) list[stableRestore - 1] else list[stableRestore]) as FocusRequester)
                ownerL.g(list[1 + stableRestore] as FocusRequester)
                ownerL.h(list[stableRestore] as FocusRequester)
                ownerL.b(list[stableRestore] as FocusRequester)
                Unit
            }
            3 -> {
                // Rounded segment whose x position follows the state value, inset by the padding
                val ownerL = p1 as DrawScope
                val dropCount = with(ownerL) { TabBarShellPadding.toPx() }
                // Splits the inner width into offset equal segments. Example: width 300, padding
                // 10 and offset 4 give segments 70 wide; a state value of 2 puts the segment's
                // left edge at 2*70+10 = 150.
                val dropCountNorm = (ownerL.size.width - 2 * dropCount) / offset
                val dropFractionNorm = ownerL.size.height - 2 * dropCount
                val value = ((target as State<*>).value as Number).toFloat()
                val localOffsetNorm = Offset(value * dropCountNorm + dropCount, dropCount)
                val mSizeNorm = Size(dropCountNorm, dropFractionNorm)
                // A corner radius of half the height makes both ends fully round, so a height of
                // 30 gives a radius of 15.
                val borderMetrics = CornerRadius(dropFractionNorm / 2.0f, dropFractionNorm / 2.0f)
                ownerL.drawRoundRect(TabBarTint, localOffsetNorm, mSizeNorm, borderMetrics)
                Unit
            }
            4 -> {
                val ownerL = p1 as JSONObject
                // A missing tmdbId reads as 0, and a missing or blank type reads as "movie". Only
                // the JSON type is lowercased, so the target string must already be lowercase to
                // match.
                ownerL.optInt("tmdbId", 0) == offset &&
                    ownerL.optString("type", "movie").lowercase(Locale.ROOT)
                        .let { type -> if (!type.isBlank()) type else "movie" } == target as String?
            }
            5 -> {
                val ownerL = p1 as List<Any?>
                val listStateIndex = offset
                SnapshotStateList.g(listStateIndex, target as Collection<Any?>, ownerL)
            }
            6 -> {
                p1 as n0.a_2
                val stablePinned = offset
                (target as Map<Int, Any?>)[stablePinned] as FocusRequester?
                Unit
            }
            else -> {
                val ownerL = p1 as n0.B_2
                // The offset is written into the int state only when a() returns true; otherwise
                // nothing changes.
                if ((ownerL as n0.C_2).a()) {
                    val current = SettingsScreens.current
                    (target as MutableIntState).intValue = offset
                }
                Unit
            }
        }
    }
}
