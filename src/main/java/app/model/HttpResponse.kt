package app.model

/**
 * One HTTP answer: whether the status was 2xx, the status code, the body text ("" when there was
 * none or it could not be read) and the headers by name.
 */
data class HttpResponse(
    val isSuccessful: Boolean,
    val statusCode: Int,
    val body: String,
    val headers: Map<String, List<String>> = emptyMap(),
)
