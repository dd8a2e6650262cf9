/*
 * A reusable (HomeMetaItem) -> Unit that selects the clicked item with the stored autoPlay and
 * source, then opens its details. It matches the lambda in VideoDetailsRouteComposable.
 */
package app.home

import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel
import androidx.navigation.NavHostController

class VideoItemClickHandler(
    private val viewModel: VideoDetailsViewModel,
    private val autoPlay: Boolean,
    private val source: String,
    private val navController: NavHostController,
    private val kind: Int
) : (HomeMetaItem) -> Unit {

    override fun invoke(item: HomeMetaItem) {
        viewModel.selectVideoItem(item, autoPlay, source)
        openVideoDetails(navController, item)
    }
}
