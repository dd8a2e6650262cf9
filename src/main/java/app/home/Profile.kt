/*
 * Immutable profile record whose defaults describe a "main" profile without a PIN.
 */
package app.home

data class Profile(
    val id: String = "main",
    val name: String = "main",
    val hasPin: Boolean = false,
)
