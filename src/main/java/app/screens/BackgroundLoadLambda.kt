/*
 * Captures a background link load's arguments so that a later suspending call can build one
 * LinkScrapeJob from them.
 */
package app.screens

import app.autoplay.LinkScrapeJob
import app.tmdb.TmdbAdditionalMeta

class BackgroundLoadLambda(
    private val startIndex: Int,
    private val count: Int,
    private val callback: (Any?) -> Any?,
    private val source: TmdbAdditionalMeta,
    private val cacheKey: String,
    private val tag: String,
    private val forceReload: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Fields pass through in declaration order, with null filling the job's third argument.
        h5.E_2.j(
            LinkScrapeJob(
                startIndex,
                count,
                null,
                callback,
                source,
                cacheKey,
                tag,
                forceReload
            )
        )
    }
}
