/*
 * An AuthState that carries a user code and a verification URL.
 */
package app.screens

internal data class AwaitingAuthorization(val userCode: String, val verificationUrl: String) : AuthState
