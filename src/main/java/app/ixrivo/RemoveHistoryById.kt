/*
 * Removes one item of the given media type from remote history and, on success, launches a
 * sync-cache refresh without waiting.
 */
package app.ixrivo

import kotlinx.coroutines.launch

suspend fun removeHistoryById(
    id: Int,
    mediaType: String,
    repository: SyncRepository
): Boolean {
    if (id <= 0) return false
    val item = SyncRepository.buildIdsObjectWithDefaults(
        id,
        mediaType,
        null
    )
    val items = repository.wrapItemsByType(mediaType, item)
    val removedToDo = repository.submitHistory(
        endpointToUse = "/sync/history/remove",
        payload = items,
        attachProfile = false,
        refreshCaches = true
    )
    if (removedToDo) {
        // This is launched on the shared scope, so the result is returned before the refresh
        // finishes.
        SyncRepository.scope.launch {
            refreshSyncCache(repository)
        }
    }
    return removedToDo
}
