/*
 * Shows a TV profile picker: a column of profile tiles on the left, drawn over a full-screen
 * backdrop that follows the focused profile. TvCinematicProfilePicker gives each profile a
 * backdrop item from the list shared through ImagePrefetcher, prefetches logos and backdrops
 * through Coil, and holds the focused profile id. ProfileSelectorCinematicBackdrop watches that id
 * and dims to black, swaps the item, then fades back in; ProfileBackdropMetaOverlay draws the
 * item's logo. Each TvProfilePickerRow reports focus upward through onFocused, scales its tile
 * when focused, and offers an edit button reached by pressing left. Row and tile sizes come from
 * the height measured in BoxWithConstraints and are pushed back to the header and scrim through a
 * SideEffect.
 */
package app.screens

import android.app.ActivityManager
import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.imageload.ProfilePickerDualTierBackdropImage
import app.home.Profile
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Size
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Vertical gap between rows, added on top of each row's own height.
 */
private val ProfileRowGap = 6.dp
private val FocusBorderWidth = 1.5.dp
private val ProfileRowItemSpacing = 12.dp
/**
 * One spring drives every focus animation here (tile scale, name alpha, edit alpha), so they all
 * settle together.
 */
private val ProfileFocusSpring = spring<Float>(dampingRatio = 0.84f, stiffness = 320f)
private val ProfileTileCornerRadius = 8.dp
/**
 * Used as the clip shape of the tile layers; the focus border is drawn with the same corner radius
 * so it follows the clipped edge.
 */
private val ProfileTileShape = RoundedCornerShape(ProfileTileCornerRadius)
private val NewProfileTileColor = Color(0xFF141414)
private val AppLogoSize = 26.dp
private val AppWordmarkHeight = 18.dp
private val AppWordmarkWidth = 132.dp
private val BackdropLogoHeight = 48.dp
private val BackdropLogoMaxWidth = 280.dp
/**
 * The dim-out is shorter than the fade-in, so the swap to a new backdrop happens quickly and the
 * reveal is slower.
 */
private val BackdropFadeOutSpec = tween<Float>(durationMillis = 90, easing = FastOutSlowInEasing)
private val BackdropFadeInSpec = tween<Float>(durationMillis = 200, easing = FastOutSlowInEasing)
/**
 * Used both as the layout's start padding and in the scrim width, so the gradient always ends at
 * the right edge of the picker column.
 */
private val PickerStartPadding = 80.dp

// Built once on first use and reused by every profile row.
private var editIconCache: ImageVector? = null

/**
 * Draws the backdrop item's logo at a fixed 48dp height, limited to 280dp wide, and draws nothing
 * for items without a logo path.
 */
@Composable
private fun ProfileBackdropMetaOverlay(
    item: ProfilePickerBackdropItem,
    logoSize: Size,
) {
    // Returning before any request is built means no network or cache work is done for logo-less
    // items; the prefetch loop applies the same isNotBlank check.
    if (item.logoPath.isBlank()) return

    val context = LocalContext.current
    val logoUrl = item.logoUrl
    // The request is rebuilt only when the URL or target size changes, so recompositions caused by
    // focus animations reuse the same request object.
    val request = remember(logoUrl, logoSize) {
        // Uses the same URL, size and INEXACT precision as the logo prefetch in
        // TvCinematicProfilePicker; crossfade is off so the logo shows at once over the fading
        // backdrop.
        ImageRequest.Builder(context)
            .data(logoUrl)
            .size(logoSize)
            .precision(Precision.INEXACT)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .crossfade(false)
            .build()
    }

    AsyncImage(
        model = request,
        contentDescription = "${item.title} logo",
        modifier = Modifier
            .height(BackdropLogoHeight)
            .widthIn(max = BackdropLogoMaxWidth),
        contentScale = ContentScale.Fit,
    )
}

/**
 * Full-screen backdrop for the focused item, with a black dim layer on top whose alpha animates
 * during item changes. itemProvider is read inside a snapshotFlow, so the caller's state reads in
 * it (the focused id) drive the transitions without recomposing this function.
 */
