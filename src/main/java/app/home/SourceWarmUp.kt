package app.home

import app.addons.ScraperAddon
import app.model.HttpRequest
import app.scrape.Providers
import java.net.URI

/**
 * The catalog refresh of ScrapeManager.refreshCatalogIfStale: one HEAD request to the host of every
 * third-party add-on and of every enabled debrid provider's API, through the scrape's own client,
 * so that the next scrape finds their connections open. A host that fails is skipped; a refresh
 * never fails.
 */
internal suspend fun warmUpSources(addons: List<ScraperAddon>, bellebexKeys: List<String>) {
    val addonHosts = addons.mapNotNull { addon ->
        runCatching { URI(addon.url.replace("%searchPattern", "")) }.getOrNull()
            ?.takeIf { it.scheme != null && it.host != null }
            ?.let { "${it.scheme}://${it.host}${if (it.port > 0) ":${it.port}" else ""}/" }
    }
    val providerHosts = bellebexKeys.mapNotNull { key -> (Providers.providerBaseUrls as Map<*, *>)[key] as? String }
    for (url in (addonHosts + providerHosts).distinct()) {
        runCatching { ScrapeManager.sourceRepository.execute(HttpRequest(url, method = "HEAD")) }
    }
}
