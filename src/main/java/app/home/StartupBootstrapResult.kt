/*
 * Startup outcome: a nullable user, plus profiles, a sync-failure flag, a string map and catalogs
 * that default to empty or false.
 */
package app.home

data class StartupBootstrapResult(
    val authenticatedUser: StartupUser?,
    val profiles: List<StartupProfile> = emptyList(),
    val profilesSyncFailed: Boolean = false,
    val bellebexKeys: Map<String, String> = emptyMap(),
    val customCatalogs: List<Map<String, Any?>> = emptyList(),
)
