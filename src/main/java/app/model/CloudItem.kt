/*
 * Immutable record of one provider item; hash and meta are nullable yet must be passed.
 */
package app.model

data class CloudItem(
    val provider: String,
    val kind: String,
    val id: String,
    val name: String,
    val size: Long? = null,
    val download: String? = null,
    val hash: String?,
    val items: List<Any?>? = null,
    val meta: Map<String, Any?>?,
)
