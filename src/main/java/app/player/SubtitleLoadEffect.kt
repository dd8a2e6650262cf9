/*
 * Loads subtitle cues for a URL on the IO dispatcher and publishes them through two Compose
 * states. The loaded flag is cleared first, cues are replaced, then the flag is set again, so
 * readers see true only once cuesState holds the matching list.
 */
package app.player

import android.content.Context
import android.text.Html
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun subtitleLoadEffect(
    subtitleUrl: String?,
    cuesLoadedState: MutableState<Boolean>,
    cuesState: MutableState<List<CueEntry>>,
    ctx: Context
) {
    // A null or blank URL counts as no subtitles and yields an empty list.
    val url = subtitleUrl?.takeIf { it.isNotBlank() }
    cuesLoadedState.value = false

    if (url == null) {
        cuesState.value = emptyList()
        cuesLoadedState.value = true
        return
    }

    val cues: List<CueEntry> = withContext(Dispatchers.IO) {
        try {
            val text = SubtitleParser.fetchText(url)
            if (text != null) {
                return@withContext SubtitleParser.parseSrt(text).map { (start, end, raw) ->
                    var content: CharSequence = raw
                    // Only run the HTML parser when the text looks like markup
                    if (content.indexOf('<') >= 0 && SubtitleParser.htmlTagRegex.containsMatchIn(content)) {
                        // Line breaks become <br/> first because the HTML parser would otherwise
                        // collapse them into spaces.
                        content = Html.fromHtml(raw.replace("\n", "<br/>"), 0)
                    }
                    CueEntry(start, end, content)
                }
            }
        } catch (e: Exception) {
        }
        // A null fetch result or any thrown exception ends here, so a failure looks the same as an
        // empty subtitle file.
        emptyList()
    }
    cuesState.value = cues
    cuesLoadedState.value = true
}
