/*
 * Shows profile avatars and lets the user pick one. A profile shows either bundled SVG artwork,
 * chosen by a numeric avatar ID, or a custom image file, and both load through one Coil request
 * builder. AvatarSize picks decode size, softening, filter quality and cache tag for that request.
 * ProfileAvatarImage re-reads the chosen avatar whenever the store's revision flow emits. The
 * picker dialog sets up explicit D-pad focus links between its grid tiles and its Cancel button.
 */
@file:JvmName("ProfileAvatarsKt")

package app.screens

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.home.ProfileAvatars as ProfileAvatarStore
import app.home.ProfileIconTable
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Size
import java.io.Serializable

/**
 * Edge length of each picker tile, and the minimum column width of the picker grid.
 */
private val pickerTileSize = 96.dp

/**
 * Used as grid spacing, tile corner radius and the default corner radius of ProfileAvatarImage.
 */
private val pickerPadding = 16.dp

/**
 * Placeholder backgrounds indexed by avatar ID, so IDs 0 to 5 get a fixed colour here before the
 * tint map is consulted.
 */
private val avatarColors = listOf(
    Color(0xFF0B2A36), Color(0xFF0B2414), Color(0xFF2A1408), Color(0xFF1A0C26),
    Color(0xFF0B2830), Color(0xFF241C08)
)

// Avatar ID → accent colour, dimmed to form the artwork background
private val avatarTints = mapOf(
    51 to 0xFF5190B6, 52 to 0xFF5ECBF5, 53 to 0xFFBFB290, 54 to 0xFF82D7F7,
    55 to 0xFF38A837, 56 to 0xFF82D7F7, 57 to 0xFFF7931D, 58 to 0xFFEC008C,
    59 to 0xFF7FB539, 60 to 0xFF3ABB9C, 61 to 0xFF91268F, 62 to 0xFF06BFD7,
    63 to 0xFF00AEEF, 64 to 0xFFEC008C, 65 to 0xFFF7931D
)

/** Raw SVG artwork drawn over a dark background colour picked for the avatar. */
@Composable
fun ProfileAvatarArtwork(
    avatarId: Int,
    modifier: Modifier,
    contentDescription: String? = null,
    size: AvatarSize = AvatarSize.Standard
) {
    val context = LocalContext.current
    val path = "file:///android_asset/${ProfileIconTable.paths[avatarId]}"
    val cfg = size.spec
    val cacheToken = ProfileIconTable.paths[avatarId]
    // Keyed on avatarId and size only, so the request and its cache key are rebuilt only when one
    // of them changes.
    val request = remember(avatarId, size) {
        buildAvatarImageRequest(context, path, "profile-avatar:v6:$cacheToken", cfg)
    }
    // Colour shown behind the artwork while it loads: a fixed colour by index first, then an 18%
    // dimmed tint, else a neutral dark grey.
    val placeholderColor = avatarColors.getOrNull(avatarId) ?: run {
        val tint = avatarTints[avatarId]
        if (tint != null) {
            // Each channel is taken from the packed ARGB long, and the alpha byte is masked away;
            // for ID 52 (0xFF5ECBF5), r = 94/255·0.18 ≈ 0.066, g = 203/255·0.18 ≈ 0.143, b =
            // 245/255·0.18 ≈ 0.173.
            val r = ((tint shr 16) and 0xFF) / 255f * 0.18f
            val g = ((tint shr 8) and 0xFF) / 255f * 0.18f
            val b = (tint and 0xFF) / 255f * 0.18f
            Color(r, g, b)
        } else Color(0xFF161616)
    }
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier.background(placeholderColor),
        contentScale = ContentScale.Crop,
        filterQuality = cfg.quality
    )
}

