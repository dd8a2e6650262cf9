/*
 * Executes one HttpRequest for url through the scraper's http client, returning its result.
 */
package app.scrape

import app.model.HttpRequest

internal class RequestLambda(
    private val scraper: ProviderSearch,
    private val url: String
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = scraper.http.execute(
        HttpRequest(url)
    )
}
