/*
 * Renders one lazy-list entry. A present HomeMetaItem becomes a hero section that receives the
 * neighbour and label flags. A null item becomes a full-width spacer of OpenCardUi.placeholderSize
 * height, so the list still holds a slot of that size.
 */
package app.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralvonia.tv.data.home.HomeMetaItem
import androidx.compose.foundation.lazy.LazyItemScope

internal class GridItemContent(
    private val item: HomeMetaItem?,
    private val hasPrevious: Boolean,
    private val hasNext: Boolean,
    private val showLabel: Boolean
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        if (item != null) {
            OpenCardUi.heroSection(item, hasPrevious, hasNext, showLabel)
        } else {
            // Empty placeholder when there is no item
            Spacer(Modifier.fillMaxWidth(1f).height(OpenCardUi.placeholderSize))
        }
    }
}
