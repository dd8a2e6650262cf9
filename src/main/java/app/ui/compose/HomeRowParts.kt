package app.ui.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.SectionRequest
import coil.compose.AsyncImage
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The phone home row's style (HomeSectionRow): its title and the spacing of its cards.
/** The row title's style, built from the theme by the first row drawn and kept for the others. */
var metaTextStyle: TextStyle? = null
val metaFontSize = 17.sp
val metaColor = Color.White
/** Space between a row's title and its cards. */
val sectionSpacing = Arrangement.spacedBy(8.dp)
/** The cards' padding at the row's ends. */
val certificateShape = PaddingValues(horizontal = 16.dp)
/** Space between a row's cards. */
val runtimeShape = Arrangement.spacedBy(10.dp)

/** A phone row card's lazy key (kind 2: the item's id) or content type (kind 3; kind 19, a search recommendations grid poster's) by index. */
class ItemKeyLambda(private val items: List<HomeMetaItem>, private val kind: Int) : (Int) -> Any {
    override fun invoke(index: Int): Any = if (kind == 2) items[index].id else "poster"
}

/**
 * A phone home row's load effect: a row of [catalogFilter]'s feed that shows with no items yet asks
 * [viewModel] for its rows around it. [watchHistory] (the profile's continue watching) is one of the
 * keys it is rebuilt on; [completion] is the slot of R8's suspend lambda, null from the row.
 */
fun ProfileDataContinuation(
    catalogFilter: SectionRequest?,
    watchHistory: List<HomeMetaItem>,
    viewModel: HomeViewModel,
    section: HomeSection,
    completion: Continuation<Unit>?,
): suspend CoroutineScope.() -> Unit = {
    if (catalogFilter != null && section.items.isEmpty() && viewModel.findCatalogEntry(catalogFilter, section.id) != null) {
        viewModel.requestSectionsAround(catalogFilter, 0, prioritySectionId = section.id)
    }
}

/** The view-more card at the end of a phone row that holds more than it shows: poster sized, it opens the row. */
@Composable
fun GridEntryCard(size: CatalogPosterDp, onClick: () -> Any?) {
    Box(
        Modifier
            .size(size.width.dp, size.height.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF2C2C32))
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text("View more", color = Color.White, fontSize = 13.sp)
    }
}

/**
 * A phone row's poster card with its title under it: a continue-watching card shows its progress as a
 * bar, a series' season and episode (such as "S2:E5") and, for a watched film, a check.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MobilePosterCard(
    size: CatalogPosterDp,
    item: HomeMetaItem,
    progress: Float?,
    seasonEpisode: String?,
    watched: Boolean,
    onClick: () -> Any?,
    onLongClick: (() -> Any?)?,
) {
    Column(
        Modifier
            .width(size.width.dp)
            .combinedClickable(onLongClick = onLongClick?.let { { it() } }, onClick = { onClick() })
    ) {
        Box(
            Modifier
                .size(size.width.dp, size.height.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF202024))
        ) {
            AsyncImage(
                model = item.posterUrl,
                contentDescription = item.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            if (seasonEpisode != null) {
                Text(
                    seasonEpisode,
                    color = Color.White,
                    fontSize = 11.sp,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(6.dp)
                        .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                )
            }
            if (watched) {
                Icon(
                    Icons.Filled.Check,
                    contentDescription = null,
                    tint = Color.Black,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .size(18.dp)
                        .background(Color.White, CircleShape),
                )
            }
            if (progress != null) {
                Box(
                    Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .height(3.dp)
                        .background(Color.White.copy(alpha = 0.3f))
                ) {
                    Box(Modifier.fillMaxWidth(progress).fillMaxHeight().background(Color(0xFFE53935)))
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        Text(
            item.title,
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
