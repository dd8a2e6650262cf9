/*
 * Loads subtitle cues from an embedded track by handing a ByteRangeFetcher to the shared
 * EbmlParser, and returns null on any failure other than cancellation.
 */
package app.player

import android.util.Log
import java.util.concurrent.CancellationException

class EmbeddedSubtitleSync(
    private val sourcePath: String,
    private val trackName: String
) {
    suspend fun run(): List<*>? {
        return try {
            val fetcher = ByteRangeFetcher(sourcePath, trackName)
            EbmlParser.sharedInstance.loadCues(fetcher)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of being
            // swallowed as a failure.
            throw e
        } catch (e: Exception) {
            // Only the exception class name is logged, and the caller receives null.
            Log.i("EmbeddedSubSync", "embedded index failed: ${e::class.java.simpleName}")
            null
        }
    }
}
