package app.model

import app.home.HttpRequestExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * The plain [HttpClient] (the no-argument one ScrapeManager creates): each request runs through
 * HttpRequestExecutor on the IO dispatcher with [client], as ServiceRequestFactory's OkHttp kind does.
 */
class OkHttpRequestClient(private val client: OkHttpClient = OkHttpClient()) : HttpClient {
    @Suppress("UNCHECKED_CAST")
    override suspend fun execute(request: HttpRequest): HttpResponse =
        withContext(Dispatchers.IO, HttpRequestExecutor(request, client, null) as suspend CoroutineScope.() -> HttpResponse)
}