// The plain JVM name lets the Java callers (ProfileChangeRow, TextLambda) call it.
@Composable
@JvmName("ProfileAvatarImage")
fun ProfileAvatarImage(
    profileId: String,
    modifier: Modifier,
    contentDescription: String?,
    size: Dp = pickerPadding,
    sizePreset: AvatarSize = AvatarSize.Standard
) {
    val context = LocalContext.current
    // Collecting the revision counter re-reads the chosen avatar whenever it changes.
    val avatarRevision by ProfileAvatarStore.avatarVersions.collectAsState()
    // Read during composition and re-run only when the revision or profile changes; a non-null
    // result means bundled artwork wins over any custom file.
    val localAvatarId = remember(avatarRevision, profileId) {
        ProfileAvatarStore.getProfileAvatar(context, profileId)
    }
    // The size parameter serves only as the corner radius of the clip shape, 16dp by default.
    val shape = remember(size) { RoundedCornerShape(size) }
    val cfg = sizePreset.spec
    if (localAvatarId != null) {
        ProfileAvatarArtwork(
            avatarId = localAvatarId,
            modifier = modifier.clip(shape),
            contentDescription = contentDescription,
            size = sizePreset
        )
        return
    }

    // Starts as null, so AsyncImage draws only the grey background until the custom file lookup
    // finishes; a missing file leaves it null.
    val request = produceState<ImageRequest?>(null, profileId, sizePreset, avatarRevision) {
        // Adding lastModified to the cache key gives a replaced file at the same path a fresh
        // cache entry, so the old bitmap is not shown.
        value = ProfileAvatarStore.customAvatarFile(context, profileId)?.let { file ->
            buildAvatarImageRequest(context, file, "${file.absolutePath}:${file.lastModified()}", cfg)
        }
    }.value
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier.clip(shape).background(Color(0xFF161616)),
        contentScale = ContentScale.Crop,
        filterQuality = cfg.quality
    )
}

@Composable
private fun AvatarPickerTile(
    id: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester,
    leftFocusRequester: FocusRequester,
    rightFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(pickerPadding)

    // Focus outranks selection, so a focused selected tile shows white, not blue.
    val borderColor = when {
        isFocused  -> Color.White
        isSelected -> Color(0xFF1F70B8)
        else       -> Color.White.copy(alpha = 0.22f)
    }

    // focusRequester sits before focusable so the requester attaches to this tile's focus target.
    Box(
        modifier = Modifier
            .size(pickerTileSize)
            .clip(shape)
            .border(if (!isSelected && !isFocused) 1.dp else 3.dp, borderColor, shape)
            .focusRequester(focusRequester)
            .focusProperties {
                // Explicit left/right links make the grid move in reading order, wrapping from a
                // row's end to the next row's start.
                left = leftFocusRequester
                right = rightFocusRequester
                // Only the last tile sends down to Cancel; the others use FocusRequester.Default,
                // which leaves the move to the normal geometric search.
                down = downFocusRequester
            }
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyUp &&
                    (event.key == Key.DirectionCenter || event.key == Key.Enter)
                ) {
                    // Firing on key-up and returning true consumes the centre/enter press so it is
                    // not handled twice.
                    onClick()
                    true
                } else {
                    false
                }
            }
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .focusable(interactionSource = interactionSource),
    ) {
        ProfileAvatarArtwork(id, Modifier.fillMaxSize(), null)
    }
}

@Composable
private fun AvatarPickerDismissButton(
    onClick: () -> Unit,
    focusRequester: FocusRequester,
    upFocusRequester: FocusRequester,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .border(2.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(10.dp))
            .focusRequester(focusRequester)
            .focusProperties { up = upFocusRequester }
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyUp &&
                    (event.key == Key.DirectionCenter || event.key == Key.Enter)
                ) {
                    onClick()
                    true
                } else {
                    false
                }
            }
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .focusable(interactionSource = interactionSource)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Cancel",
            color = Color.White,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

enum class AvatarSize { Compact, Standard, Hero }

/**
 * Decode size, soften amount, filter quality and cache tag for each scale: AvatarRasterConfig
 * (AvatarRasterConfig.java) holds them, the filter quality as its int value.
 */
private val AvatarRasterConfig.quality: FilterQuality
    get() = listOf(FilterQuality.None, FilterQuality.Low, FilterQuality.Medium, FilterQuality.High)
        .firstOrNull { it.value == filterQuality } ?: FilterQuality.Low

/**
 * Arguments are decode pixels, soften percent, filter quality value and cache tag; a larger preset
 * decodes bigger and softens more.
 */
