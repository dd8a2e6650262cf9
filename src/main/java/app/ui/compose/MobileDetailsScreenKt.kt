/*
 * Renders the mobile details page for a movie or show from the view model's UI state, merging the
 * item's own fields with its extra metadata and preferring the extra metadata's text when the app
 * language is not English. MobileDetailsScreen reads the view model and several shared store flows
 * (progress, watchlists, watched history) on each recomposition and derives what to show from
 * them. It then builds a LazyColumn of hero, header, cast, collection and season/episode rows, and
 * stacks overlays above that list by zIndex. Playback goes through the launcher from
 * rememberDetailsPlayLauncher, whose resolving flag dims the screen and disables the play buttons.
 * A single BackHandler closes overlays in a fixed order before leaving, watchlist toggles update
 * the screen at once and roll back on failure, and the smaller composables keep only local UI
 * flags.
 */
@file:JvmName("MobileDetailsScreenKt")

package app.ui.compose

import android.support.v4.media.session.TraktWatchedBadge
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.widget.Toast
import app.autoplay.DetailsBackgroundScrapeEffect
import app.autoplay.EpisodeStillOrBackdropImage
import app.autoplay.GenericPickerOption
import app.autoplay.rememberDetailsPlayLauncher
import app.home.AppStateHolder
import app.home.CatalogStore
import app.home.StartupProfilePrefs
import app.home.ThirdPartySources
import app.home.findMatchingItem
import app.home.parseProgressState
import app.ixrivo.ProfileRegistry
import app.json.DialogScreens
import app.json.GenericOptionPickerDialog
import app.json.MediaUtils
import app.playback2.WatchedHistoryCache
import app.screens.WatchedToggleJob
import app.screens.isInSyncedWatchlist
import app.sync.MediaSyncHelper
import app.theme.AppFonts
import app.tmdb.TmdbCastMember
import app.tmdb.TmdbEpisodeRow
import app.toast.ActionModal
import app.toast.ActionOption
import app.trakt.WatchedHistory
import app.trakt2.TraktProfileRegistry
import coil.compose.AsyncImage
import coil.imageLoader
import coil.request.ImageRequest
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.screens.MoreEpisodesViewModel
import com.ralvonia.tv.screens.VideoDetailsViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Builds the toast text for a watchlist toggle; with a null or blank title it reads e.g. "Added to
 * watchlist", and with the title "Foo" it reads "Failed to remove from Foo watchlist".
 */
fun watchlistMessage(title: String?, success: Boolean, removing: Boolean): String {
    // The label is reused by all four branches, so only the verb phrase differs between success
    // and failure.
    val label = if (title.isNullOrBlank()) "watchlist" else "${title} watchlist"
    return if (success) {
        if (removing) "Removed from $label" else "Added to $label"
    } else {
        if (removing) "Failed to remove from $label" else "Failed to add to $label"
    }
}

/**
 * Formats a minute count as hours and minutes, e.g. 135 gives "2h 15m", 120 gives "2h" and 45
 * gives "45m".
 */
fun formatRuntime(minutes: Int): String {
    // Zero or negative runtimes give an empty string, which callers treat as "show nothing".
    if (minutes <= 0) return ""
    val hours = minutes / 60
    val mins = minutes % 60
    // Zero parts are dropped, so whole hours never show a trailing "0m".
    return when {
        hours > 0 && mins > 0 -> "${hours}h ${mins}m"
        hours > 0 -> "${hours}h"
        else -> "${mins}m"
    }
}

// ─── Colors ───
// Progress fill and loading indicator
private val progressColor = Color(0xFF1498FE)
// Unfilled part of the resume progress bar
private val progressTrackColor = Color(0x441498FE)
/**
 * The white tints differ only in alpha, from secondary text at 0.8 down to dividers at 0.12.
 */
private val dimTextColor = Color.White.copy(alpha = 0.5f)
private val secondaryTextColor = Color.White.copy(alpha = 0.8f)
private val faintColor = Color.White.copy(alpha = 0.25f)
private val dividerColor = Color.White.copy(alpha = 0.12f)

// ─── Dimensions ───
private val actionSpacing = 2.dp
/**
 * Caps each action column so a two-line label wraps instead of widening the row.
 */
private val actionMaxWidth = 96.dp
private val smallPadding = 10.dp
private val titleHorizontalPadding = 30.dp
private val bottomSpacing = 26.dp
// Upward offset of the header content over the hero when a logo is shown
private val heroHeight = 228.dp
// Upward offset of the header content over the hero when only a text title is shown
private val heroOffset = 198.dp
private val iconSize = 60.dp
private val titleHeight = 150.dp
/**
 * Fixed height of the hero image; the header item is then pulled up over its lower part by
 * titleOffset.
 */
private val heroBannerHeight = 470.dp
/**
 * Height given to the logo image inside the taller fixed title slot.
 */
private val titleSlotHeight = 118.dp
private val textSpacing = 14.dp
/**
 * Used as the action column's minimum height, which leaves room for the label below the icon.
 */
private val columnPadding = 44.dp
// Action labels sit below the icon
private val actionLabelOffset = bottomSpacing

// ─── Shapes ───
private val chipShape = RoundedCornerShape(4.dp)
/**
 * Corner shapes for the rating border, play button, episode thumbnails, resume button and round
 * back button.
 */
private val ratingShape = RoundedCornerShape(3.dp)
private val playButtonShape = RoundedCornerShape(8.dp)
private val thumbnailShape = RoundedCornerShape(6.dp)
private val resumeButtonShape = RoundedCornerShape(6.dp)
private val backButtonShape = RoundedCornerShape(25.dp)

// The upper part of the hero stays unfaded
private val heroFadeStops = arrayOf(0f to Color.Transparent, 0.4f to Color.Transparent)

/**
 * Text style for the title when no logo is shown; the blurred black shadow keeps it readable over
 * bright hero images.
 */
private val titleTextStyle = TextStyle(
    fontSize = 36.sp,
    fontFamily = AppFonts.fontFamily,
    shadow = Shadow(color = Color.Black, offset = Offset(-1f, 1f), blurRadius = 10f),
    textAlign = TextAlign.Start,
    lineHeight = 42.sp
)

/**
 * One icon-over-label action: the whole box is the tap target, the icon is pinned to the top
 * centre and the label is pushed down by actionLabelOffset.
 */
