/*
 * Fetches one addon page and parses its JSON into items, keeping the caller's refs up to date.
 * Each pass bumps the shared attempt counter, posts a RetryEvent from the second attempt on, sends
 * the request through trackRequest and records that attempt's status code and error. A successful
 * response ends the loop whether or not it parses.
 */
package app.scrape

import app.addons.ParsedItem
import app.addons.ScraperAddon
import app.addons.ScraperUtils
import app.net.trackRequest
import kotlinx.coroutines.delay
import org.json.JSONObject
import kotlin.jvm.internal.Ref

// Fetches one page from the addon and parses the items found under the
// addon's results key, retrying a transient failure once.
internal class FetchItemsAction(
    private val attempts: Ref.IntRef,
    private val repository: ProviderSearch,
    private val pageNumber: Int,
    private val statusCodeRef: Ref.ObjectRef<Any?>,
    private val errorRef: Ref.ObjectRef<Any?>,
    private val spec: ScraperAddon,
    private val scope: Logger2,
    private val cacheKey: String,
) {
    suspend fun run(): List<ParsedItem>? {
        while (true) {
            // The counter comes from the caller, so a starting value above zero makes the first
            // pass here post a retry event and rules out any retry.
            attempts.element += 1
            if (attempts.element > 1) {
                repository.results.post(RetryEvent(pageNumber, attempts.element, true))
            }
            val outcome: FetchOutcome = trackRequest { repository.api.get(cacheKey) }

            statusCodeRef.element = outcome.response?.code
            errorRef.element = outcome.error

            val response = outcome.response
            if (response != null && response.isSuccessful) {
                var items: List<ParsedItem>? = null
                try {
                    val array = JSONObject(response.body).optJSONArray(spec.jsonResultsKey)
                    if (array != null) {
                        // Entries that parseItem rejects are dropped, so three entries with one
                        // rejected give two items.
                        val parsed = ArrayList<ParsedItem>(array.length())
                        for (i in 0 until array.length()) {
                            val item = ScraperUtils.parseItem(array.getJSONObject(i), spec, scope)
                            if (item != null) {
                                parsed.add(item)
                            }
                        }
                        items = parsed
                    }
                } catch (e: Exception) {
                    // Malformed JSON is reported through errorRef below.
                }
                // A missing results key or any exception while parsing returns null and replaces
                // the request's error with this message. items is set only after the whole loop,
                // so no partial list is returned.
                if (items == null) errorRef.element = "unparseable JSON (key \"${spec.jsonResultsKey}\")"
                return items
            }
            // Retry only transient failures, and only once.
            if (!outcome.transient || attempts.element > 1) return null
            delay(400L)
        }
    }
}
