/*
 * Runs EmbeddedSubtitleSync for the given URL and file name on Dispatchers.IO, and returns null
 * without doing any work when the URL is not http or https.
 */
package app.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UrlCheckSuspend(
    private val url: String,
    private val fileName: String,
) {
    suspend operator fun invoke(): Any? {
        if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith("https://", ignoreCase = true)) {
            return null
        }

        return withContext(Dispatchers.IO) {
            EmbeddedSubtitleSync(
                url,
                fileName,
            ).run()
        }
    }
}
