package app.scrape

import app.addons.ParsedItem
import app.addons.ScraperAddon
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref

// Runs the fetch, retry included, under a 15 s timeout so an unresponsive
// addon can't stall the search.
internal class FetchWithDelay(
    private val repository: ProviderSearch,
    private val attempts: Ref.IntRef,
    private val pageNumber: Int,
    private val statusCodeRef: Ref.ObjectRef<Any?>,
    private val errorRef: Ref.ObjectRef<Any?>,
    private val spec: ScraperAddon,
    private val scope: Logger2,
    private val cacheKey: String,
    private val emptyResult: Ref.BooleanRef,
) {
    suspend fun run(): List<ParsedItem>? {
        val action = FetchItemsAction(
            attempts, repository, pageNumber, statusCodeRef, errorRef, spec, scope, cacheKey
        )
        // On timeout this yields null and cancels the fetch; the refs keep whatever the last
        // finished attempt wrote.
        val result = withTimeoutOrNull(15000L) { action.run() }

        // No result with neither an error nor a status code captured: mark the
        // query as empty.
        if (result == null && errorRef.element == null && statusCodeRef.element == null) {
            emptyResult.element = true
        }
        return result
    }
}
