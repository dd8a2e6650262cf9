/*
 * Illegal-argument error for player input that also records whether a retry is allowed.
 */
package app.home

internal class InvalidPlayerArgumentException(
    message: String,
    val retryable: Boolean
) : IllegalArgumentException(message)
