package app.home

/**
 * Only authenticatedUser is required. The other fields default to empty or false.
 */
internal data class StartupBootstrapResult(
    val authenticatedUser: StartupUser?,
    val profiles: List<Profile> = emptyList(),
    val profilesSyncFailed: Boolean = false,
    val bellebexKeys: Map<String, String> = emptyMap(),
    val customCatalogs: List<CustomCatalogDto> = emptyList(),
)
