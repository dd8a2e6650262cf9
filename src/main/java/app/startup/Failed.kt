/*
 * Failure outcome that activateProfile returns, holding the error text or a default message.
 */
package app.startup

data class Failed(
    val message: String,
) : PlaybackItem
