/*
 * Immutable record of a username, optional expiration string and integer premium value.
 */
package app.model

data class BellebexUserInfo(
    val username: String,
    val expiration: String?,
    val premium: Int,
)
