/*
 * PlayerViewModel holds the player UI state. It restores that state from a JSON snapshot in the
 * SavedStateHandle when created, and writes the snapshot back after each prepare and each changed
 * checkpoint. prepare builds a fresh state, taking each field from its argument, else from the
 * previous state when keepCurrent is set, else null. It starts a new session when the URL,
 * subtitle identity or progress meta differ, which also resets the per-session flags. Checkpoint
 * position and play-when-ready live in atomics outside the flow, so checkpoint updates are
 * persisted without emitting a new UI state.
 */
package com.ralvonia.tv

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.home.OpenSubtitlesPlaybackContext
import app.home.PlayerUiState
import app.home.parsePlayerSnapshot
import app.home.savePlayerSnapshot
import app.playback2.PlaybackProgressMeta
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class PlayerViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val checkpointPositionMs = AtomicLong(0L)
    private val checkpointPlayWhenReady = AtomicBoolean(true)
    val progressHistoryMarked = AtomicBoolean(false)
    /**
     * Set at most once per session; reset only by prepare when a new session starts.
     */
    private val upNextPrefetchAttempted = AtomicBoolean(false)
    /**
     * The checkpoint atomics must be declared above this line, because restoredPlayerUiState
     * writes them while this initializer runs.
     */
    private val _uiState = MutableStateFlow(restoredPlayerUiState())
    /** Increments whenever [prepare] switches to a different URL or playback context. */
    private val playbackSessionId = AtomicLong(1L)
    val uiState: StateFlow<PlayerUiState> = _uiState

    fun currentPlaybackSessionId(): Long = playbackSessionId.get()

    fun checkpointPositionMs(): Long = checkpointPositionMs.get()

    fun checkpointPlayWhenReady(): Boolean = checkpointPlayWhenReady.get()

    /** Restore playback fields from [savedStateHandle] (`nav_player_snapshot_json`). */
    private fun restoredPlayerUiState(): PlayerUiState {
        val raw = savedStateHandle.get<String>("nav_player_snapshot_json")?.trim().orEmpty()
        val state =
            if (raw.isBlank()) {
                PlayerUiState()
            } else {
                // Malformed JSON or a failed parse falls back to the default state instead of
                // throwing.
                runCatching { parsePlayerSnapshot(JSONObject(raw)) }
                    .getOrNull()
                    ?: PlayerUiState()
            }
        // Seeds the checkpoint from the restored snapshot; a missing seek position becomes 0.
        checkpointPositionMs.set(state.initialSeekPositionMs ?: 0L)
        checkpointPlayWhenReady.set(state.isPlaying)
        return state
    }

    /**
     * Returns true only for the first caller after a reset, and false for every later call in the
     * same session.
     */
    fun tryMarkUpNextPrefetchAttempted(): Boolean = upNextPrefetchAttempted.compareAndSet(false, true)

    fun prepare(
        url: String,
        linkHash: String? = null,
        bellebexProviderKey: String? = null,
        openSubtitlesContext: OpenSubtitlesPlaybackContext? = null,
        /** Keep the current subtitles context, progress meta, title and checkpoint unless overridden. */
        keepCurrent: Boolean = false,
        startPositionMs: Long? = null,
        progressMeta: PlaybackProgressMeta? = null,
        titleOverride: String? = null,
        pendingOpenLinksPanelForManualPick: Boolean = false,
    ) {
        val prev = _uiState.value
        val effectiveOst =
            when {
                openSubtitlesContext != null -> openSubtitlesContext
                keepCurrent -> prev.openSubtitlesContext
                else -> null
            }
        val effectiveProg =
            when {
                progressMeta != null -> progressMeta
                keepCurrent -> prev.progressMeta
                else -> null
            }
        val effectiveTitle =
            when {
                // A blank override clears the title even when keepCurrent is set; it does not fall
                // back to the previous title.
                titleOverride != null -> titleOverride.takeIf { it.isNotBlank() }
                keepCurrent -> prev.playbackTitleOverride
                else -> null
            }
        // Compared whether or not keepCurrent is set.
        val sameUrlWhenKeep = prev.url == url
        // Only the tmdbId, isTv, season and episode fields are compared, and two null contexts
        // count as equal; moving from episode 3 to episode 4 of the same show therefore counts as
        // a change.
        val ctxSame =
            effectiveOst?.tmdbId == prev.openSubtitlesContext?.tmdbId &&
                effectiveOst?.isTv == prev.openSubtitlesContext?.isTv &&
                effectiveOst?.season == prev.openSubtitlesContext?.season &&
                effectiveOst?.episode == prev.openSubtitlesContext?.episode
        // A null originalLanguage and an empty one count as equal.
        val progSame =
            effectiveProg?.originCountries == prev.progressMeta?.originCountries &&
                (effectiveProg?.originalLanguage ?: "") == (prev.progressMeta?.originalLanguage ?: "")
        // Any difference starts a new session; re-preparing the same URL with the same context
        // keeps both flags and the session id.
        if (!sameUrlWhenKeep || !ctxSame || !progSame) {
            progressHistoryMarked.set(false)
            upNextPrefetchAttempted.set(false)
            playbackSessionId.incrementAndGet()
        }
        val effectiveInitialSeek =
            when {
                // Non-positive start positions are ignored; with startPositionMs 0, keepCurrent
                // true and a checkpoint of 45000, playback seeks to 45000.
                startPositionMs != null && startPositionMs > 0L -> startPositionMs
                keepCurrent -> checkpointPositionMs.get().takeIf { it > 0L }
                else -> null
            }
        // With no seek, the checkpoint resets to 0, so a stale position from the previous URL
        // cannot leak into this one.
        checkpointPositionMs.set(effectiveInitialSeek ?: 0L)
        checkpointPlayWhenReady.set(true)
        // External subtitle fields are always cleared, even when keepCurrent is set.
        val updated = PlayerUiState(
            url = url,
            currentLinkHash = linkHash?.takeIf { it.isNotBlank() },
            currentBellebexProviderKey = bellebexProviderKey?.takeIf { it.isNotBlank() },
            isPlaying = true,
            openSubtitlesContext = effectiveOst,
            playbackTitleOverride = effectiveTitle,
            progressMeta = effectiveProg,
            externalSubtitleUrl = null,
            externalOpenSubtitlesFileId = null,
            pendingOpenLinksPanelForManualPick = pendingOpenLinksPanelForManualPick,
            initialSeekPositionMs = effectiveInitialSeek,
        )
        _uiState.value = updated
        savedStateHandle.savePlayerSnapshot(updated)
    }

    /**
     * Records the most recent playback checkpoint and persists it in the saved snapshot when it changes.
     */
    fun updatePlaybackCheckpoint(
        positionMs: Long,
        playWhenReady: Boolean? = null,
        url: String? = null,
    ) {
        val prev = _uiState.value
        // Ignore checkpoints reported for a different URL.
        if (url != null && prev.url != url) return
        // Negative positions are clamped to 0, which the code below treats as "no position".
        val safePos = positionMs.coerceAtLeast(0L)
        // With the checkpoint at 30000, a report of position 0 with playWhenReady changing from
        // true to false still counts as a change, but only the flag is updated.
        val changed =
            (safePos > 0L && safePos != checkpointPositionMs.get()) ||
                (playWhenReady != null && playWhenReady != checkpointPlayWhenReady.get())
        if (changed) {
            // A position of 0 keeps the existing checkpoint.
            if (safePos > 0L) {
                checkpointPositionMs.set(safePos)
            }
            playWhenReady?.let { checkpointPlayWhenReady.set(it) }

            // The snapshot is built from a copy of the current state and _uiState is not updated,
            // so collectors see no emission while a restore still resumes here.
            val checkpointSeek = checkpointPositionMs.get().takeIf { it > 0L }
            savedStateHandle.savePlayerSnapshot(
                prev.copy(
                    initialSeekPositionMs = checkpointSeek,
                    isPlaying = checkpointPlayWhenReady.get(),
                ),
            )
        }
    }

    fun setExternalSubtitle(url: String?, openSubtitlesFileId: String?) {
        // Blank strings are stored as null.
        _uiState.update { s ->
            s.copy(
                externalSubtitleUrl = url?.takeIf { it.isNotBlank() },
                externalOpenSubtitlesFileId = openSubtitlesFileId?.takeIf { it.isNotBlank() },
            )
        }
    }

    fun clearPendingOpenLinksPanelForManualPick() {
        _uiState.update { s ->
            if (!s.pendingOpenLinksPanelForManualPick) s
            else s.copy(pendingOpenLinksPanelForManualPick = false)
        }
    }

    /**
     * Only the in-memory state is cleared; the saved snapshot keeps its seek position until the
     * next checkpoint or prepare saves over it.
     */
    fun clearInitialSeekPosition() {
        _uiState.update { s ->
            if (s.initialSeekPositionMs == null) s else s.copy(initialSeekPositionMs = null)
        }
    }

}