@Composable
fun ActionColumn(
    content: @Composable () -> Unit,
    text: String,
    onAction: () -> Unit
) {
    // The minimum height keeps the box tall enough to contain the offset label, so taps on the
    // label still reach this clickable.
    Box(
        modifier = Modifier
            .widthIn(max = actionMaxWidth)
            .heightIn(min = columnPadding)
            .simpleClickable(onAction)
            .padding(horizontal = 2.dp)
    ) {
        Box(modifier = Modifier.align(Alignment.TopCenter)) {
            content()
        }
        // The label spans the column width and is capped at two lines with an ellipsis.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = actionLabelOffset),
            color = dimTextColor,
            fontSize = 8.sp,
            fontFamily = AppFonts.fontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 9.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

@Composable
fun ActionsRow(
    inLibrary: Boolean,
    text: String?,
    onAction: () -> Unit,
    onTrailer: (String) -> Unit
) {
    // The row is centred, so with one action it sits in the middle and with two they sit side by
    // side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The watchlist action shows a check and "Remove" when the item is already listed, and a
        // plus and "Add" otherwise.
        ActionColumn(
            content = {
                Icon(
                    imageVector = if (inLibrary) Icons.Filled.Check else Icons.Filled.Add,
                    contentDescription = null,
                    tint = Color.White
                )
            },
            text = if (inLibrary) "Remove from Watchlist" else "Add to Watchlist",
            onAction = onAction
        )

        // text is the trailer URL; the trailer action appears only when one exists and hands that
        // URL back through onTrailer.
        if (text != null) {
            Spacer(modifier = Modifier.width(actionSpacing))
            ActionColumn(
                content = {
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = null,
                        tint = Color.White
                    )
                },
                text = "Play Trailer",
                onAction = { onTrailer(text) }
            )
        }
    }
}

@Composable
fun HeroBanner(
    imageUrl: String?,
    backdropColor: Color,
    title: String
) {
    // The gradient is transparent through the top 40 percent, reaches 80 percent of the page
    // colour at 70 percent and the full colour at the bottom, so the image blends into the page;
    // it is rebuilt only when the colour changes.
    val fade = remember(backdropColor) {
        Brush.verticalGradient(
            *heroFadeStops,
            0.7f to backdropColor.copy(alpha = 0.8f),
            1f to backdropColor
        )
    }
    // Clipping keeps the cropped image from drawing outside the fixed hero height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(heroBannerHeight)
            .clip(RectangleShape)
    ) {
        // A null URL leaves the image area empty and only the gradient over the background is
        // visible.
        AsyncImage(
            model = imageUrl,
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Drawn after the image, so the gradient overlays it.
        Box(modifier = Modifier.fillMaxSize().background(fade))
    }
}

@Composable
fun MetadataRow(
    year: String,
    certificate: String,
    runtime: Int,
    rating: Float
) {
    // Each metadata piece is added only when it has a value, and spacedBy keeps a 15 dp gap only
    // between pieces that are present.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (year.isNotEmpty()) {
            Text(
                text = year,
                color = dimTextColor,
                fontSize = 14.sp,
                fontFamily = AppFonts.fontFamily,
                lineHeight = 14.sp
            )
        }
        // The certificate is drawn as a small bordered chip; font padding is turned off so the
        // tight line height centres the text inside it.
        if (certificate.isNotEmpty()) {
            Text(
                text = certificate,
                modifier = Modifier
                    .clip(chipShape)
                    .background(dividerColor, chipShape)
                    .border(1.dp, faintColor, chipShape)
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                style = TextStyle(
                    color = dimTextColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily,
                    lineHeight = 10.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
        }
        // formatRuntime returns an empty string for zero or negative minutes, which hides the
        // runtime entry.
        val runtimeText = formatRuntime(runtime)
        if (runtimeText.isNotEmpty()) {
            Text(
                text = runtimeText,
                color = dimTextColor,
                fontSize = 14.sp,
                fontFamily = AppFonts.fontFamily,
                lineHeight = 14.sp
            )
        }

        // A rating of zero or less is treated as missing.
        if (rating > 0) {
            // Rounded to one decimal, e.g. 7.46 shows as "7.5", using the device's default locale
            // for the decimal mark.
            Text(
                text = "%.1f".format(rating),
                modifier = Modifier
                    .border(1.dp, faintColor, ratingShape)
                    .padding(horizontal = 4.dp),
                color = dimTextColor,
                fontSize = 12.sp,
                fontFamily = AppFonts.fontFamily,
                lineHeight = 12.sp
            )
        }
    }
}

@Composable
fun MobileCastListModal(
    cast: List<TmdbCastMember>,
    onDismiss: () -> Unit,
    onSelect: (TmdbCastMember) -> Unit
) {
    // Turning off the platform default width and window decor fitting lets the dialog fill the
    // whole screen, behind the system bars as well.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        // The near-opaque black background hides the details page behind the full list.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.92f))
                .padding(20.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Cast",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontFamily = AppFonts.fontFamily
                )
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .simpleClickable(onDismiss),
                    tint = Color.White
                )
            }
            // Lazy, so long casts compose only the visible names; tapping a name hands that person
            // to onSelect.
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                items(cast) { person ->
                    Text(
                        text = person.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .simpleClickable { onSelect(person) }
                            .padding(vertical = 12.dp),
                        color = Color.White,
                        fontSize = 15.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }
        }
    }
}

