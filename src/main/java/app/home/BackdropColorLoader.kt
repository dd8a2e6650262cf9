/*
 * Loads a colour for a home item's image, using the backdrop URL and falling back to the poster
 * URL, then writes the result into the given Compose state.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.ralvonia.tv.data.home.HomeMetaItem
import app.imageload.ImageDefaults

class BackdropColorLoader(
    private val context: Context,
    private val item: HomeMetaItem?,
    private val state: MutableState<Color>,
) {
    suspend fun load() {
        val dominant = ImageDefaults.placeholderOrLoad(context, item?.backdropUrl ?: item?.posterUrl)
        state.value = dominant
    }
}
