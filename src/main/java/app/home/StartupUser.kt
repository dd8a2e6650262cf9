/*
 * Holds a user's uid, optional email, email-verified flag and pro flag.
 */
package app.home

data class StartupUser(
    val uid: String,
    val email: String?,
    val emailVerified: Boolean,
    val isProUser: Boolean
)
