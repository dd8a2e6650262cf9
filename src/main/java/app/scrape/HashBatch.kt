/*
 * One chunk of hashes for a provider, keyed by trace id.
 */
package app.scrape

class HashBatch(
    val hashes: List<String>,
    val index: Int,
    val provider: String,
    val token: String,
)
