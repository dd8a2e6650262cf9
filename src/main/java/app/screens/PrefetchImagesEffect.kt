/*
 * Finds the focused id in sortedItems, then prefetches in order: logo, neighbour cards, neighbour
 * high-quality backdrops.
 */
package app.screens

import android.content.Context
import app.home.Profile
import coil.size.Size
import kotlinx.coroutines.delay

/** Префетч логотипа выбранного профиля, затем карточек и HQ бэкдропов соседних профилей. */
suspend fun PrefetchImagesEffect(
    sortedItems: List<Profile>,
    images: Map<String, ProfilePickerBackdropItem>,
    context: Context,
    cardImageSize: Size,
    hqBackdropSize: Size?,
    logoSize: Size,
    selectedFocusId: String
) {
    val focusedIndex = sortedItems.indexOfFirst { it.id == selectedFocusId }
    // An id not in the list prefetches nothing.
    if (focusedIndex < 0) return
    val currentItem = images[selectedFocusId]
    currentItem?.logoUrl?.let { logoUrl ->
        ImagePrefetcher.prefetch(context, listOf(logoUrl), logoSize)
    }
    // Under collectLatest, a focus change during this pause cancels the neighbour prefetch.
    delay(220L)
    // At the list ends getOrNull drops the missing side: index 0 yields only index 1.
    val neighborIds = listOfNotNull(
        sortedItems.getOrNull(focusedIndex - 1)?.id,
        sortedItems.getOrNull(focusedIndex + 1)?.id
    )
    val neighbors = neighborIds.mapNotNull { entry ->
        images[entry]
    }
    val posterUrls = neighbors.map { it.backdropUrl }
    ImagePrefetcher.prefetch(context, posterUrls, cardImageSize)
    val neighborHqUrls = neighbors.map { it.backdropOriginalUrl }
    // A null size skips this pass.
    if (hqBackdropSize != null) {
        ImagePrefetcher.prefetch(context, neighborHqUrls, hqBackdropSize)
    }
}