private val AvatarSize.spec: AvatarRasterConfig
    get() = when (this) {
        AvatarSize.Compact  -> AvatarRasterConfig(160,  30, FilterQuality.Low.value,    "compact")
        AvatarSize.Standard -> AvatarRasterConfig(512,  50, FilterQuality.Low.value,    "std")
        AvatarSize.Hero     -> AvatarRasterConfig(1024, 85, FilterQuality.Medium.value, "hero")
    }

/**
 * The memory and disk keys add tag, size and soften amount to the caller's key, e.g. Standard
 * gives "profile-avatar:v6:<token>:std:512:50", so each preset caches its own bitmap.
 */
private fun buildAvatarImageRequest(
    context: Context,
    data: Serializable,
    cacheKey: String,
    cfg: AvatarRasterConfig
): ImageRequest {
    val decodeSize = cfg.decodePx
    return ImageRequest.Builder(context)
        .data(data)
        .decoderFactory(SvgDecoder.Factory())
        .size(Size(decodeSize, decodeSize))
        .precision(Precision.EXACT)
        .transformations(AvatarSoftenTransform(cfg.softenPercent))
        .memoryCacheKey("$cacheKey:${cfg.cacheTag}:$decodeSize:${cfg.softenPercent}")
        .diskCacheKey("$cacheKey:${cfg.cacheTag}:$decodeSize:${cfg.softenPercent}")
        .crossfade(false)
        .build()
}

@Composable
fun ProfileAvatarPickerDialog(
    profileId: String,
    currentAvatarId: Int?,
    onAvatarSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // One requester per avatar ID from 0 to count-1; remembered so they survive recomposition and
    // stay linked to the same tiles.
    val tileFocusRequesters = remember { List(ProfileIconTable.count) { it }.associateWith { FocusRequester() } }
    val dismissFocus = remember { FocusRequester() }
    // With no current avatar, focus starts on tile 0.
    val initialAvatarId = currentAvatarId ?: 0

    BackHandler(onBack = onDismiss)

    LaunchedEffect(initialAvatarId) {
        // Waiting three frames lets the dialog and lazy grid compose and attach their tiles before
        // focus is requested.
        repeat(3) { withFrameNanos { } }
        // An ID outside the map falls back to Cancel; any exception from requestFocus, such as for
        // a tile not yet attached, is dropped.
        runCatching { (tileFocusRequesters[initialAvatarId] ?: dismissFocus).requestFocus() }
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        val avatarIds = List(ProfileIconTable.count) { it }
        Column(
            modifier = Modifier
                .width(520.dp)
                .background(Color.White.copy(alpha = 0.04f), RoundedCornerShape(28.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Adaptive columns: 520dp minus 48dp padding leaves 472dp, and (472+16)/(96+16) rounds
            // down to 4 columns.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(pickerTileSize),
                verticalArrangement = Arrangement.spacedBy(pickerPadding),
                horizontalArrangement = Arrangement.spacedBy(pickerPadding),
                modifier = Modifier
                    .heightIn(max = 520.dp)
                    .fillMaxWidth()
            ) {
                // Keying items by avatar ID keeps each tile's state tied to its ID.
                items(
                    count = avatarIds.size,
                    key = { avatarIds[it] }
                ) { index ->
                    val id = avatarIds[index]
                    val tileFocus = tileFocusRequesters.getValue(id)
                    AvatarPickerTile(
                        id = id,
                        isSelected = id == currentAvatarId,
                        onClick = { onAvatarSelected(id) },
                        focusRequester = tileFocus,
                        leftFocusRequester = if (index == 0) {
                            // The first tile's left and the last tile's right point at themselves,
                            // so focus stays put at either end.
                            tileFocus
                        } else {
                            tileFocusRequesters[avatarIds[index - 1]] ?: tileFocus
                        },
                        rightFocusRequester = if (index == avatarIds.size - 1) {
                            tileFocus
                        } else {
                            tileFocusRequesters[avatarIds[index + 1]] ?: tileFocus
                        },
                        downFocusRequester = if (index == avatarIds.size - 1) {
                            dismissFocus
                        } else {
                            FocusRequester.Default
                        }
                    )
                }
            }
            AvatarPickerDismissButton(
                onClick = onDismiss,
                focusRequester = dismissFocus,
                upFocusRequester = tileFocusRequesters[initialAvatarId] ?: FocusRequester.Default,
            )
        }
    }
}
