/*
 * Watches the focused profile id and reruns the neighbour image prefetch each time it changes to a
 * non-null value.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.filterNotNull
import app.home.Profile
import coil.size.Size
import kotlinx.coroutines.flow.collectLatest

/** Сбор изменений выбранного профиля и префетч изображений для него и соседних карточек. */
suspend fun CollectScrollStateEffect(
    selectedFocusId: MutableState<String?>,
    sortedItems: List<Profile>,
    images: Map<String, ProfilePickerBackdropItem>,
    context: Context,
    cardImageSize: Size,
    hqBackdropSize: Size?,
    logoSize: Size
) {
    // collectLatest cancels a prefetch still running, including its pause, when focus moves again,
    // so only the latest id gets past the pause.
    snapshotFlow { selectedFocusId.value }.filterNotNull().collectLatest { id ->
        PrefetchImagesEffect(sortedItems, images, context, cardImageSize, hqBackdropSize, logoSize, id)
    }
}
