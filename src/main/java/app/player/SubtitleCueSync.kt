package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls every 200 ms and publishes the cues on screen at the player's position. With no selected
 * link or no player it clears the cues and returns at once.
 */
internal suspend fun CoroutineScope.subtitleCueSync(
    selectedLinkHash: String?,
    playerState: MutableState<ExoPlayer?>,
    subtitleCuesState: MutableState<List<Cue>>,
    subtitleEntriesState: MutableState<List<CueEntry>>
) {
    val player = playerState.value
    if (selectedLinkHash.isNullOrBlank() || player == null) {
        subtitleCuesState.value = emptyList()
        return
    }
    // The single-cue cache is shared, so it is reset here; otherwise a list built for an earlier
    // entries list could be returned for the same index.
    cachedIndex = -1
    cached = emptyList()

    while (isActive) {
        val currentPosition = player.currentPosition.coerceAtLeast(0L)
        val nextCues = resolveCues(subtitleEntriesState.value, currentPosition)
        // Reference check: while one cue stays on screen the cached list comes back unchanged, so
        // the state is written only when the cues change.
        if (nextCues !== subtitleCuesState.value) {
            subtitleCuesState.value = nextCues
        }
        delay(200L)
    }
}

// Index of the last single cue shown, the entries list it came from and the list built for it.
// While that same entry stays on screen the cached list is returned, so the state is not updated
// and no Cue is rebuilt.
private var cachedIndex = -1
private var cachedEntries: List<CueEntry>? = null
private var cached: List<Cue> = emptyList()

private fun resolveCues(entries: List<CueEntry>, position: Long): List<Cue> {
    if (entries.isEmpty()) return emptyList()

    // Binary search: the last entry starting at or before `position`.
    var low = 0
    var high = entries.lastIndex
    var candidate = -1
    while (low <= high) {
        val mid = (low + high) ushr 1
        if (entries[mid].startMs <= position) {
            candidate = mid
            low = mid + 1
        } else {
            high = mid - 1
        }
    }
    if (candidate < 0) return emptyList()

    val hit = entries[candidate]
    if (hit.startMs <= position && position < hit.endMs) {
        var overlapsPrevious = false
        if (candidate > 0) {
            val previous = entries[candidate - 1]
            // The previous entry counts as overlapping only if it started within 30 s and is still
            // on screen.
            overlapsPrevious = position - previous.startMs <= 30_000L &&
                previous.startMs <= position && position < previous.endMs
        }
        if (!overlapsPrevious) {
            if (candidate == cachedIndex && entries === cachedEntries) return cached
            val single = listOf(Cue.Builder().setText(hit.text).build())
            cachedIndex = candidate
            cachedEntries = entries
            cached = single
            return single
        }
    } else if (position - hit.startMs > 30_000L) {
        return emptyList()
    }

    // Overlapping cues, or the latest one has already ended: collect every entry of the last
    // 30 seconds that is still on screen.
    val all = ArrayList<Cue>()
    // Entries are assumed sorted by startMs, so the walk back stops at the first one older than 30
    // s.
    for (i in candidate downTo 0) {
        val entry = entries[i]
        if (entry.startMs <= position) {
            if (position - entry.startMs > 30_000L) break
            if (position < entry.endMs) {
                all.add(Cue.Builder().setText(entry.text).build())
            }
        }
    }
    return all
}
