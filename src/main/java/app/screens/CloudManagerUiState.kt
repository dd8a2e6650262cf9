package app.screens

import app.model.BellebexUserInfo
import app.model.CloudItem

/**
 * Immutable screen state; every update goes through copy, so the nested maps are replaced rather
 * than changed in place. Only selectedProviderId has no default: the view model starts on the
 * first provider and fills the rest as it loads.
 */
data class CloudManagerUiState(
    val selectedProviderId: String,
    val isLoading: Boolean = false,
    val isProUser: Boolean = false,
    val userId: String = "",
    val error: String? = null,
    val savingApiKey: Boolean = false,
    val removingApiKey: Boolean = false,
    val loadingFileId: String? = null,
    val providerTokens: Map<String, String> = emptyMap(),
    val userInfoByProvider: Map<String, BellebexUserInfo?> = emptyMap(),
    val rootFilesByProvider: Map<String, List<CloudItem>> = emptyMap(),
    val folderStackByProvider: Map<String, List<CloudItem>> = emptyMap(),
    val folderCacheByProvider: Map<String, Map<String, List<CloudItem>>> = emptyMap()
)
