/*
 * Picks a subtitle once playback is ready or ended. It first tries an embedded text track for the
 * primary language setting, then for the secondary. When both settings are "none", it only looks
 * for an English track whose title mentions forced. If nothing matches, it disables text tracks
 * and runs an external subtitle search on the IO dispatcher. resultIndex and subtitleApplied act
 * as one-shot markers, so later invocations do nothing once a result is recorded.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.home.PlayerUiState
import app.home.VideoPlayerSettings
import app.model.CachedLinkResult
import app.subtitles.Movie
import app.subtitles.Series
import app.subtitles.SubtitleSearchTask
import com.ralvonia.tv.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SubtitleSelectionCoroutine(
    private val settings: VideoPlayerSettings,
    private val tracks: List<SelectableTrackItem>,
    private val player: ExoPlayer,
    private val finished: MutableState<Boolean>,
    private val resultIndex: MutableState<Int?>,
    private val playbackState: MutableState<Int>,
    private val title: String?,
    private val mediaInfo: CachedLinkResult?,
    private val viewModel: PlayerViewModel,
    private val subtitleApplied: MutableState<Boolean>,
    private val streamInfo: State<PlayerUiState>,
    private val forcedLanguage: String?,
    private val subtitleTitle: MutableState<String?>,
    private val offsetState: MutableState<Long>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both exits below set resultIndex, to the track index or to -1, so this check makes the
        // selection happen at most once.
        if (finished.value || resultIndex.value != null) return
        // Only once the player is ready (3) or ended (4).
        if (playbackState.value != 3 && playbackState.value != 4) return

        // The normalized values are compared with "none" throughout and are passed on to
        // selectSubtitle as its language arguments.
        val lowerCaseTrimmed = PlaybackUtils.toLowerCaseTrimmed(settings.primarySubtitleLanguage)
        val lowerCaseTrimmed2 = PlaybackUtils.toLowerCaseTrimmed(settings.secondarySubtitleLanguage)

        var selectedIndex = -1
        if (tracks.isNotEmpty()) {
            // With both settings "none", the only pick is the first track whose title contains
            // "force", which also covers "forced", and whose normalized language is en, eng or
            // starts with en-. Tracks whose language normalizes to blank are skipped.
            if (lowerCaseTrimmed == "none" && lowerCaseTrimmed2 == "none") {
                for ((index, item) in tracks.withIndex()) {
                    if (item.titleLine.contains("forced", ignoreCase = true) || item.titleLine.contains("force", ignoreCase = true)) {
                        val s2 = PlaybackUtils.toLowerCaseTrimmed(item.trackGroup.getFormat(item.trackIndex).language ?: "")
                        if (!s2.isBlank()) {
                            if (s2 != "und" && (s2 == "en" || s2 == "eng" || s2.startsWith("en-"))) {
                                selectedIndex = index
                                break
                            }
                        }
                    }
                }
            } else {
                // The secondary language is tried only when the primary finds nothing. For
                // example, primary "fr" with no French track and secondary "en" with English at
                // index 2 gives selectedIndex 2.
                val indexOfPreferredTrack = if (lowerCaseTrimmed != "none") PlaybackUtils.indexOfPreferredTrack(lowerCaseTrimmed, tracks) else -1
                if (indexOfPreferredTrack >= 0) {
                    selectedIndex = indexOfPreferredTrack
                } else {
                    val indexOfPreferredTrack2 = if (lowerCaseTrimmed2 != "none") PlaybackUtils.indexOfPreferredTrack(lowerCaseTrimmed2, tracks) else -1
                    if (indexOfPreferredTrack2 < 0) {
                        selectedIndex = -1
                    } else {
                        selectedIndex = indexOfPreferredTrack2
                    }
                }
            }

            // A match overrides the player's text selection and resets the subtitle offset to 0.
            // It then returns without any external search.
            if (selectedIndex >= 0) {
                // Track type 3 is text.
                PlaybackUtils.applyTrackOverride(player, tracks, selectedIndex, 3)
                offsetState.value = 0L
                subtitleApplied.value = true
                resultIndex.value = selectedIndex
                return
            }
        }

        // No embedded track matched: disable text tracks and look for an external subtitle.
        val disabledParams = player.trackSelectionParameters.buildUpon()
        // Clearing the text overrides as well as disabling the type drops any earlier per-track
        // choice. The built parameters take effect only once they are assigned back to the player.
        disabledParams.setTrackTypeDisabled(3, true)
        disabledParams.clearOverridesOfType(3)
        player.trackSelectionParameters = disabledParams.build()

        Companion.selectSubtitle(
            title,
            mediaInfo,
            viewModel,
            subtitleApplied,
            streamInfo,
            forcedLanguage,
            subtitleTitle,
            lowerCaseTrimmed,
            lowerCaseTrimmed2
        )

        // selectedIndex is -1 here, because a match returns earlier. resultIndex therefore becomes
        // -1, which still stops later runs at the guard above.
        resultIndex.value = if (selectedIndex >= 0) selectedIndex else -1
    }

    companion object {
        /**
         * Every path that returns normally leaves subtitleApplied true, including when there is
         * nothing to search for. True therefore means the search is over, not that a subtitle was
         * found.
         */
        suspend fun selectSubtitle(
            title: String?,
            mediaInfo: CachedLinkResult?,
            viewModel: PlayerViewModel,
            subtitleApplied: MutableState<Boolean>,
            streamInfo: State<PlayerUiState>,
            forcedLanguage: String?,
            subtitleTitle: MutableState<String?>,
            primaryLanguage: String?,
            secondaryLanguage: String?
        ) {
            if (subtitleApplied.value) return

            // An external subtitle already set ends the search and marks it applied without a
            // lookup.
            if (!streamInfo.value.externalSubtitleUrl.isNullOrBlank()) {
                subtitleApplied.value = true
                return
            }

            // "none" becomes null, so the search receives it blank and the title choice below can
            // test it for null.
            val cleanSecondary = if (secondaryLanguage == "none") null else secondaryLanguage

            if (primaryLanguage == "none" && secondaryLanguage == "none") {
                subtitleApplied.value = true
                return
            }

            val context = streamInfo.value.openSubtitlesContext
            val media = if (context != null) {
                // Only a trimmed id starting with tt in any case counts, such as tt1234567. A TV
                // context with such an id becomes a Series with its season and episode. Any other
                // context falls through to a Movie search by title.
                val imdbId = context.imdbId?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
                if (context.isTv && imdbId != null && !imdbId.isBlank()) {
                    Series(imdbId, context.season, context.episode)
                } else {
                    null
                }
            } else {
                null
            }

            // Movie takes the trimmed title. When there is no Series and the title is null or
            // blank, there is nothing to search, so the method marks the work applied and ends.
            val checkedMedia = media ?: if (title != null) {
                val trimmedTitle = title.trim()
                if (trimmedTitle.isNotEmpty()) Movie(trimmedTitle) else null
            } else {
                null
            }

            if (checkedMedia == null) {
                subtitleApplied.value = true
                return
            }

            // The search filename is the trimmed source label from mediaInfo. When that label is
            // blank or mediaInfo is null, forcedLanguage is used instead.
            val label = mediaInfo?.let { PlaybackUtils.sourceLabel(it).trim() }
            val label2 = label ?: ""
            val finalFilename = if (label2.isBlank()) forcedLanguage else label2
            val originalSize = mediaInfo?.filesize

            // The search task is the withContext block, so it runs on the IO dispatcher.
            // A missing name or language is passed blank: the task searches a blank name as
            // "video" and matches no subtitle for a blank language, as for a missing one.
            val resultCoroutine = withContext(Dispatchers.IO) {
                SubtitleSearchTask(finalFilename.orEmpty(), checkedMedia, originalSize, primaryLanguage.orEmpty(), cleanSecondary.orEmpty()).search()
            }

            if (resultCoroutine != null) {
                viewModel.setExternalSubtitle(resultCoroutine.url, resultCoroutine.id)
                // The shown title is the primary language unless it is "none", and otherwise the
                // secondary unless that is null or blank. For example, primary "none" with
                // secondary "de" gives "de". The title is set only when the search found a
                // subtitle.
                val finalTitle = if (primaryLanguage != "none") {
                    primaryLanguage
                } else if (cleanSecondary == null || cleanSecondary.isBlank() || cleanSecondary == "none") {
                    null
                } else {
                    cleanSecondary
                }
                subtitleTitle.value = finalTitle
            }

            // This is set even when the search returns null, so the guard at the top stops a later
            // call from retrying.
            subtitleApplied.value = true
        }
    }
}
