/*
 * Downloads the subtitle for the chosen list item on the IO dispatcher. The content is passed to
 * onResult with the file id and language code only when it is non-null and not blank. While the
 * fetch runs, loadingIdState holds the file id. The finally block resets it to null even if the
 * fetch throws or returns nothing.
 */
package app.player

import androidx.compose.runtime.MutableState
import app.subtitles.OpenSubtitleListItem
import app.subtitles.SubtitleDownloadFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UrlFetchCoroutine(
    private val request: OpenSubtitleListItem,
    private val onResult: (String, String, String?) -> Unit,
    private val loadingIdState: MutableState<String?>
) {
    suspend operator fun invoke() {
        val fileId = request.fileId
        loadingIdState.value = fileId
        try {

            val content = withContext(Dispatchers.IO) {
                SubtitleDownloadFetcher(fileId).fetch()
            } as String?

            if (content != null && !content.isBlank()) {
                onResult.invoke(
                    content,
                    fileId,
                    request.languageCode
                )
            }
        } finally {
            loadingIdState.value = null
        }
    }
}