@Composable
fun MobileDetailsEpisodeRow(
    episode: TmdbEpisodeRow,
    imageUrl: String?,
    selected: Boolean,
    onClick: () -> Unit,
    onToggleWatched: () -> Unit
) {
    // Local flag for the long-press menu; it lives with this row, so each episode has its own menu
    // state.
    var menuOpen by remember { mutableStateOf(false) }
    val episodeNumber = episode.episodeNumber
    // Tap plays the episode and long press opens the menu; keying on the episode number gives each
    // episode its own interaction source.
    val press = rememberPressModifiers(
        onClick = onClick,
        onLongClick = { menuOpen = true },
        key = episodeNumber
    )
    val airDate = episode.airDate
    // The air date is expected in ISO form; it is shown as day, short month and year in English,
    // and text that does not parse is shown unchanged.
    val formattedDate = if (airDate.isBlank()) "" else try {
        LocalDate.parse(airDate).format(DateTimeFormatter.ofPattern("d MMM, yyyy", Locale.ENGLISH))
    } catch (_: Exception) {
        airDate
    }
    // An episode is marked as not yet aired only when its date parses and is after today; a blank
    // or unparseable date counts as aired.
    val notYetAired = if (airDate.isNotBlank()) {
        try {
            LocalDate.parse(airDate).isAfter(LocalDate.now())
        } catch (_: Exception) {
            false
        }
    } else {
        false
    }
    // Zero or missing runtime gives an empty string and hides the runtime line.
    val runtimeText = formatRuntime(episode.runTimeMinutes)
    // A blank title falls back to "Episode " plus the number, e.g. "Episode 4".
    val title = episode.title.ifBlank { "Episode $episodeNumber" }

    // The press modifiers cover the whole row, including the overview below the thumbnail.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(press.second)
            .then(press.third)
            .padding(bottom = 22.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Fixed 148 dp width at 16:9, so every thumbnail has the same size whatever image
            // loads.
            Box(
                modifier = Modifier
                    .width(148.dp)
                    .aspectRatio(16f / 9f)
                    .clip(thumbnailShape)
            ) {
                // Gets the episode still and, as a second image, the page's poster or backdrop
                // URL.
                EpisodeStillOrBackdropImage(episode.stillImageUrl, imageUrl, episode.title, Modifier.fillMaxSize())
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(6.dp)
                        .clip(chipShape)
                        .background(Color.Black.copy(alpha = 0.55f), RectangleShape)
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = episodeNumber.toString(),
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFonts.fontFamily,
                        lineHeight = 15.sp
                    )
                }
                // selected carries the episode's watched state, so the badge marks watched
                // episodes.
                if (selected) {
                    TraktWatchedBadge(Modifier.align(Alignment.TopEnd).padding(6.dp))
                }
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
                // The spacer sits inside each condition, so a missing date or runtime leaves no
                // empty gap.
                if (formattedDate.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    // Unaired episodes get "(TBA)" after the date and an accent colour instead of
                    // the dim one.
                    Text(
                        text = if (notYetAired) "$formattedDate (TBA)" else formattedDate,
                        color = if (notYetAired) Color(0xFFFF9800) else dimTextColor,
                        fontSize = 12.sp,
                        fontFamily = AppFonts.fontFamily,
                        lineHeight = 15.sp
                    )
                }
                if (runtimeText.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = runtimeText,
                        color = dimTextColor,
                        fontSize = 12.sp,
                        fontFamily = AppFonts.fontFamily,
                        lineHeight = 15.sp
                    )
                }
            }
        }
        // The overview spans the full row width under the thumbnail and title and is cut to three
        // lines.
        if (episode.overview.isNotBlank()) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = episode.overview,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White.copy(alpha = 0.55f),
                fontSize = 13.sp,
                fontFamily = AppFonts.fontFamily,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }
    // The menu label follows the current watched state; choosing it closes the menu before
    // starting the toggle.
    if (menuOpen) {
        ActionModal(
            onDismiss = { menuOpen = false },
            actionItems = listOf(
                ActionOption(if (selected) "Mark as unwatched" else "Mark as watched") {
                    menuOpen = false
                    onToggleWatched()
                }
            )
        )
    }
}

