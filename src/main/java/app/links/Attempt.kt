/*
 * Bundles one indexed attempt at a cached link with its timeout, label, description text and
 * coroutine job.
 */
package app.links

import app.format.describeLink
import app.model.CachedLinkResult

class Attempt(
    val index: Int,
    val link: CachedLinkResult,
    val timeoutMs: Long,
    val label: String,
) {
    val linkText: String = describeLink(link)
    var job: kotlinx.coroutines.Job? = null
}
