package app.model

/**
 * Runs an [HttpRequest] and gives back the whole [HttpResponse]. Implemented by
 * ServiceRequestFactory (OkHttp on the IO dispatcher) and wrapped by ErrorTrackingHttpClient.
 * get and request are other names of execute used by some callers.
 */
interface HttpClient {
    suspend fun execute(request: HttpRequest): HttpResponse

    suspend fun get(request: HttpRequest): HttpResponse = execute(request)

    suspend fun request(request: HttpRequest): HttpResponse = execute(request)
}