@Composable
fun MobileDetailsScreen(
    viewModel: VideoDetailsViewModel,
    playerViewModel: PlayerViewModel,
    onBack: () -> Unit,
    onPlay: () -> Unit,
    onOpenPersonFilmography: (Int, String, String?) -> Unit,
    isCasting: Boolean
) {
    // uiState is the single source for the item, its extra metadata and whether the cast details
    // overlay is open.
    val uiState by viewModel.uiState.collectAsState()
    val item = uiState.item
    val infoPanelOpen = uiState.showCastDetailsOverlay
    var showInfoDialog by remember { mutableStateOf(false) }
    var showCastList by remember { mutableStateOf(false) }
    var showSeasonPicker by remember { mutableStateOf(false) }
    var showWatchedMenu by remember { mutableStateOf(false) }
    var showPlayOptions by remember { mutableStateOf(false) }
    var isResolving by remember { mutableStateOf(false) }
    // Obtained through the Compose viewModel() helper, so it lasts as long as the current
    // ViewModel store owner, not this composition.
    val moreEpisodesViewModel: MoreEpisodesViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
    val settings by AppStateHolder.uiStateFlow.collectAsState()
    // A blank language setting counts as "en", and the code is lowercased so that "EN" and "en"
    // compare equal.
    val language = remember(settings.settings.language) {
        settings.settings.language.ifBlank { "en" }.lowercase(Locale.ROOT)
    }
    // Localized metadata is preferred for any language other than English
    val preferLocalized = remember(language) { language != "en" }

    // When casting starts, the cast list and the cast details overlay are closed; both are also
    // kept hidden while casting is on.
    LaunchedEffect(isCasting) {
        if (isCasting) {
            showCastList = false
            viewModel.setCastDetailsOverlayVisible(false)
        }
    }

    // Only active while no item is loaded; once an item exists, the BackHandler further down takes
    // over.
    BackHandler(enabled = item == null) { onBack() }

    // With no item the screen shows a placeholder and returns early, so nothing below is composed.
    if (item == null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "No video selected", color = Color.White)
        }
        return
    }

    val details = uiState.additionalMeta
    // Takes the item's certificate if it is non-empty, otherwise the metadata's certification,
    // otherwise an empty string, which hides the chip.
    val certificate = formatCertificate(
        item.certificate.ifEmpty { null } ?: details?.certification?.ifEmpty { null } ?: ""
    )
    // The item's runtime wins when positive; the metadata runtime is the fallback, and 0 means
    // unknown.
    val runtimeMin = when {
        item.runTimeMinutes > 0 -> item.runTimeMinutes
        details != null && details.runtimeMinutes > 0 -> details.runtimeMinutes
        else -> 0
    }
    // An empty genre list and missing metadata both end up as an empty list.
    val genres = details?.genres?.ifEmpty { null } ?: emptyList()
    val landscape = isLandscape()
    // Blank URLs count as missing, so the item's backdrop is used first and then the metadata
    // backdrop.
    val resolvedBackdrop = item.backdropUrl?.takeUnless { it.isBlank() } ?: details?.backdropUrl?.takeUnless { it.isBlank() }
    // In portrait with no backdrop at all, the poster (item's, then metadata's) is used as the
    // backdrop instead; in landscape a missing backdrop stays null.
    val backdropUrl = if (landscape || resolvedBackdrop != null) {
        resolvedBackdrop
    } else {
        item.posterUrl?.takeUnless { it.isBlank() } ?: details?.posterUrl?.takeUnless { it.isBlank() }
    }
    // The hero prefers this poster in portrait; in landscape it is the same as the resolved
    // backdrop.
    val heroPosterUrl = if (landscape) resolvedBackdrop else item.posterUrl?.takeUnless { it.isBlank() }

    // With a non-English language and a non-blank metadata title, that title is shown; otherwise
    // the item's trimmed title.
    val title = remember(item.title, details?.title, preferLocalized) {
        val original = item.title.trim()
        val localized = details?.title?.trim() ?: ""
        if (preferLocalized && localized.isNotEmpty()) localized else original
    }
    // Operator precedence makes this "(preferLocalized and localized non-empty) or original
    // empty", so an empty item overview always falls back to the metadata overview, which may also
    // be empty.
    val overview = remember(item.overview, details?.overview, preferLocalized) {
        val original = item.overview.trim()
        val localized = details?.overview?.trim() ?: ""
        if (preferLocalized && localized.isNotEmpty() || original.isEmpty()) localized else original
    }
    val cast = details?.castMembers ?: emptyList()
    // The item's logo is kept unless a non-English language is set and the metadata logo exists;
    // if the item has no logo, the metadata logo (possibly null) is used.
    val logoUrl = remember(item.logoUrl, details?.logoUrl, preferLocalized) {
        val original = item.logoUrl?.takeUnless { it.isBlank() }
        val localized = details?.logoUrl?.takeUnless { it.isBlank() }
        if ((!preferLocalized || localized == null) && original != null) original else localized
    }
    // A non-blank trailer key is turned into a full web video URL that is later opened through the
    // URI handler.
    val trailerUrl = details?.trailerKey?.takeUnless { it.isBlank() }?.let { "https://www.youtube.com/watch?v=$it" }
    val collectionName = details?.collectionName?.takeUnless { it.isBlank() }
    val collectionId = details?.collectionId?.takeIf { it > 0 }
    // isTv is an exact comparison, so only the lowercase "tv" type gets seasons, episodes and
    // episode-based progress.
    val isTv = item.type == "tv"
    val seasonMap = details?.seasonEpisodeCounts ?: emptyMap()
    // Season 0 and negative keys are dropped and the rest sorted, e.g. keys {0, 3, 1} give [1, 3].
    val seasonNumbers = remember(seasonMap) { seasonMap.keys.filter { it > 0 }.sorted() }
    // The picker options use the season number as the id, which is parsed back when a season is
    // chosen.
    val seasonOptions = remember(seasonNumbers) {
        seasonNumbers.map { GenericPickerOption(it.toString(), "Season $it") }
    }

    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val providers by ThirdPartySources.thirdPartyFlow.collectAsState()
    val movieProgress by CatalogStore.progressFlow.collectAsState()
    val episodeProgress by CatalogStore.continueWatchingFlow.collectAsState()
    val localWatchlist by CatalogStore.homeItemsFlow.collectAsState()
    val remoteWatchlist by CatalogStore.watchlistFlow.collectAsState()
    val profileId = StartupProfilePrefs.selectedProfile.value
    val accountState by ProfileRegistry.profileState.collectAsState()
    val trackingState by TraktProfileRegistry.profileState.collectAsState()
    val progressSyncEnabled = settings.features.isEnabledForProfile(profileId)
    val watchlistSync = settings.features.traktEnabled
    val historySync = settings.features.wetrakrEnabled

    // The extra keys make this check run again when the profile, the sync switches or the account
    // states change.
    val remoteWatchlistActive = remember(profileId, watchlistSync, historySync, accountState, trackingState) {
        MediaSyncHelper.isSyncEnabled(context.applicationContext, profileId)
    }
    // With sync active the synced watchlist decides; otherwise the item must match an entry in the
    // local list by tmdbId and by type.
    val inWatchlistDefault = remember(item.tmdbId, item.type, localWatchlist, remoteWatchlist, remoteWatchlistActive) {
        if (remoteWatchlistActive) {
            isInSyncedWatchlist(item, remoteWatchlist)
        } else {
            // Types are trimmed and lowercased and blank types count as "movie", so " TV " matches
            // "tv" and an empty type matches "movie".
            val type = item.type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
            localWatchlist.any { entry ->
                entry.tmdbId == item.tmdbId &&
                    entry.type.trim().lowercase(Locale.ROOT).ifBlank { "movie" } == type
            }
        }
    }
    // Holds the optimistic watchlist state after a toggle
    var watchlistOverride by remember(item.tmdbId, item.type) { mutableStateOf<Boolean?>(null) }
    // After a toggle the override holds the new state until the item changes; it is reset to null
    // for a different tmdbId or type.
    val inWatchlist = watchlistOverride ?: inWatchlistDefault

    // Progress is looked up only for positive tmdbIds of type movie or tv; the matching entry is
    // turned into season, episode and percent using the resolved runtime.
    val progressEntry = remember(item.tmdbId, item.type, movieProgress, episodeProgress, progressSyncEnabled, runtimeMin) {
        if (item.tmdbId > 0 && (item.type == "movie" || isTv)) {
            findMatchingItem(
                item.tmdbId, item.type, movieProgress, episodeProgress, progressSyncEnabled, profileId
            )?.let { parseProgressState(it, runtimeMin) }
        } else {
            null
        }
    }
    // For shows, a missing progress entry or missing values resume at season 1, episode 1; for
    // movies both stay null.
    val resumeSeason = if (isTv) progressEntry?.season ?: 1 else null
    val resumeEpisode = if (isTv) progressEntry?.episode ?: 1 else null

    // Recomputed when the profile, account states or sync switches change; it selects which
    // watched-history source is read.
    val watchedSyncActive = remember(profileId, accountState, trackingState, watchlistSync, historySync) {
        MediaSyncHelper.isSyncEnabled(context, profileId)
    }
    val watchedMovies by WatchedHistory.watchedMovieIds.collectAsState()
    val watchedEpisodes by WatchedHistory.watchedIdsFlow.collectAsState()
    val remoteWatchedMovies by WatchedHistoryCache.movieIds.collectAsState()
    val remoteWatchedEpisodes by WatchedHistoryCache.episodeIds.collectAsState()
    // For a show this reports whether the resume episode is watched, not the whole show; for a
    // movie it checks the tmdbId.
    val isWatched = remember(
        isTv, item.tmdbId, item.type, watchedSyncActive, resumeSeason, resumeEpisode,
        watchedMovies, watchedEpisodes, remoteWatchedMovies, remoteWatchedEpisodes, profileId
    ) {
        if (isTv) {
            // Season and episode are forced to at least 1, so the key always names a real episode
            // slot, e.g. season 0 becomes 1.
            val key = WatchedHistory.episodeId(
                item.tmdbId,
                (resumeSeason ?: 1).coerceAtLeast(1),
                (resumeEpisode ?: 1).coerceAtLeast(1)
            )
            // When the check above is true, WatchedHistory's sets are read; otherwise the cache's
            // per-profile sets, where an unknown profile counts as nothing watched.
            if (watchedSyncActive) {
                key in watchedEpisodes
            } else {
                key in (remoteWatchedEpisodes[profileId] ?: emptySet())
            }
        } else if (watchedSyncActive) {
            item.tmdbId in watchedMovies
        } else {
            item.tmdbId in (remoteWatchedMovies[profileId] ?: emptySet())
        }
    }

    // The progress season is used only when it is positive and one of the listed seasons;
    // otherwise it is null.
    val progressSeason = remember(progressEntry, seasonNumbers) {
        progressEntry?.season?.takeIf { it > 0 && it in seasonNumbers }
    }
    // Keyed on the season list and progress season, so a manual pick is reset when either changes;
    // the start value is the progress season, then the first listed season, then 1.
    var selectedSeason by remember(seasonNumbers, progressSeason) {
        mutableIntStateOf(progressSeason ?: seasonNumbers.firstOrNull() ?: 1)
    }
    val playSeason = if (isTv) selectedSeason else null
    // The resume episode is used only in the season the progress belongs to, e.g. progress S2E5
    // with season 2 selected plays episode 5, and with season 3 selected plays episode 1.
    val playEpisode = if (isTv) {
        if (progressEntry != null && selectedSeason == progressEntry.season) {
            progressEntry.episode?.takeIf { it > 0 } ?: 1
        } else {
            1
        }
    } else {
        null
    }
    // Shows plain "Resume" for movies and for incomplete progress, and e.g. "Resume S2:E5" for a
    // show.
    val resumeLabel = remember(progressEntry, item.type) {
        if (progressEntry == null || !isTv || progressEntry.season == null || progressEntry.episode == null) {
            "Resume"
        } else {
            "Resume S${progressEntry.season}:E${progressEntry.episode}"
        }
    }
    val scope = rememberCoroutineScope()

    // The launcher gets callbacks for starting playback, showing the where-to-watch overlay,
    // reporting the resolving state and reading the IMDb id; the resolving callback drives
    // isResolving.
    val actions = rememberDetailsPlayLauncher(
        context,
        item,
        settings,
        providers.size,
        playerViewModel,
        details,
        { onPlay() },
        { showInfoDialog = true },
        { isResolving = it },
        { details?.imdbId }
    )

    // Back closes the topmost overlay before leaving the screen
    BackHandler {
        // Checked in order, so while a source is resolving Back cancels that first, then the two
        // action menus, dialogs and pickers, and only with nothing open does it leave the screen.
        when {
            // Cancelling through the launcher and clearing the flag together remove the dimmed
            // overlay at once.
            isResolving -> {
                actions.cancel()
                isResolving = false
            }
            showWatchedMenu -> showWatchedMenu = false
            showPlayOptions -> showPlayOptions = false
            showInfoDialog -> showInfoDialog = false
            showSeasonPicker -> showSeasonPicker = false
            showCastList -> showCastList = false
            infoPanelOpen -> viewModel.setCastDetailsOverlayVisible(false)
            else -> onBack()
        }
    }

    // fromStart passes 0L as the first launcher argument and normal play passes null; season and
    // episode are null for movies.
    val playEpisodeAction = remember(actions, playSeason, playEpisode) {
        { season: Int?, episode: Int?, fromStart: Boolean -> actions.invoke(if (fromStart) 0L else null, season, episode, null) }
    }

    val episodes by moreEpisodesViewModel.episodes.collectAsState()
    val episodesLoading by moreEpisodesViewModel.isLoading.collectAsState()
    val episodesError by moreEpisodesViewModel.error.collectAsState()
    // Uses the metadata IMDb id when non-blank, otherwise the item id if it starts with "tt" in
    // any case, else null.
    val imdbId = remember(details?.imdbId, item.id) {
        details?.imdbId?.takeUnless { it.isBlank() }
            ?: item.id.takeIf { it.startsWith("tt", ignoreCase = true) }
    }
    // Reloads the season's episodes whenever the item, the selected season, the enrichment switch,
    // the IMDb id, the season list or the language changes; movies load nothing.
    LaunchedEffect(
        item.tmdbId,
        selectedSeason,
        isTv,
        imdbId,
        settings.features.useCinemetaForEpisodeEnrichment,
        details?.seasonEpisodeCounts,
        settings.settings.language
    ) {
        // A blank language is sent as "en", the same default used for the language above.
        if (isTv) {
            moreEpisodesViewModel.loadEpisodes(item.tmdbId, selectedSeason, settings.features.useCinemetaForEpisodeEnrichment, imdbId, settings.settings.language.ifBlank { "en" })
        }
    }

    // Given the same season and episode that the play button would start.
    DetailsBackgroundScrapeEffect(
        details?.imdbId,
        item.type,
        playSeason,
        playEpisode,
        item.title,
        MediaUtils.isLikelyAnime(item, genres)
    )

    // Starts with the default dark colour so the page has a background before any image is
    // sampled.
    var backdropColor by remember { mutableStateOf(BackdropPalette.defaultColor) }
    // Runs again for each new backdrop URL; a missing URL or failed load puts the default colour
    // back.
    LaunchedEffect(backdropUrl) {
        backdropColor = BackdropPalette.extract(context, backdropUrl) ?: BackdropPalette.defaultColor
    }

    // Negative, so the header moves up over the bottom of the hero, by a different amount
    // depending on whether a logo is shown.
    val titleOffset = -(if (logoUrl != null) heroHeight else heroOffset)
    // Given to episode rows as their second image; falls back from the backdrop to the item poster
    // and then the metadata poster.
    val posterFallback = remember(backdropUrl, item.posterUrl, details?.posterUrl) {
        backdropUrl
            ?: item.posterUrl?.takeUnless { it.isBlank() }
            ?: details?.posterUrl?.takeUnless { it.isBlank() }
    }
    val listState = rememberLazyListState()
    // Episodes show unless there is an error or a load in progress with none yet, e.g. a reload
    // that still holds the old list keeps showing it.
    val showEpisodes = isTv && seasonNumbers.isNotEmpty() &&
        (!episodesLoading || episodes.isNotEmpty()) && episodesError == null

    // The page colour fills behind the list, so the hero gradient and the background meet in the
    // same colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backdropColor)
    ) {
        // The bottom content padding keeps the last episode row clear of the screen edge.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = 32.dp)
        ) {
            // In landscape the hero always uses the backdrop; in portrait it uses the item poster
            // and falls back to the backdrop.
            item {
                HeroBanner(
                    imageUrl = if (landscape) backdropUrl else heroPosterUrl ?: backdropUrl,
                    backdropColor = backdropColor,
                    title = title
                )
            }
            item {
                // The upward offset moves only where this item is drawn, not its measured height,
                // so the list keeps the space the header had before the offset.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = titleOffset)
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The title slot has a fixed height, so switching between logo and text does
                    // not shift the rows below it.
                    TitleSlot(logoUrl = logoUrl, title = title)
                    MetadataRow(
                        year = details?.year ?: "",
                        certificate = certificate,
                        runtime = runtimeMin,
                        rating = details?.rating?.toFloat() ?: 0f
                    )
                    // With progress the resume button shows the fill and its long press opens play
                    // options; without progress the plain play button's long press opens only the
                    // watched menu.
                    if (progressEntry != null) {
                        MobileProgressResumeButton(
                            progressPercent = progressEntry.progressPercent,
                            label = resumeLabel,
                            enabled = !isResolving,
                            onClick = { playEpisodeAction(playSeason, playEpisode, false) },
                            onLongClick = { showPlayOptions = true }
                        )
                    } else {
                        // Both buttons are disabled while a source is resolving, so taps cannot
                        // start a second launch.
                        MobilePrimarySolidButton(
                            enabled = !isResolving,
                            onClick = { playEpisodeAction(playSeason, playEpisode, false) },
                            onLongClick = { showWatchedMenu = true }
                        )
                    }
                    // The watchlist toggle flips the shown state at once, then saves or removes in
                    // the background.
                    ActionsRow(
                        inLibrary = inWatchlist,
                        text = trailerUrl,
                        onAction = {
                            val removing = inWatchlist
                            watchlistOverride = !removing
                            scope.launch {
                                // Removal goes through removeFromHistory and adding through
                                // saveToWatchlist, both passed whether sync is active.
                                val success = if (removing) {
                                    DialogScreens.removeFromHistory(context, item, remoteWatchlistActive, remoteWatchlist)
                                } else {
                                    DialogScreens.saveToWatchlist(context, item, remoteWatchlistActive, details, false)
                                }
                                // On failure the override goes back to the state before the tap,
                                // so the icon matches what is stored.
                                if (!success) watchlistOverride = removing
                                Toast.makeText(
                                    context,
                                    watchlistMessage(null, success, removing),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        },
                        onTrailer = { url -> uriHandler.openUri(url) }
                    )
                    // Tapping to expand is disabled while casting, and an open overview collapses
                    // when casting starts.
                    if (overview.isNotEmpty()) {
                        MobileExpandableOverview(
                            text = overview,
                            modifier = Modifier,
                            expandable = !isCasting
                        )
                    }
                }
            }
            // The whole cast section, header included, is left out when there are no cast members.
            if (cast.isNotEmpty()) {
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Cast",
                                modifier = Modifier.weight(1f),
                                color = Color.White,
                                fontSize = 16.sp,
                                fontFamily = AppFonts.fontFamily
                            )
                            // Opens the full cast dialog, which is shown only while not casting.
                            Text(
                                text = "See all",
                                modifier = Modifier.simpleClickable { showCastList = true },
                                color = dimTextColor,
                                fontSize = 13.sp,
                                fontFamily = AppFonts.fontFamily
                            )
                        }
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Tapping a name opens that person's titles with no third argument.
                            items(cast) { person ->
                                Text(
                                    text = person.name,
                                    modifier = Modifier.simpleClickable {
                                        onOpenPersonFilmography(person.id, person.name, null)
                                    },
                                    color = secondaryTextColor,
                                    fontSize = 13.sp,
                                    fontFamily = AppFonts.fontFamily
                                )
                            }
                        }
                    }
                }
            }
            // The collection line needs both a positive id and a non-blank name.
            if (collectionId != null && collectionName != null) {
                item {
                    Text(
                        text = collectionName,
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                        color = secondaryTextColor,
                        fontSize = 14.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }
            // The season header and the episode area appear only for shows with at least one
            // season above 0.
            if (isTv && seasonNumbers.isNotEmpty()) {
                item {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 20.dp, vertical = 12.dp)
                            .simpleClickable { showSeasonPicker = true },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Season $selectedSeason",
                            color = Color.White,
                            fontSize = 16.sp,
                            fontFamily = AppFonts.fontFamily
                        )
                        Icon(
                            imageVector = Icons.Filled.ArrowDropDown,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                }
                when {
                    // Each row's watched state uses the selected season and the same source choice
                    // as isWatched.
                    showEpisodes -> items(episodes) { episode ->
                        val key = WatchedHistory.episodeId(item.tmdbId, selectedSeason, episode.episodeNumber)
                        // Read for each row on composition, so a change in the watched sets
                        // updates the badge and the menu label.
                        val watched = if (watchedSyncActive) {
                            key in watchedEpisodes
                        } else {
                            key in (remoteWatchedEpisodes[profileId] ?: emptySet())
                        }
                        Box(modifier = Modifier.padding(horizontal = 20.dp)) {
                            MobileDetailsEpisodeRow(
                                episode = episode,
                                imageUrl = posterFallback,
                                selected = watched,
                                onClick = { playEpisodeAction(selectedSeason, episode.episodeNumber, false) },
                                onToggleWatched = {
                                    scope.launch {
                                        // Gets the row's current watched state, so the job
                                        // switches it to the other state; the profile id is
                                        // wrapped in a fresh state object each time.
                                        WatchedToggleJob(
                                            context, item, watchedSyncActive, selectedSeason, episode.episodeNumber,
                                            watched, mutableStateOf<Any?>(profileId)
                                        ).run()
                                    }
                                }
                            )
                        }
                    }
                    // The spinner shows only when the episode list is hidden and a load is
                    // running.
                    episodesLoading -> item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = progressColor)
                        }
                    }
                    // Shown when the list is hidden by an error and no load is running.
                    episodesError != null -> item {
                        Text(
                            text = episodesError.orEmpty(),
                            modifier = Modifier.padding(horizontal = 20.dp),
                            color = dimTextColor,
                            fontSize = 13.sp,
                            fontFamily = AppFonts.fontFamily
                        )
                    }
                }
            }
        }

        // Drawn above the list with zIndex 100 and padded below the status bar, so it stays in
        // place while the list scrolls.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .zIndex(100f)
                .padding(start = 20.dp)
                .windowInsetsPadding(WindowInsets.statusBars)
                .size(40.dp)
                .clip(backButtonShape)
                .background(Color(0x77000000))
                .simpleClickable(onBack),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Color.White
            )
        }

        // The resolving overlay sits at zIndex 900, above the back button, and its dark layer
        // covers the whole page.
        if (isResolving) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(900f)
                    .background(Color.Black.copy(alpha = 0.65f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = progressColor)
            }
        }

        // Opened by long pressing the resume button; both actions apply to the resume target, not
        // to the selected season.
        if (showPlayOptions) {
            ActionModal(
                onDismiss = { showPlayOptions = false },
                actionItems = listOf(
                    ActionOption(if (isWatched) "Mark as unwatched" else "Mark as watched") {
                        // Each option closes the menu before acting, so the menu is gone while the
                        // job or playback starts.
                        showPlayOptions = false
                        scope.launch {
                            WatchedToggleJob(
                                context, item, watchedSyncActive, resumeSeason, resumeEpisode,
                                isWatched, mutableStateOf<Any?>(profileId)
                            ).run()
                        }
                    },
                    ActionOption("Start from beginning") {
                        showPlayOptions = false
                        // Starts the resume episode, or the movie, with fromStart set, which
                        // passes 0L to the launcher.
                        playEpisodeAction(
                            if (isTv) resumeSeason else null,
                            if (isTv) resumeEpisode else null,
                            true
                        )
                    }
                )
            )
        }

        // Opened by long pressing the plain play button; it offers only the watched toggle for the
        // resume target.
        if (showWatchedMenu) {
            ActionModal(
                onDismiss = { showWatchedMenu = false },
                actionItems = listOf(
                    ActionOption(if (isWatched) "Mark as unwatched" else "Mark as watched") {
                        showWatchedMenu = false
                        scope.launch {
                            WatchedToggleJob(
                                context, item, watchedSyncActive, resumeSeason, resumeEpisode,
                                isWatched, mutableStateOf<Any?>(profileId)
                            ).run()
                        }
                    }
                )
            )
        }

        // Shown when the launcher requests it; it uses the region setting and sits at zIndex 950.
        if (showInfoDialog) {
            MediaUtils.whereToWatchOverlay(
                title = title,
                tmdbId = item.tmdbId,
                type = item.type,
                region = settings.settings.region,
                onDismiss = { showInfoDialog = false },
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(950f)
            )
        }

        // Hidden while casting, and choosing a person closes it before opening that person's
        // titles.
        if (showCastList && !isCasting) {
            MobileCastListModal(
                cast = cast,
                onDismiss = { showCastList = false },
                onSelect = { person ->
                    showCastList = false
                    onOpenPersonFilmography(person.id, person.name, null)
                }
            )
        }

        // Needs at least one season option, and sits above the other overlays at zIndex 960.
        if (showSeasonPicker && seasonOptions.isNotEmpty()) {
            GenericOptionPickerDialog(
                "Season",
                seasonOptions,
                selectedSeason.toString(),
                { id ->
                    id.toIntOrNull()?.let { selectedSeason = it }
                    // The picker closes even when the chosen id is not a number, and the season
                    // then stays unchanged.
                    showSeasonPicker = false
                },
                { showSeasonPicker = false },
                Modifier
                    .fillMaxSize()
                    .zIndex(960f)
            )
        }

        // Open and close come from the view model, so dismissing goes through
        // setCastDetailsOverlayVisible; it stays hidden while casting.
        if (infoPanelOpen && !isCasting) {
            // A collection reference is built only when both id and name exist.
            val collection = if (collectionId != null) {
                collectionName?.let { CollectionRef(collectionId, it) }
            } else {
                null
            }
            // The panel gets at most the first six cast members and the genres as one
            // comma-separated string.
            DetailsInfoPanel(
                title = title,
                overview = overview,
                cast = cast.take(6),
                backdropUrl = backdropUrl,
                backdropColor = backdropColor,
                collection = collection,
                genres = genres.joinToString(", "),
                onDismiss = { viewModel.setCastDetailsOverlayVisible(false) },
                onCastClick = { person ->
                    onOpenPersonFilmography(person.id, person.name, null)
                },
                onCrewClick = { person ->
                    onOpenPersonFilmography(person.id, person.name, null)
                }
            )
        }
    }
}

