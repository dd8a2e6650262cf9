/*
 * Looks up a track candidate for a TV title through the subtitle client and writes it, or null,
 * into resultState. The query is trimmed and dropped if empty, the language comes from the
 * settings state, and PlaybackUtils.findMatchingTrack does the lookup.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.home.SettingsState
import model.StreamInfo
import subtitles.SubtitleClient

class StreamLoadJob(
    val streamInfo: StreamInfo?,
    val resultState: MutableState<TrackCandidate?>,
    val subtitleSource: SubtitleClient,
    val trackIndex: Int,
    val audioTrack: Int,
    val forced: Boolean,
    val query: String?,
    val languageState: State<SettingsState>
) : suspend (CoroutineScope) -> Unit {
    // Looks up a matching track for the current TV title; any failure clears the result.
    override suspend fun invoke(scope: CoroutineScope) {
        var cleanedQuery: String? = null
        // Only TV entries with a positive tmdbId are looked up; any other entry has its result
        // cleared at once.
        if (streamInfo?.isTv == true && streamInfo.tmdbId > 0) {
            val track: TrackCandidate? = try {
                val q = query
                if (q != null) {
                    cleanedQuery = q.trim()
                }
                // A whitespace-only query such as "  " trims to empty and is sent as null.
                if (cleanedQuery?.length == 0) cleanedQuery = null
                val language = languageState.value.settings.language
                // Blank language setting falls back to English.
                val langKey = if (language.isBlank()) "en" else language
                // trackIndex is passed as season, audioTrack as episode and forced as isTv.
                PlaybackUtils.findMatchingTrack(
                    client = subtitleSource,
                    tmdbId = streamInfo.tmdbId,
                    season = trackIndex,
                    episode = audioTrack,
                    isTv = forced,
                    query = cleanedQuery,
                    langKey = langKey
                )
            } catch (e: CancellationException) {
                // Cancellation escapes before resultState is written, so the previous value stays.
                throw e
            } catch (_: Throwable) {
                // Any other thrown failure stores null, the same as finding no match.
                null
            }
            resultState.value = track
        } else {
            resultState.value = null
        }
    }
}
