/*
 * Revokes the stored refresh token by posting it to the logout endpoint. It returns quietly when
 * the token is missing or blank, and runCatching swallows any exception from the post.
 */
package app.trakt2

import org.json.JSONObject

internal class LogoutSession(private val service: WatchSyncService) {
    suspend fun run() {
        val prefs = service.store.prefs
        val refreshKey = PrefKeys.scoped(service.store.profileName, "refresh")
        val refresh = prefs.getString(refreshKey, null) ?: return
        if (refresh.isBlank()) return
        val payload = JSONObject().put("refresh_token", refresh)
        runCatching {
            service.postWithRetry("/oauth/logout", payload, ignoreAuthFailure = true)
        }
    }

}