@Composable
fun MobileExpandableOverview(
    text: String,
    modifier: Modifier,
    collapsedMaxLines: Int = 3,
    expandable: Boolean
) {
    // Local flag; it restarts collapsed whenever the text changes or expanding is turned off.
    var expanded by remember { mutableStateOf(false) }
    LaunchedEffect(text) { expanded = false }
    LaunchedEffect(expandable) {
        if (!expandable) expanded = false
    }
    // Set from each text layout; while collapsed it tells whether the text is cut off by the line
    // limit.
    var hasOverflow by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Int.MAX_VALUE lifts the line limit once expanded.
    val maxLines = if (expanded) Int.MAX_VALUE else collapsedMaxLines
    // Tapping only toggles when there is more text to show or the text is already expanded
    val toggleModifier = if (expandable) {
        // When expanded nothing overflows any more, which is why expanded also keeps the tap
        // enabled for collapsing; there is no press ripple.
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = hasOverflow || expanded,
            onClick = { expanded = !expanded }
        )
    } else {
        Modifier
    }
    // animateContentSize animates the height change between collapsed and expanded.
    Text(
        text = text,
        modifier = modifier
            .animateContentSize()
            .fillMaxWidth()
            .then(toggleModifier),
        color = secondaryTextColor,
        fontSize = 14.sp,
        fontFamily = AppFonts.fontFamily,
        textAlign = TextAlign.Start,
        lineHeight = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = { hasOverflow = it.hasVisualOverflow }
    )
}

