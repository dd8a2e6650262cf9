/*
 * Draws one lazy cell from its index. A SpacerEntry cell shows the view-more poster, and a video
 * or preview cell shows a PosterCard with optional progress and a watched mark. progressList is
 * read at the same index as tvItems, so the two lists must line up; getOrNull leaves progress null
 * when progressList is shorter.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.home.CwPosterOverlay

private class GridItemContent2(
    private val tvItems: List<EmptyMarker>,
    private val showProgress: Boolean,
    private val progressList: List<CwPosterOverlay>,
    private val gridState: PosterSizes,
    private val watchedIds: State<Set<Any?>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val unit = tvItems[index]
        val isSeeAll = unit is SpacerEntry
        val item = when (unit) {
            is VideoCellKey -> unit.item
            is PreviewCellKey -> unit.item
            is SpacerEntry -> null
        }
        if (isSeeAll) OpenCardUi.viewMorePoster()
        else {
            if (item == null) return
            val progress = if (showProgress) progressList.getOrNull(index) else null
            // isWatched needs the item's tmdbId in watchedIds and a type that is blank or "movie",
            // ignoring case and surrounding whitespace. For example, " Movie " counts and "tv"
            // never does.
            OpenCardUi.PosterCard(
                title = item.title, posterUrl = item.posterUrl,
                progress = progress?.progressFraction, seasonEpisode = progress?.seasonEpisodeTag,
                isWatched = watchedIds.value.contains(item.tmdbId) && item.type.let { type ->
                    type.isBlank() || type.equals("movie", ignoreCase = true) ||
                        type.trim { it <= ' ' }.equals("movie", ignoreCase = true)
                },
                posterWidth = gridState.poster,
            )
        }
    }
}
