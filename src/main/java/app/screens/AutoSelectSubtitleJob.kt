/*
 * Picks a subtitle automatically when the playback has a positive delay and a non-blank preferred
 * language, is not loading and has no selection yet. The first subtitle whose language equals the
 * preferred one is used. The delay is handed to onDelay before the choice is applied.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import app.state.PlaybackItem
import app.state.SubtitleOption
import app.state.checkLanguage
import kotlinx.coroutines.CoroutineScope

internal class AutoSelectSubtitleJob(
    private val playbackState: PlaybackItem,
    private val onDelay: (Long) -> Unit,
    private val context: Context,
    private val onSelect: (SubtitleOption) -> Unit,
    private val selectedSubtitle: MutableState<SubtitleOption?>,
    private val subtitleQuery: MutableState<String>,
    private val subtitleSearchState: MutableState<Any?>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val playback = playbackState
        val delayMs = playback.delayMs
        if (delayMs <= 0L) return

        val preferredLanguage = playback.preferredLanguage
        if (preferredLanguage == null || preferredLanguage.isBlank() || playback.loading || playback.selectionMade) return

        val subtitle = playback.subtitles.firstOrNull { it.language == preferredLanguage } ?: return
        onDelay.invoke(delayMs)

        val language = subtitle.language
        // A match other than "kids" that passes checkLanguage is stored directly, and the query
        // and search state are reset. Any other match goes through onSelect.
        if (language != "kids" && checkLanguage(context, language)) {
            selectedSubtitle.value = subtitle
            subtitleQuery.value = ""
            subtitleSearchState.value = null
        } else {
            val select = onSelect
            select(subtitle)
        }
    }
}
