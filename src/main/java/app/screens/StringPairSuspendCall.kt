/*
 * Suspends on AddonRegistry.registerAddon with the stored token and account id and returns its
 * result.
 */
package app.screens

import app.home.AddonRegistry

class StringPairSuspendCall(private val token: String, private val accountId: String) {
    suspend fun run() = AddonRegistry.registerAddon(token, accountId)
}
