@file:JvmName("MobileGridKt")

package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvonia.tv.R
import com.ralvonia.tv.data.home.HomeMetaItem

/** Poster size of the small cards of the phone rows (2:3). */
@JvmField
val smallPosterSize = CatalogPosterDp(104f, 156f)

/** Poster size of the phone grids on a wide screen (tablets, landscape). */
private val widePosterSize = CatalogPosterDp(140f, 210f)

/** A layout at least 600 dp wide counts as wide: more grid columns, bigger posters. */
@Composable
fun isWideLayout(): Boolean = LocalConfiguration.current.screenWidthDp >= 600

/** Poster size of the phone grids for the current width. */
@Composable
fun mobilePosterDp(): CatalogPosterDp = if (isWideLayout()) widePosterSize else smallPosterSize

private val ChipShape = RoundedCornerShape(50)

/**
 * A pill with a label, as used by the home tab chips of the phone: selected ones take the content
 * colour as fill, with a dark label on it.
 */
@JvmName("ContentBlock")
@Composable
fun ContentBlock(
    label: String,
    modifier: Modifier,
    backgroundColor: Color,
    contentColor: Color,
    borderColor: Color,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier
            .clip(ChipShape)
            .background(if (selected) contentColor else backgroundColor)
            .border(1.dp, borderColor, ChipShape)
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (selected) Color.Black else contentColor,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            maxLines = 1,
        )
    }
}

/** The chip of the phone hero that opens the catalog picker. */
@Composable
fun MobileHeroCategoriesChip(onClick: () -> Unit) {
    ContentBlock(
        "Categories \u25BE",
        Modifier,
        Color.White.copy(alpha = 0.08f),
        Color.White,
        Color.White.copy(alpha = 0.35f),
        false,
        onClick,
    )
}

/**
 * A button of the phone hero: an icon and a text on containerColor; accentColor draws its outline.
 */
@JvmName("MobileHeroPortraitCtaButton")
@Composable
fun MobileHeroPortraitCtaButton(
    text: String,
    icon: ImageVector,
    containerColor: Color,
    contentColor: Color,
    accentColor: Color,
    onClick: () -> Unit,
) {
    Row(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(containerColor)
            .border(1.dp, accentColor, RoundedCornerShape(10.dp))
            .clickable { onClick() }
            .padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(icon, contentDescription = null, tint = contentColor, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(text, color = contentColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

/**
 * The hero card of the phone home: the poster of item in portrait, faded into gradientColor at the
 * bottom, with its title and facts. Tapping it opens the title (onOpen), the "More" button under it
 * runs onMore; enabled turns the taps off while the hero changes.
 */
@JvmName("MobileHeroCard")
@Composable
fun MobileHeroCard(
    item: HomeMetaItem,
    gradientColor: Color,
    enabled: Boolean,
    onOpen: () -> Unit,
    onMore: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF202024))
                .clickable(enabled = enabled) { onOpen() }
        ) {
            AsyncImage(
                model = item.posterUrl ?: item.backdropUrl,
                contentDescription = item.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(0.55f to Color.Transparent, 1f to gradientColor))
            )
            Column(
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (!item.logoUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = item.logoUrl,
                        contentDescription = item.title,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.height(64.dp).fillMaxWidth(0.7f),
                    )
                } else {
                    Text(
                        item.title,
                        color = Color.White,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                val facts = listOf(item.primaryGenre, item.secondaryGenre, item.year).filter { it.isNotBlank() }
                if (facts.isNotEmpty()) {
                    Spacer(Modifier.height(6.dp))
                    Text(facts.joinToString(" \u2022 "), color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        ContentBlock("More", Modifier, Color.White.copy(alpha = 0.08f), Color.White, Color.White.copy(alpha = 0.35f), false, { if (enabled) onMore() })
    }
}

/**
 * The top bar of the phone home and watchlist: the app name and a search button over the status
 * bar. It takes the hero colour as the list scrolls (scrollProgress 0 at the top, 1 once the hero
 * has scrolled away); without a hero it is transparent until the list scrolls.
 */
@JvmName("MobileHeroTopBar")
@Composable
fun MobileHeroTopBar(
    onOpenSearch: () -> Unit,
    gradientColor: Color,
    heroVisible: Boolean,
    scrollProgress: () -> Float,
) {
    val progress = scrollProgress().coerceIn(0f, 1f)
    val base = if (heroVisible) gradientColor else Color.Black
    Row(
        Modifier
            .fillMaxWidth()
            .background(base.copy(alpha = 0.92f * progress))
            .statusBarsPadding()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.app_name), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.weight(1f))
        Box(
            Modifier
                .clip(ChipShape)
                .background(Color.White.copy(alpha = 0.12f))
                .clickable { onOpenSearch() }
                .padding(horizontal = 14.dp, vertical = 6.dp)
        ) {
            Text("Search", color = Color.White, fontSize = 14.sp)
        }
    }
}
