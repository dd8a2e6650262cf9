/*
 * Profile data whose key and display name both default to "main", with an optional avatar and PIN.
 */
package app.home

data class StartupProfile(
    val key: String = "main",
    val displayName: String = "main",
    val avatarIndex: Int? = null,
    val nameFromRemote: Boolean = false,
    val remotePin: String? = null,
    val pinFromRemote: Boolean = false,
)
