package app.autoplay

import app.links.FilterOptions
import app.links.FirstDownloadLinkResult
import app.model.CachedLinkResult
import app.model.HttpClient
import okhttp3.OkHttpClient

/**
 * The download link of the first of [candidates] that the debrid service (its key from [bellebexKey])
 * resolves, trying at most [maxResults] of them in the filter's order; the links panel passes the one
 * link the user picked. [preferHd] is the likely-anime flag of the scrape.
 */
suspend fun fetchDirectLink(
    candidates: List<CachedLinkResult>,
    mediaType: String,
    season: Int?,
    episode: Int?,
    preferHd: Boolean,
    maxResults: Int,
    bellebexKey: Map<String, String>,
    options: FilterOptions,
    settings: HttpClient,
    httpClient: OkHttpClient,
): FirstDownloadLinkResult =
    StreamResolver.resolveFromLinks(
        candidates, mediaType, season, episode, preferHd, maxResults, bellebexKey, options, settings, httpClient,
    )