@Composable
private fun ProfileSelectorCinematicBackdrop(
    itemProvider: () -> ProfilePickerBackdropItem?,
    backdropRequestSize: Size,
    hiResBackdropRequestSize: Size?,
    logoRequestSize: Size,
    modifier: Modifier,
) {
    // The effect below is launched once with key Unit; rememberUpdatedState lets it always call
    // the latest lambda, which captures the latest assignment map.
    val currentItemProvider by rememberUpdatedState(itemProvider)
    // Starts with whatever the provider returns at first composition, which may be null if
    // assignments are not loaded yet; a later non-null item then goes through the normal
    // dim-swap-fade path.
    var displayedItem by remember { mutableStateOf(itemProvider()) }
    // Animatable is read only in the draw phase of the overlay below, so dim changes redraw
    // without recomposing.
    val dim = remember { Animatable(0f) }
    // Separate from dim: it fades the image layer itself in from 0 each time a new backdrop URL is
    // shown.
    var backdropAlpha by remember { mutableFloatStateOf(0f) }

    // Dim out, swap the backdrop, then dim back in whenever the focused item changes.
    LaunchedEffect(Unit) {
        // collectLatest cancels an unfinished dim when focus moves again; for example moving A to
        // B to C quickly cancels the dim for B, and the dim for C continues from the current dim
        // value instead of from 0.
        snapshotFlow { currentItemProvider() }
            .distinctUntilChanged()
            .collectLatest { nextItem ->
                if (nextItem == displayedItem) {
                    // Focus came back to the shown item, so any partial dim is faded back out.
                    dim.animateTo(0f, BackdropFadeInSpec)
                    // No swap happens in this branch, so displayedItem and the backdrop alpha stay
                    // as they were.
                    return@collectLatest
                }
                // Dims to fully black (90ms) before the swap, so the old image is hidden when
                // displayedItem changes.
                dim.animateTo(1f, BackdropFadeOutSpec)
                // Changing displayedItem changes displayedBackdropUrl, which restarts the alpha
                // effect below while the dim fades back out.
                displayedItem = nextItem
                dim.animateTo(0f, BackdropFadeInSpec)
            }
    }

    // Keyed on the URL rather than the item, so two items sharing a backdrop URL would not restart
    // the fade.
    val displayedBackdropUrl = displayedItem?.backdropUrl
    LaunchedEffect(displayedBackdropUrl) {
        // Reset first so a restarted effect never shows the new image at the alpha left over from
        // the previous fade.
        backdropAlpha = 0f
        animate(0f, 1f, animationSpec = BackdropFadeInSpec) { value, _ ->
            backdropAlpha = value
        }
    }

    // Children are stacked in order: backdrop image, logo overlay, then the dim layer, so the dim
    // covers both the image and the logo.
    Box(modifier = modifier.clipToBounds()) {
        // With no item nothing but the dim layer is drawn, leaving the parent's black background
        // visible.
        displayedItem?.let { item ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = backdropAlpha },
            ) {
                // The backdrop builds its w780 and original addresses from the TMDb file path.
                ProfilePickerDualTierBackdropImage(
                    item.backdropPath,
                    backdropRequestSize,
                    hiResBackdropRequestSize,
                    Modifier.fillMaxSize(),
                    item.title,
                    Color.Transparent,
                )
            }
            // The logo sits in the bottom-right corner, clear of the picker column on the left.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 56.dp, bottom = 52.dp),
            ) {
                ProfileBackdropMetaOverlay(
                    item = item,
                    logoSize = logoRequestSize,
                )
            }
        }
        // Always present, even with no item; drawBehind reads dim.value each frame, so only a
        // redraw happens while the dim animates.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawBehind { drawRect(Color.Black, alpha = dim.value) },
        )
    }
}

/**
 * Entry point of the picker. Profile selection, editing and creation are reported through the
 * callbacks; isSwitchingProfile disables every tile and edit button and holds back the initial
 * focus request, and a non-blank errorMessage is shown under the rows.
 */