@Composable
fun MobilePrimarySolidButton(
    enabled: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // The enabled flag goes to combinedClickable, so a disabled button ignores both tap and long
    // press.
    val press = rememberPressModifiers(enabled, onClick, onLongClick)
    // A disabled button is drawn at 38 percent opacity over its white fill.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (enabled) 1f else 0.38f)
            .clip(playButtonShape)
            .background(Color.White, RectangleShape)
            .then(press.second)
            .then(press.third)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 11.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.Black
            )
            Spacer(modifier = Modifier.width(7.dp))
            Text(
                text = "Play",
                color = Color.Black,
                fontSize = 18.sp,
                fontFamily = AppFonts.fontFamily
            )
        }
    }
}

@Composable
fun MobileProgressResumeButton(
    progressPercent: Int,
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // Values outside 0 to 100 are clamped, e.g. 130 becomes 100.
    val clamped = progressPercent.coerceIn(0, 100)
    // Row weights must stay above zero
    val filledWeight = clamped.toFloat().coerceAtLeast(0.01f)
    // The two weights split the width by percent, e.g. 40 gives 40 to 60, and 0 gives 0.01 to 100,
    // so the filled part is almost invisible.
    val remainingWeight = (100 - clamped).toFloat().coerceAtLeast(0.01f)
    // Tap resumes and long press opens the play options; both are off while disabled.
    val press = rememberPressModifiers(enabled, onClick, onLongClick)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(resumeButtonShape)
            .border(2.dp, Color.White, resumeButtonShape)
            .then(press.second)
            .then(press.third)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Fill and track form the background layer under the icon and label in the next row.
            Box(
                modifier = Modifier
                    .weight(filledWeight)
                    .fillMaxHeight()
                    .background(progressColor, RectangleShape)
            )
            Box(
                modifier = Modifier
                    .weight(remainingWeight)
                    .fillMaxHeight()
                    .background(progressTrackColor, RectangleShape)
            )
        }
        // This row is drawn after the progress row, so the label sits on top of the fill.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 25.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(smallPadding))
            Text(
                text = label,
                color = Color.White,
                fontSize = 15.sp,
                fontFamily = AppFonts.fontFamily,
                lineHeight = 17.sp
            )
        }
    }
}

