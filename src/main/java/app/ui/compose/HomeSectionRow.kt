/*
 * Renders one home section as a bold title above a horizontal lazy row. For the section at the
 * given index, it picks how many items to show, trims the list, runs ProfileDataContinuation in a
 * LaunchedEffect and builds a remembered HomeRowContent to fill the row. The title style is kept
 * in the shared metaTextStyle, which the first composition fills.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import app.home.SectionRequest
import app.home.TmdbMovieDiscover
import app.home.TmdbTvDiscoverCategory
import app.screens.NavigationState
import app.theme.AppFonts
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import org.json.JSONObject

class HomeSectionRow(
    private val sections: List<HomeSection>,
    private val catalogFilter: SectionRequest?,
    private val watchHistory: List<HomeMetaItem>,
    private val viewModel: HomeViewModel,
    private val showAll: Boolean,
    private val titleState: State<List<JSONObject>>,
    private val subtitleState: State<List<JSONObject>>,
    private val isTablet: Boolean,
    private val focusState: State<String>,
    private val cardStyle: CatalogPosterDp,
    private val watchedIds: Set<Int>,
    private val selectedState: State<(HomeMetaItem) -> Unit>,
    private val pressedState: State<(HomeMetaItem) -> Unit>,
    private val viewMoreState: State<(NavigationState, HomeSection) -> Unit>,
    private val onViewMore: NavigationState,
    private val scrollStateHolder: MutableState<HomeMetaItem?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    // The entry a lazy list calls (Function4's bridge, which the Compose compiler makes for no class).
    fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        (@Composable { invoke(p1 as LazyItemScope, (p2 as Number).toInt()) } as (Composer, Int) -> Unit)(p3 as Composer, 1)
        return Unit
    }

    @Composable override operator fun invoke(scope: LazyItemScope, index: Int) {
        val section = sections[index]
        // With no filter the lookup is skipped and catalogEntry stays null, so the limit is 30.
        val catalogEntry = catalogFilter?.let { viewModel.findCatalogEntry(it, section.id, showAll) }
        // Discover catalogs show fewer items before the view-more card
        val viewMoreLimit = when {
            // With a discover entry, a section of 25 items shows 19 plus a view-more card. Without
            // one, it shows all 25.
            catalogFilter != null && (catalogEntry is TmdbTvDiscoverCategory || catalogEntry is TmdbMovieDiscover) -> 19
            else -> 30
        }
        // The test is strictly greater: exactly 30 items under a limit of 30 show all of them and
        // no card.
        val showViewMore = section.items.size > viewMoreLimit
        val visibleItems = remember(section.items, viewMoreLimit) {
            section.items.take(viewMoreLimit)
        }
        // True only for the continue_watching row. It reaches HomeRowItemContent as isTmdbEnabled,
        // so only that row gets progress overlays and the long press.
        val centerCw = section.id == "continue_watching"
        // The block is rebuilt when the filter, the history, the section or the view model
        // changes.
        val effect = remember(catalogFilter, watchHistory, section, viewModel) {
            ProfileDataContinuation(catalogFilter, watchHistory, viewModel, section, null)
        }

        // Restarts, cancelling the earlier run, only when the filter or the section id changes. A
        // new effect on its own does not restart it, so the running block is the one captured when
        // it started.
        LaunchedEffect(catalogFilter, section.id, effect)

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = sectionSpacing,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title style is built once and cached for all rows
            var titleStyle = metaTextStyle
            // Only the first composition builds the style, from the theme in effect then. Later
            // rows, and any later theme change, reuse it.
            if (titleStyle == null) {
                titleStyle = MaterialTheme.typography.titleSmall.copy(fontSize = metaFontSize, fontWeight = FontWeight.Bold, fontFamily = AppFonts.fontFamily)
                metaTextStyle = titleStyle
            }
            Text(section.title, modifier = Modifier.padding(horizontal = 16.dp), color = metaColor, style = titleStyle)
            // The content is remembered on the values it shows, so HomeRowContent is rebuilt only
            // when one of them changes.
            LazyRow(
                contentPadding = certificateShape,
                horizontalArrangement = runtimeShape,
                content = remember(
                    visibleItems,
                    centerCw,
                    titleState,
                    subtitleState,
                    isTablet,
                    focusState,
                    cardStyle,
                    watchedIds,
                    selectedState,
                    pressedState,
                    showViewMore,
                    section,
                    viewMoreState,
                    onViewMore,
                ) {
                    // Arguments go by position: centerCw fills isFirstRow, selectedState and
                    // pressedState fill titleState and posterState, titleState and subtitleState
                    // fill ratingState and progressState, and scrollStateHolder fills
                    // selectedState.
                    HomeRowContent(
                        visibleItems,
                        showViewMore,
                        section,
                        centerCw,
                        isTablet,
                        cardStyle,
                        watchedIds,
                        selectedState,
                        pressedState,
                        titleState,
                        subtitleState,
                        focusState,
                        scrollStateHolder,
                        viewMoreState,
                        onViewMore,
                    )
                },
            )
        }
    }
}
