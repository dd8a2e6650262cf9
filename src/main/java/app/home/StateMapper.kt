/*
 * Wraps a source function and applies it by kind: most kinds replace one SettingsState section
 * with source's result for it, one also keeps just one tracker enabled, and the rest hand cleaned
 * strings, a SnapshotIdSet or a Long to source.
 */
package app.home

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.SnapshotKt
import app.effects.DisposeCallback

class StateMapper(
    val kind: Int,
    val source: (Any?) -> Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Each section kind casts the input to SettingsState, so any other input throws
            // ClassCastException.
            0 -> (value as SettingsState).copy(displaySettings = source((value as SettingsState).displaySettings) as DisplaySettings)
            1 -> {
                val current = value as SettingsState
                // The returned BellebexService is copied before it is stored in the new state.
                current.copy(bellebexService = (source(current.bellebexService) as BellebexService).copy())
            }
            2 -> {
                val current = value as SettingsState
                // f is source's proposed features and oldF the current ones; comparing them shows
                // which tracker was just turned on.
                val f = source(current.features) as Features
                val oldF = current.features
                // Only the tracker that was just switched on stays enabled
                val changed = when {
                    // The order of these checks decides ties: if several trackers turn on at once,
                    // wetrakr beats ixrivo, which beats trakt.
                    f.wetrakrEnabled && !oldF.wetrakrEnabled -> "wetrakr"
                    f.ixrivoEnabled && !oldF.ixrivoEnabled -> "ixrivo"
                    f.traktEnabled && !oldF.traktEnabled -> "trakt"
                    else -> null
                }
                // Example: trakt is on and source turns wetrakr on, so changed is wetrakr and
                // trakt goes off with its continue-watching flag. With no newly enabled tracker f
                // is kept, so trackers already on together stay on.
                val normalized = when (changed) {
                    "trakt" -> f.copy(
                        ixrivoEnabled = false,
                        wetrakrEnabled = false,
                        useIxrivoForContinueWatching = false,
                        useWeTrakrForContinueWatching = false,
                    )
                    "ixrivo" -> f.copy(
                        traktEnabled = false,
                        wetrakrEnabled = false,
                        useTraktForContinueWatching = false,
                        useWeTrakrForContinueWatching = false,
                    )
                    "wetrakr" -> f.copy(
                        traktEnabled = false,
                        ixrivoEnabled = false,
                        useTraktForContinueWatching = false,
                        useIxrivoForContinueWatching = false,
                    )
                    else -> f
                }.let {
                    // Continue-watching from a tracker requires that tracker to be enabled
                    if (!it.traktEnabled) it.copy(useTraktForContinueWatching = false) else it
                }.let {
                    if (!it.ixrivoEnabled) it.copy(useIxrivoForContinueWatching = false) else it
                }.let {
                    if (!it.wetrakrEnabled) it.copy(useWeTrakrForContinueWatching = false) else it
                }
                // The continue-watching cleanup runs even when no tracker changed, so turning a
                // tracker off also clears its flag.
                current.copy(features = normalized)
            }
            3 -> (value as SettingsState).copy(searchFilter = source((value as SettingsState).searchFilter) as SearchFilter)
            4 -> (value as SettingsState).copy(linkFiltering = source((value as SettingsState).linkFiltering) as LinkFilteringSettings)
            5 -> (value as SettingsState).copy(videoPlayer = source((value as SettingsState).videoPlayer) as VideoPlayerSettings)
            6 -> (value as SettingsState).copy(settings = source((value as SettingsState).settings) as SettingsCore)
            7 -> {
                val current = value as SettingsState
                current.copy(officialAddons = source(current.officialAddons) as OfficialAddons)
            }
            8 -> SnapshotKt.b(source, value as SnapshotIdSet)
            9, 12, 13 -> {
                // Line breaks are removed before the text reaches source; source's result is
                // dropped and Unit returned.
                source((value as String).replace("\n", ""))
                Unit
            }
            10 -> {
                // Keeps only digits, then the last four: "ab12-3456" gives "3456", and "12" stays
                // "12".
                source((value as String).filter { it.isDigit() }.takeLast(4))
                Unit
            }
            11 -> {
                // The cast only checks that value is a DisposableEffectScope; the scope itself is
                // not used.
                value as DisposableEffectScope
                DisposeCallback(source, 13)
            }
            else -> source(value as Long)
        }
    }
}