@Composable
fun TvCinematicProfilePicker(
    profiles: List<Profile>,
    selectedProfileId: String?,
    isSwitchingProfile: Boolean,
    errorMessage: String?,
    onEditProfile: (Profile) -> Unit,
    onProfileSelected: (Profile) -> Unit,
    onCreateProfile: () -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    // Base backdrop request size in pixels, capped at 1280x720; for example a 960x540dp screen at
    // density 2 gives 1920x1080 px, which is capped to 1280x720.
    val backdropSize = remember(density, configuration) {
        with(density) {
            Size(
                configuration.screenWidthDp.dp.roundToPx().coerceIn(1, 1280),
                configuration.screenHeightDp.dp.roundToPx().coerceIn(1, 720),
            )
        }
    }
    // 280x48dp converted to pixels, the largest box the logo overlay can take, used both for the
    // prefetch and for the displayed logo.
    val logoRequestSize = remember(density) {
        with(density) {
            Size(
                BackdropLogoMaxWidth.roundToPx().coerceAtLeast(1),
                BackdropLogoHeight.roundToPx().coerceAtLeast(1),
            )
        }
    }
    // Stays empty until the load below finishes; its change is what triggers the assignment and
    // backdrop prefetch to run again.
    var backdropItems by remember { mutableStateOf<List<ProfilePickerBackdropItem>>(emptyList()) }

    // Runs once for the life of this composition, not again when profiles change.
    LaunchedEffect(Unit) {
        backdropItems = ImagePrefetcher.loadList()
    }

    // Gives every profile its own backdrop, keeping earlier picks and avoiding repeats where possible.
    val backdropAssignments: Map<String, ProfilePickerBackdropItem> = remember(profiles, backdropItems) {
        // The list is read from cachedList, not from backdropItems; backdropItems only serves as a
        // remember key so this block runs again after the load.
        val allItems = ImagePrefetcher.cachedList
        if (allItems == null) {
            emptyMap()
        } else if (allItems.isEmpty() || profiles.isEmpty()) {
            emptyMap()
        } else {
            // Changes to the shared entries map are done under ImagePrefetcher.lock, and the
            // result is copied into a new map before the lock is released.
            synchronized(ImagePrefetcher.lock) {
                // Used as a mutable map kept outside this composition, so a profile keeps its
                // earlier backdrop across recomputations while that item stays in its pool.
                val assignments = ImagePrefetcher.entries
                val profileIds = HashSet<String>(profiles.size)
                for (profile in profiles) {
                    profileIds.add(profile.id)
                }
                // Drops assignments for profiles that are no longer in the list before new picks
                // are made, which frees their items for reuse.
                assignments.keys.retainAll(profileIds)
                val kidsItems = allItems.filter { it.isKidsSafe }
                // Seeded with every item still assigned, so new picks avoid items that other
                // profiles already hold.
                val usedItems = assignments.values.toMutableSet()
                // Sorting on id != "kids" puts the "kids" profile first (false sorts before true),
                // so it picks from the smaller kids-safe pool before general profiles can take
                // those items.
                for (profile in profiles.sortedBy { it.id != "kids" }) {
                    val pool = if (profile.id == "kids") kidsItems else allItems
                    if (pool.isEmpty()) {
                        // With no eligible item, for example a kids profile when no item is
                        // kids-safe, the profile has no backdrop and the backdrop area stays black
                        // while it is focused.
                        assignments.remove(profile.id)
                    } else {
                        val current = assignments[profile.id]
                        // A kept pick stays only if it is still in the current pool; an item that
                        // has left the loaded list is replaced.
                        if (current != null && pool.contains(current)) {
                            usedItems.add(current)
                        } else {
                            val unusedItems = pool.filter { it !in usedItems }
                            // Repeats happen only when every item in the pool is already in use;
                            // for example with 2 items and 3 profiles, the third profile gets one
                            // of the same 2 items.
                            val picked = unusedItems.ifEmpty { pool }.random()
                            assignments[profile.id] = picked
                            usedItems.add(picked)
                        }
                    }
                }
                // The result follows the order of profiles and leaves out profiles without an
                // assignment.
                profiles.mapNotNull { profile ->
                    assignments[profile.id]?.let { profile.id to it }
                }.toMap()
            }
        }
    }

    // Full-resolution backdrops only on devices with enough memory and a screen above 720p.
    val hiResBackdropSize: Size? = remember(context, configuration) {
        // A missing ActivityManager counts as a capable device, because of the null check in the
        // next condition.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // && binds tighter than ||, so this reads: no ActivityManager, or (not low-RAM and memory
        // class above 128).
        if (activityManager == null || !activityManager.isLowRamDevice && activityManager.memoryClass > 128) {
            val displayMetrics = context.resources.displayMetrics
            // Side lengths are taken regardless of orientation, so the request is always
            // landscape-shaped.
            val longSide = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
            val shortSide = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
            // For example 1920x1080 gives longSide 1920 > 1280, so Size(1920, 1080) is used;
            // exactly 1280x720 fails both checks and gives null, leaving only the capped base
            // size.
            if (longSide > 1280 || shortSide > 720) {
                Size(longSide, shortSide)
            } else {
                null
            }
        } else {
            null
        }
    }

    // The first profile is the fallback; with no profiles and no selection this is null and no row
    // asks for focus.
    val initialProfileId = selectedProfileId ?: profiles.firstOrNull()?.id
    // Remembered without keys, so later changes to selectedProfileId do not move focus or the
    // backdrop; only row focus events update it.
    var focusedProfileId by remember { mutableStateOf(initialProfileId) }
    val setFocusedProfile: (String) -> Unit = { id -> focusedProfileId = id }

    // Prefetches every assigned logo, plus the high-resolution backdrop for the profile focused
    // when the effect starts; focus changes alone do not run it again, since focusedProfileId is
    // not a key.
    LaunchedEffect(profiles, backdropAssignments, backdropSize, hiResBackdropSize, logoRequestSize) {
        val imageLoader = context.imageLoader
        profiles.forEach { profile ->
            val item = backdropAssignments[profile.id] ?: return@forEach
            if (item.logoPath.isNotBlank()) {
                // Queued in the background with the same URL, size and precision the logo overlay
                // uses later; results are not awaited.
                imageLoader.enqueue(
                    ImageRequest.Builder(context)
                        .data(item.logoUrl)
                        .size(logoRequestSize)
                        .precision(Precision.INEXACT)
                        .build(),
                )
            }
        }
        // Before assignments exist this is null and the high-resolution prefetch is skipped until
        // a key changes.
        val focusedItem = focusedProfileId?.let { backdropAssignments[it] }
        if (focusedItem != null && hiResBackdropSize != null) {
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(focusedItem.backdropUrl)
                    .size(hiResBackdropSize)
                    .build(),
            )
        }
    }

    // Prefetches every assigned backdrop at the capped base size once the list has loaded;
    // backdropAssignments is read from the current composition, which was recomputed with the same
    // backdropItems.
    LaunchedEffect(profiles, backdropItems, backdropSize) {
        // Skips the first run, before the load finishes, when there would be nothing to fetch.
        if (backdropItems.isEmpty()) return@LaunchedEffect
        val imageLoader = context.imageLoader
        profiles.mapNotNull { backdropAssignments[it.id] }.forEach { item ->
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(item.backdropUrl)
                    .size(backdropSize)
                    .precision(Precision.INEXACT)
                    .build(),
            )
        }
    }

    // Decoded at the displayed 132x18dp size in pixels, with at least 1px per side.
    val wordmarkRequest = remember(density) {
        val width = with(density) { AppWordmarkWidth.roundToPx() }.coerceAtLeast(1)
        val height = with(density) { AppWordmarkHeight.roundToPx() }.coerceAtLeast(1)
        ImageRequest.Builder(context)
            .data("file:///android_asset/app_images/bellebex_stream_text.png")
            .size(Size(width, height))
            .precision(Precision.INEXACT)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .build()
    }
    // The SVG is rasterised at no less than 64px per side, even when 26dp comes to fewer pixels.
    val appLogoRequest = remember(density) {
        val logoPx = with(density) { AppLogoSize.roundToPx() }.coerceAtLeast(64)
        // Memory and disk cache keys include the pixel size, so rasters made at different
        // densities do not replace each other.
        ImageRequest.Builder(context)
            .data("file:///android_asset/app_images/logo.svg")
            .decoderFactory(SvgDecoder.Factory())
            .size(Size(logoPx, logoPx))
            .memoryCacheKey("asset:app_images/logo.svg:${logoPx}x$logoPx")
            .diskCacheKey("asset:app_images/logo.svg:${logoPx}x$logoPx")
            .memoryCachePolicy(CachePolicy.ENABLED)
            .build()
    }
    // Starts at 0, so the scrim has no width until the first SideEffect writes the measured value.
    var scrimWidth by remember { mutableFloatStateOf(0f) }
    // These two starting values apply only until the SideEffect inside BoxWithConstraints replaces
    // them with values derived from the tile size.
    var headerStart by remember { mutableStateOf(44.dp) }
    var headerWidth by remember { mutableStateOf(76.dp) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // The lambda reads focusedProfileId when called, so the backdrop follows focus without
        // this call site recomposing for it.
        ProfileSelectorCinematicBackdrop(
            itemProvider = { focusedProfileId?.let { backdropAssignments[it] } },
            backdropRequestSize = backdropSize,
            hiResBackdropRequestSize = hiResBackdropSize,
            logoRequestSize = logoRequestSize,
            modifier = Modifier.fillMaxSize(),
        )
        // A left-to-right black scrim behind the picker column, so the white text stays readable
        // on any backdrop.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawWithCache {
                    // drawWithCache rebuilds the brush only when scrimWidth, which it reads,
                    // changes, not on every frame.
                    val gradient = Brush.horizontalGradient(
                        colors = listOf(Color.Black, Color.Transparent),
                        endX = scrimWidth,
                    )
                    onDrawBehind { drawRect(gradient) }
                },
        )
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = PickerStartPadding, top = 20.dp, bottom = 20.dp),
        ) {
            // Fixed-width column: logo header, caption, the scrolling rows, then the optional
            // error.
            Column(
                modifier = Modifier
                    .width(400.dp)
                    .fillMaxHeight(),
            ) {
                // Padding and width match the tile column (edit button plus spacing, then tile
                // width), which centres the logo over the tiles.
                Box(
                    modifier = Modifier
                        .padding(start = headerStart)
                        .width(headerWidth),
                    contentAlignment = Alignment.Center,
                ) {
                    Row(
                        modifier = Modifier.wrapContentWidth(),
                        horizontalArrangement = Arrangement.spacedBy(1.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AsyncImage(
                            model = appLogoRequest,
                            contentDescription = "NorOff logo",
                            modifier = Modifier.size(AppLogoSize),
                        )
                        AsyncImage(
                            model = wordmarkRequest,
                            contentDescription = "NorOff",
                            modifier = Modifier
                                .height(AppWordmarkHeight)
                                .width(AppWordmarkWidth),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // Given the same padding and width as the logo box above, so the caption is
                // centred on the same axis.
                Box(
                    modifier = Modifier
                        .padding(start = headerStart)
                        .width(headerWidth),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "Choose a Profile",
                        modifier = Modifier.wrapContentWidth(),
                        color = Color.White.copy(alpha = 0.9f),
                        maxLines = 1,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Light,
                        ),
                    )
                }
                Spacer(Modifier.height(10.dp))
                // Takes the height left after the header and the error, and derives every row and
                // tile size from it.
                BoxWithConstraints(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                ) {
                    // Five rows fill the visible height; more profiles scroll. For example
                    // maxHeight 500dp gives rowHeight 100dp.
                    val rowHeight = maxHeight / 5
                    // Divided by the focused scale 1.525, so a focused tile exactly fills the row
                    // height; 100dp rows give tiles of about 65.6dp.
                    val tileSize = rowHeight / 1.525f
                    // About 27.5dp for a 65.6dp tile; the new-profile row reuses it as leading
                    // space so all tiles line up.
                    val editButtonSize = tileSize * 0.42f
                    val pickerWidth = maxWidth
                    // Keeps the header centred over the tile column and sizes the scrim behind it.
                    SideEffect {
                        // Writing these states after composition causes one more recomposition of
                        // the header and scrim with the measured sizes.
                        headerStart = editButtonSize + ProfileRowItemSpacing
                        headerWidth = tileSize
                        // Converted to pixels because the gradient's endX works in draw-space
                        // pixels.
                        scrimWidth = with(density) { (PickerStartPadding + pickerWidth).toPx() }
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(ProfileRowGap),
                    ) {
                        // key(profile.id) ties each row's focus requesters and animation state to
                        // its profile, so reordering or removing profiles does not move focus
                        // state to another row.
                        profiles.forEach { profile ->
                            key(profile.id) {
                                // Only the row of initialProfileId asks for focus; every row's
                                // focus goes back through setFocusedProfile, which drives the
                                // backdrop.
                                TvProfilePickerRow(
                                    profile = profile,
                                    isSwitchingProfile = isSwitchingProfile,
                                    requestInitialFocus = profile.id == initialProfileId,
                                    tileSize = tileSize,
                                    rowHeight = rowHeight,
                                    editButtonSize = editButtonSize,
                                    onFocused = { setFocusedProfile(profile.id) },
                                    onEdit = { onEditProfile(profile) },
                                    onSelect = onProfileSelected,
                                )
                            }
                        }
                        // Always last, after every profile row; disabled while a profile switch is
                        // running.
                        TvNewProfileRow(
                            enabled = !isSwitchingProfile,
                            tileSize = tileSize,
                            rowHeight = rowHeight,
                            leadingSpace = editButtonSize,
                            onCreate = onCreateProfile,
                        )
                    }
                }
                // Blank messages are treated like null, so an empty string adds neither the spacer
                // nor the text.
                if (!errorMessage.isNullOrBlank()) {
                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = errorMessage,
                        color = Color(0xFFFF6B6B),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * Last row: a plain tile with a plus sign that calls onCreate when clicked and scales up with a
 * white border when focused, like the profile tiles.
 */
@Composable
private fun TvNewProfileRow(
    enabled: Boolean,
    tileSize: Dp,
    rowHeight: Dp,
    leadingSpace: Dp,
    onCreate: () -> Unit,
) {
    // Shared with clickable, which makes the tile focusable; focus is read back from it to drive
    // the scale.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Focused scale 1.525 matches the profile tiles, so a focused tile fills the row height.
    val tileScale by animateFloatAsState(
        targetValue = if (isFocused) 1.525f else 1f,
        animationSpec = ProfileFocusSpring,
        label = "newProfileTileScale",
    )

    Row(
        modifier = Modifier.height(rowHeight),
        horizontalArrangement = Arrangement.spacedBy(ProfileRowItemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Lines the tile up with the profile tiles, which sit after their edit buttons.
        Spacer(Modifier.width(leadingSpace))
        // zIndex(1f) draws the scaled tile above the neighbouring rows it overlaps when it grows.
        Box(
            modifier = Modifier
                .zIndex(1f)
                .size(tileSize)
                .graphicsLayer {
                    // Scaling happens in the layer, so the layout size stays tileSize and
                    // neighbouring rows do not move.
                    scaleX = tileScale
                    scaleY = tileScale
                    shape = ProfileTileShape
                    // Clips the background and the content to the rounded shape after scaling.
                    clip = true
                }
                .background(NewProfileTileColor)
                .drawWithContent {
                    drawContent()
                    // Maps scale 1 to 1.525 onto 0 to 1; halfway, at scale 1.2625, the border is
                    // drawn at half alpha. The border is drawn inside the scaled layer, so it
                    // grows with the tile.
                    val focusProgress = ((tileScale - 1f) / 0.525f).coerceIn(0f, 1f)
                    if (focusProgress > 0f) {
                        drawRoundRect(
                            color = Color.White.copy(alpha = focusProgress),
                            cornerRadius = CornerRadius(ProfileTileCornerRadius.toPx()),
                            style = Stroke(width = FocusBorderWidth.toPx()),
                        )
                    }
                }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = onCreate,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "+",
                color = Color.White.copy(alpha = 0.85f),
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Thin),
            )
        }
    }
}

/**
 * One profile row: a hidden edit button, the avatar tile, then the name. Tile focus scales the
 * tile and shows a faint edit button; focus anywhere in the row shows the name and raises the row
 * above its neighbours.
 */
@Composable
private fun TvProfilePickerRow(
    profile: Profile,
    isSwitchingProfile: Boolean,
    requestInitialFocus: Boolean,
    tileSize: Dp,
    rowHeight: Dp,
    editButtonSize: Dp,
    onFocused: () -> Unit,
    onEdit: () -> Unit,
    onSelect: (Profile) -> Unit,
) {
    val tileInteractionSource = remember { MutableInteractionSource() }
    val editInteractionSource = remember { MutableInteractionSource() }
    val isTileFocused by tileInteractionSource.collectIsFocusedAsState()
    val isEditFocused by editInteractionSource.collectIsFocusedAsState()
    // True while either the tile or the edit button has focus, which keeps the row raised and the
    // name visible after moving left onto the edit button.
    val isRowFocused = isTileFocused || isEditFocused
    // Paired requesters let left and right on the D-pad jump straight between tile and edit button
    // within this row.
    val tileFocusRequester = remember { FocusRequester() }
    val editFocusRequester = remember { FocusRequester() }

    val tileScale by animateFloatAsState(
        targetValue = if (isTileFocused) 1.525f else 1f,
        animationSpec = ProfileFocusSpring,
        label = "profileTileScale",
    )
    val nameAlpha by animateFloatAsState(
        targetValue = if (isRowFocused) 1f else 0f,
        animationSpec = ProfileFocusSpring,
        label = "profileNameAlpha",
    )
    // The edit button is at 0.9 alpha while only the tile is focused, full when it has focus
    // itself, and invisible when the row has no focus.
    val editAlpha by animateFloatAsState(
        targetValue = if (isEditFocused) 1f else if (isTileFocused) 0.9f else 0f,
        animationSpec = ProfileFocusSpring,
        label = "profileEditAlpha",
    )

    // Also runs again when isSwitchingProfile turns false, so the initial tile asks for focus
    // again after a switch ends.
    LaunchedEffect(requestInitialFocus, isSwitchingProfile) {
        if (requestInitialFocus && !isSwitchingProfile) {
            tileFocusRequester.requestFocus()
        }
    }

    val typography = MaterialTheme.typography
    // Rebuilt only when the theme typography changes, not on each focus-driven recomposition.
    val nameStyle = remember(typography) {
        typography.headlineSmall.copy(fontSize = 20.sp, fontWeight = FontWeight.Medium)
    }

    // hasFocus is true when either child has focus, so moving between tile and edit button keeps
    // reporting this profile.
    Row(
        modifier = Modifier
            .zIndex(if (isRowFocused) 1f else 0f)
            .height(rowHeight)
            .onFocusChanged { if (it.hasFocus) onFocused() },
        horizontalArrangement = Arrangement.spacedBy(ProfileRowItemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Its size stays in the layout even when invisible, which keeps all tiles at the same
        // horizontal position.
        Box(
            modifier = Modifier
                .size(editButtonSize)
                .graphicsLayer { alpha = editAlpha }
                .background(if (isEditFocused) Color.White else Color.Transparent)
                .focusRequester(editFocusRequester)
                .focusProperties {
                    // Not focusable while its row has no focus, so up and down moves go from tile
                    // to tile and never land on another row's invisible edit button.
                    canFocus = !isSwitchingProfile && isRowFocused
                    right = tileFocusRequester
                }
                .clickable(
                    interactionSource = editInteractionSource,
                    indication = null,
                    enabled = !isSwitchingProfile,
                    onClick = onEdit,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Built on the first composition of any row and then taken from the top-level cache by
            // every later row.
            val editIcon = editIconCache ?: ImageVector.Builder(
                name = "edit",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 16f,
                viewportHeight = 16f,
            ).apply {
                path(fill = SolidColor(Color.Black)) {
                    moveTo(14.236f, 1.76386f)
                    curveTo(13.2123f, 0.740172f, 11.5525f, 0.740171f, 10.5289f, 1.76386f)
                    lineTo(2.65722f, 9.63549f)
                    curveTo(2.28304f, 10.0097f, 2.01623f, 10.4775f, 1.88467f, 10.99f)
                    lineTo(1.01571f, 14.3755f)
                    curveTo(0.971767f, 14.5467f, 1.02148f, 14.7284f, 1.14646f, 14.8534f)
                    curveTo(1.27144f, 14.9783f, 1.45312f, 15.028f, 1.62432f, 14.9841f)
                    lineTo(5.00978f, 14.1151f)
                    curveTo(5.52234f, 13.9836f, 5.99015f, 13.7168f, 6.36433f, 13.3426f)
                    lineTo(14.236f, 5.47097f)
                    curveTo(15.2596f, 4.44728f, 15.2596f, 2.78755f, 14.236f, 1.76386f)
                    close()
                    moveTo(11.236f, 2.47097f)
                    curveTo(11.8691f, 1.8378f, 12.8957f, 1.8378f, 13.5288f, 2.47097f)
                    curveTo(14.162f, 3.10413f, 14.162f, 4.1307f, 13.5288f, 4.76386f)
                    lineTo(12.75f, 5.54269f)
                    lineTo(10.4571f, 3.24979f)
                    lineTo(11.236f, 2.47097f)
                    close()
                    moveTo(9.75002f, 3.9569f)
                    lineTo(12.0429f, 6.24979f)
                    lineTo(5.65722f, 12.6355f)
                    curveTo(5.40969f, 12.883f, 5.10023f, 13.0595f, 4.76117f, 13.1465f)
                    lineTo(2.19447f, 13.8053f)
                    lineTo(2.85327f, 11.2386f)
                    curveTo(2.9403f, 10.8996f, 3.1168f, 10.5901f, 3.36433f, 10.3426f)
                    lineTo(9.75002f, 3.9569f)
                    close()
                }
            }.build().also { editIconCache = it }

            // The tint replaces the black path fill: white on a transparent background, black on
            // the white background used when focused. At 56% of the button, a 27.5dp button gives
            // an icon of about 15.4dp.
            Icon(
                imageVector = editIcon,
                contentDescription = "Edit ${profile.name}",
                modifier = Modifier.size(editButtonSize * 0.56f),
                tint = if (isEditFocused) Color.Black else Color.White,
            )
        }

        // Same scale, clip and border set-up as the new-profile tile, so focused tiles of both
        // kinds look the same.
        Box(
            modifier = Modifier
                .zIndex(1f)
                .size(tileSize)
                .graphicsLayer {
                    scaleX = tileScale
                    scaleY = tileScale
                    shape = ProfileTileShape
                    clip = true
                }
                .drawWithContent {
                    drawContent()
                    // Same mapping as the new-profile tile: scale 1.525 gives a fully opaque
                    // border, scale 1 gives none.
                    val focusProgress = ((tileScale - 1f) / 0.525f).coerceIn(0f, 1f)
                    if (focusProgress > 0f) {
                        drawRoundRect(
                            color = Color.White.copy(alpha = focusProgress),
                            cornerRadius = CornerRadius(ProfileTileCornerRadius.toPx()),
                            style = Stroke(width = FocusBorderWidth.toPx()),
                        )
                    }
                }
                .focusRequester(tileFocusRequester)
                .focusProperties { left = editFocusRequester }
                .clickable(
                    interactionSource = tileInteractionSource,
                    indication = null,
                    enabled = !isSwitchingProfile,
                    onClick = { onSelect(profile) },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Fills the tile; the rounded corners come from the layer clip, with the corner radius
            // also passed through.
            ProfileAvatarImage(
                profile.id,
                Modifier.fillMaxSize(),
                "${profile.name} profile image",
                ProfileTileCornerRadius,
            )
        }

        // Moves the name clear of the tile's right edge once it is scaled up on focus.
        Text(
            text = profile.name,
            modifier = Modifier
                .padding(start = tileSize * 0.2625f + ProfileRowItemSpacing * 0f)
                .graphicsLayer { alpha = nameAlpha },
            color = Color.White,
            maxLines = 1,
            style = nameStyle,
        )
    }
}
