package app.screens

import app.model.CloudItem

/**
 * Immutable screen state; every update goes through copy, so the nested maps are replaced rather
 * than changed in place.
 */
data class CloudManagerUiState(
    val selectedProviderId: String,
    val isLoading: Boolean,
    val isProUser: Boolean,
    val userId: String?,
    val error: String?,
    val savingApiKey: Boolean,
    val removingApiKey: Boolean,
    val loadingFileId: String?,
    val providerTokens: Map<String, String?>,
    val userInfoByProvider: Map<String, String>,
    val rootFilesByProvider: Map<String, List<CloudItem>>,
    val folderStackByProvider: Map<String, List<CloudItem>>,
    val folderCacheByProvider: Map<String, Map<String, List<CloudItem>>>
)