@Composable
fun TitleSlot(
    logoUrl: String?,
    title: String
) {
    // Falls back to the text title once the logo fails to load
    var logoFailed by remember(logoUrl) { mutableStateOf(false) }
    // The logo is tried first; a failed load or a null URL shows the text title instead.
    if (logoUrl != null && !logoFailed) {
        // Both branches force the slot to exactly titleHeight, whatever their content measures, so
        // the header layout below does not move.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = titleHorizontalPadding)
                .layout { measurable, constraints ->
                    val height = titleHeight.roundToPx()
                    // Measuring with min and max height equal fixes the child height to the slot
                    // height.
                    val placeable = measurable.measure(constraints.copy(minHeight = height, maxHeight = height))
                    layout(placeable.width, height) { placeable.place(0, 0) }
                },
            contentAlignment = Alignment.BottomCenter
        ) {
            // The logo is scaled to fit within 86 percent of the width and titleSlotHeight,
            // bottom-aligned so it sits just above the metadata row.
            AsyncImage(
                model = logoUrl,
                modifier = Modifier
                    .fillMaxWidth(0.86f)
                    .height(titleSlotHeight)
                    .wrapContentHeight(Alignment.Bottom),
                contentDescription = title,
                alignment = Alignment.BottomCenter,
                contentScale = ContentScale.Fit,
                onError = { logoFailed = true }
            )
        }
    } else {
        // The text title is bottom-aligned in the same fixed height and wraps to at most two
        // lines.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .layout { measurable, constraints ->
                    val height = titleHeight.roundToPx()
                    val placeable = measurable.measure(constraints.copy(minHeight = height, maxHeight = height))
                    layout(placeable.width, height) { placeable.place(0, 0) }
                },
            contentAlignment = Alignment.BottomStart
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.Bottom),
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = titleTextStyle
            )
        }
    }
}

