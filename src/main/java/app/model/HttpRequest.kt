/*
 * Describes one HTTP request: only url is required, method defaults to GET, and the other fields
 * default to empty or null.
 */
package app.model

data class HttpRequest(
    val url: String,
    val method: String = "GET",
    val headers: Map<String, Any?> = emptyMap(),
    val body: String? = null,
    val bodyForm: Map<String, Any?>? = null,
    val multipartForm: Map<String, Any?>? = null,
    val readTimeoutSeconds: Long? = null,
)
