package core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The signed-in Pro account's custom home catalogs, one map per catalog as the account stores
 * them. AuthViewModel fills it after the bootstrap; it is empty for other users.
 */
val catalogsState = MutableStateFlow<List<Map<String, Any?>>>(emptyList())