// ─── Pieces the page calls that the first commit holds nowhere ───

/** A plain click. */
private fun Modifier.simpleClickable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/**
 * True only for the landscape orientation; any other value, including undefined, counts as
 * portrait.
 */
@Composable
private fun isLandscape(): Boolean = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

/** Tap and long press of one element: the second modifier takes both, the third adds nothing. */
@Composable
private fun rememberPressModifiers(
    enabled: Boolean = true,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    key: Any? = null
): Triple<MutableInteractionSource, Modifier, Modifier> {
    // A new key gives a new interaction source; otherwise the same one is reused across
    // recompositions.
    val source = remember(key) { MutableInteractionSource() }
    // No indication is passed, so presses draw no ripple.
    val press = Modifier.combinedClickable(source, null, enabled = enabled, onLongClick = onLongClick, onClick = onClick)
    return Triple(source, press, Modifier)
}

/** The certificate as TMDB gives it, without surrounding blanks. */
private fun formatCertificate(certificate: String): String = certificate.trim()

/** The page's background: the backdrop's average colour, darkened so white text stays readable. */
private object BackdropPalette {
    // Page colour used before sampling and whenever sampling fails.
    val defaultColor = Color(0xFF101014)

    // Loads a small version of the image and averages its pixels, then darkens the result to a
    // third.
    suspend fun extract(context: Context, url: String?): Color? {
        // A null or blank URL gives null, and the caller then uses the default colour.
        if (url.isNullOrBlank()) return null
        // Size 24 keeps the bitmap small so the pixel loop is cheap, and software bitmaps are
        // requested because hardware bitmaps do not allow getPixel.
        val request = ImageRequest.Builder(context).data(url).size(24).allowHardware(false).build()
        // A failed load or a non-bitmap drawable gives null.
        val bitmap = (context.imageLoader.execute(request).drawable as? BitmapDrawable)?.bitmap ?: return null
        var red = 0L
        var green = 0L
        var blue = 0L
        // The pixel count is the divisor below, so an empty bitmap returns null before any
        // division.
        val count = bitmap.width * bitmap.height
        if (count == 0) return null
        // Sums are Long, so adding up every pixel cannot overflow.
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            val pixel = bitmap.getPixel(x, y)
            // Takes the red, green and blue bytes out of each packed ARGB pixel; alpha is ignored.
            red += (pixel shr 16) and 0xFF
            green += (pixel shr 8) and 0xFF
            blue += pixel and 0xFF
        }
        // Each channel average is divided by 3, e.g. an average of 180, 120, 60 gives 60, 40, 20.
        return Color((red / count).toInt() / 3, (green / count).toInt() / 3, (blue / count).toInt() / 3)
    }
}

/** A title's collection, for the info panel. */
private data class CollectionRef(val id: Int, val name: String)

/** The info panel: title, genres, overview, collection and cast, each cast member opening their titles. */
@Composable
private fun DetailsInfoPanel(
    title: String,
    overview: String,
    cast: List<TmdbCastMember>,
    backdropUrl: String?,
    backdropColor: Color,
    collection: CollectionRef?,
    genres: String,
    onDismiss: () -> Unit,
    onCastClick: (TmdbCastMember) -> Unit,
    onCrewClick: (TmdbCastMember) -> Unit
) {
    /**
     * Full-width dialog on the page colour; dismissing it calls onDismiss.
     */
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier.fillMaxSize().background(backdropColor).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(text = title, color = Color.White, fontSize = 20.sp, fontFamily = AppFonts.fontFamily)
            if (genres.isNotEmpty()) Text(text = genres, color = dimTextColor, fontSize = 13.sp)
            collection?.let { Text(text = it.name, color = secondaryTextColor, fontSize = 13.sp) }
            Text(text = overview, color = secondaryTextColor, fontSize = 14.sp)
            // Each cast name opens that person's titles through onCastClick.
            cast.forEach { person ->
                Text(text = person.name, modifier = Modifier.simpleClickable { onCastClick(person) }, color = Color.White, fontSize = 14.sp)
            }
        }
    }
}
