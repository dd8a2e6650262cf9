package app.links

import app.model.HttpClient
import okhttp3.OkHttpClient

/**
 * What LinkResolver resolves links with: the OkHttp [client] that follows direct links, the debrid
 * keys by provider ([tokens]) and the HttpClient the debrid calls go through ([playToken]).
 */
class EbmlHeader(
    val client: OkHttpClient,
    val tokens: Map<String, String>,
    val playToken: HttpClient,
)
