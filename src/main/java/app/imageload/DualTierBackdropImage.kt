@file:JvmName("DualTierBackdropImage")

package app.imageload

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ixrivo.ImageUrls
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Size

//region Placeholder color and URL patterns
private val placeholderColor = Color(0xFF1A1A1A)

/** TMDb size segment, e.g. `/t/p/w780/`. */
private val tmdbSizeSegmentRegex = Regex("/t/p/[^/]+/")

/** Size folder inside an image path. */
private val sizeFolderRegex = Regex("/(thumb|medium|large|full)/")
//endregion

//region Backdrop image (dual-tier: lower tier + hi-res) – TMDb Image, Fanart.tv, Poster
/**
 * Backdrop image. Hi-res URL: TMDb -> original; Fanart.tv -> _medium; Poster -> _m; otherwise the
 * size folder becomes /full/.
 *
 * @param imageUrl Backdrop URL; null shows a filled box in [placeholderColor].
 * @param placeholderUrl Optional URL shown until the hi-res image loads.
 * @param fanartFallbackUrl Used instead of [imageUrl] when that one fails to load.
 */
@Composable
fun DualTierBackdropImage(
    imageUrl: String?,
    modifier: Modifier,
    placeholderUrl: String? = null,
    placeholderColor: Color = app.imageload.placeholderColor,
    sizeHint: String? = null,
    /** When the main URL fails, this one is tried instead (ignored if blank or equal to [imageUrl]). */
    fanartFallbackUrl: String? = null,
    /** Called when the image fails to load. */
    onLoadError: (() -> Unit)? = null,
) {
    // A fallback equal to imageUrl would only retry the same URL, so it counts as none.
    val fallbackUrl = fanartFallbackUrl?.takeIf { it.isNotBlank() && it != imageUrl }
    // Keyed on both URLs so that new input drops a fallback chosen earlier and starts again from
    // imageUrl.
    var currentUrl by remember(imageUrl, fallbackUrl) { mutableStateOf(imageUrl) }
    if (currentUrl == null) {
        Box(modifier.then(Modifier.fillMaxSize()).background(placeholderColor))
        return
    }
    // With no fallback, fallbackUrl is null, so a failed load sets currentUrl to null and the
    // branch above shows the flat color box instead.
    DualTierImageStack(
        original = currentUrl!!,
        modifier = modifier.then(Modifier.fillMaxSize()),
        placeholderUrl = placeholderUrl,
        contentScale = ContentScale.Fit,
        alignment = Alignment.Center,
        sizeHint = if (currentUrl == imageUrl) sizeHint else fallbackUrl,
        onFallbackUsed = { currentUrl = fallbackUrl },
        onLoadError = onLoadError,
    )
}
//endregion

//region Backdrop image (Details screen)
/**
 * [DualTierBackdropImage] for Java bodies run with an explicit composer: mask bits 2-6 take the defaults
 * of placeholderUrl, placeholderColor (a packed Color), sizeHint, fanartFallbackUrl and onLoadError.
 */
@JvmName("DualTierBackdropImage")
fun dualTierBackdropImageFromComposer(
    imageUrl: String?, modifier: Modifier, placeholderUrl: String?, placeholderColor: Long, sizeHint: String?,
    fanartFallbackUrl: String?, onLoadError: (() -> Unit)?, composer: Composer, changed: Int, mask: Int,
) {
    fun default(bit: Int) = mask and (1 shl bit) != 0
    (@Composable {
        DualTierBackdropImage(
            imageUrl, modifier, if (default(2)) null else placeholderUrl,
            if (default(3)) app.imageload.placeholderColor else Color(placeholderColor.toULong()),
            if (default(4)) null else sizeHint, if (default(5)) null else fanartFallbackUrl, if (default(6)) null else onLoadError,
        )
    } as (Composer, Int) -> Unit)(composer, 1)
}

/**
 * Backdrop image on the Details screen, with caller-chosen [contentScale] and [alignment].
 * Uses the same hi-res URL rewriting and fade-in as [DualTierBackdropImage].
 */
@Composable
fun DualTierDetailsRemoteImage(
    imageUrl: String,
    modifier: Modifier,
    /** Shown until the hi-res image loads. */
    placeholderUrl: String?,
    contentScale: ContentScale = ContentScale.FillHeight,
    alignment: Alignment,
    /** Called when the image fails to load. */
    onLoadError: (() -> Unit)?,
) {
    // The error callback goes in only through onFallbackUsed, so it runs once per failure rather
    // than twice.
    DualTierImageStack(
        original = imageUrl,
        modifier = modifier,
        placeholderUrl = placeholderUrl,
        contentScale = contentScale,
        alignment = alignment,
        onFallbackUsed = onLoadError,
        onLoadError = null,
    )
}
//endregion

//region Backdrop image (internal — animated fade)
@Composable
private fun DualTierImageStack(
    original: String,
    modifier: Modifier,
    placeholderUrl: String?,
    contentScale: ContentScale,
    alignment: Alignment,
    sizeHint: String? = null,
    onFallbackUsed: (() -> Unit)?,
    onLoadError: (() -> Unit)?,
) {
    val hiResUrl = remember(original) {
        if (original.contains("image.tmdb.org", ignoreCase = true)) {
            // e.g. ".../t/p/w780/abc.jpg" becomes ".../t/p/original/abc.jpg".
            tmdbSizeSegmentRegex.replace(original, "/t/p/original/")
        } else {
            var url = original
            if (ImageUrls.isFanartUrl(original)) {
                url = ImageUrls.fanartUrlForSize(original, "_medium")
            } else if (ImageUrls.isPosterUrl(original)) {
                url = ImageUrls.posterUrlForSize(original, "_m")
            }
            // The size folder rewrite runs only when the Fanart.tv or Poster rewrite left the URL
            // unchanged, e.g. ".../medium/x.jpg" becomes ".../full/x.jpg".
            if (url == original) {
                url = sizeFolderRegex.replace(original, "/full/")
            }
            url
        }
    }
    // When false, no lower tier is derived from original and only the single image fades in.
    val hasHiResVariant = hiResUrl != original

    // Keyed on original so switching to the fallback URL resets the fade, loaded and failed state.
    var isImageLoaded by remember(original) { mutableStateOf(false) }
    val alpha = remember(original) { Animatable(0f) }
    val loadFailed = remember(original) { mutableStateOf(false) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val isResumed = remember { mutableStateOf(false) }
    // repeatOnLifecycle returns only when the lifecycle is destroyed, so isResumed turns true on
    // the first resume and is not reset on pause.
    LaunchedEffect(lifecycle) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { isResumed.value = true }
        isResumed.value = false
    }
    // onError also sets isImageLoaded, so this effect reruns on failure; loadFailed is read here
    // but is not a key and cannot restart it alone.
    LaunchedEffect(alpha, isImageLoaded, isResumed.value) {
        if ((isImageLoaded && isResumed.value) || loadFailed.value) {
            alpha.animateTo(1f, animationSpec = tween(durationMillis = 350))
        }
    }

    val context = LocalContext.current
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // coerceAtLeast(1.dp) keeps the request size above 0 px when the box measures to zero.
    BoxWithConstraints(modifier = modifier) {
        // Unbounded constraints fall back to the screen size.
        val widthPx = with(density) {
            (if (constraints.hasBoundedWidth) maxWidth else configuration.screenWidthDp.dp)
                .coerceAtLeast(1.dp).roundToPx()
        }
        val heightPx = with(density) {
            (if (constraints.hasBoundedHeight) maxHeight else configuration.screenHeightDp.dp)
                .coerceAtLeast(1.dp).roundToPx()
        }
        // Keyed on the pixel size, so a change in measured size builds a new request. The top
        // layer uses EXACT precision, while the lower tier uses INEXACT and may decode at another
        // size.
        val hiResRequest = remember(hiResUrl, context, widthPx, heightPx) {
            ImageRequest.Builder(context)
                .data(hiResUrl)
                .crossfade(false)
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .size(widthPx, heightPx)
                .precision(Precision.EXACT)
                .build()
        }
        // Lower tier: the given placeholder, else the unmodified URL when a hi-res variant was derived.
        val thumbUrl = when {
            // A placeholder equal to hiResUrl would fetch the same image twice, so it is skipped.
            !placeholderUrl.isNullOrBlank() && placeholderUrl != hiResUrl -> placeholderUrl
            hasHiResVariant -> original
            else -> null
        }
        if (hiResUrl.isNotBlank() && thumbUrl != null) {
            val thumbRequest = remember(thumbUrl, context, widthPx, heightPx) {
                ImageRequest.Builder(context)
                    .data(thumbUrl)
                    .size(widthPx, heightPx)
                    .precision(Precision.INEXACT)
                    .crossfade(false)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .build()
            }
            AsyncImage(
                model = thumbRequest,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
                alignment = alignment,
            )
        } else if (hiResUrl.isNotBlank()) {
            // With no lower tier, the flat color sits under the fading hi-res image.
            Box(Modifier.fillMaxSize().background(placeholderColor))
        }
        // After a failure the hi-res layer is removed, leaving the lower tier (or color) visible.
        if (!loadFailed.value) {
            AsyncImage(
                model = hiResRequest,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Reading alpha inside graphicsLayer means each fade frame redraws the
                        // layer without recomposition.
                        this.alpha = alpha.value
                    },
                contentScale = contentScale,
                alignment = alignment,
                onSuccess = {
                    // A success that arrives before the first resume is kept, and the fade
                    // starts once the lifecycle reaches RESUMED.
                    isImageLoaded = true
                },
                onError = {
                    onFallbackUsed?.invoke()
                    onLoadError?.invoke()
                    loadFailed.value = true
                    isImageLoaded = true
                },
            )
        }
    }
}
//endregion

//region Profile picker backdrop (TMDb w780 + original)
/**
 * Profile picker backdrop built from a TMDb file path:
 *  - **Layer A (underneath)**: `w780`, decoded at [decodeSize].
 *  - **Layer B (on top, fades in)**: `original`, decoded at [displaySize]; skipped when that is null.
 *
 * Falls back to a box filled with [placeholderColor] when [url] is null/blank.
 */
@Composable
fun ProfilePickerDualTierBackdropImage(
    url: String?,
    decodeSize: Size,
    displaySize: Size?,
    modifier: Modifier,
    contentDescription: String?,
    placeholderColor: Color,
) {
    if (url.isNullOrBlank()) {
        Box(modifier.then(Modifier.fillMaxSize()).background(placeholderColor))
        return
    }
    val underlayUrl = remember(url) { profileItemBackdropUrl("w780", url) }
    val overlayUrl = remember(url) { profileItemBackdropUrl("original", url) }
    var upgradeDecoded by remember(url) { mutableStateOf(false) }
    val upgradeAlpha = remember(url) { Animatable(0f) }
    val upgradeFailed = remember(url) { mutableStateOf(false) }
    LaunchedEffect(upgradeAlpha, upgradeDecoded) {
        // The fade starts only once the original-size layer has decoded; until then the w780 layer
        // shows alone.
        if (!upgradeDecoded || upgradeFailed.value) return@LaunchedEffect
        upgradeAlpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 320),
        )
    }
    val context = LocalContext.current
    // No crossfade: the fade is made explicitly by animating the overlay's alpha from 0 to 1 on top.
    val underlayRequest = remember(underlayUrl, decodeSize) {
        ImageRequest.Builder(context)
            .data(underlayUrl)
            .size(decodeSize)
            .precision(Precision.INEXACT)
            .crossfade(false)
            .build()
    }
    // Layer B is decoded at [displaySize].
    val upgradeRequest = remember(overlayUrl, displaySize) {
        // A null displaySize means no overlay is requested, and only the w780 layer is drawn.
        if (displaySize == null) return@remember null
        ImageRequest.Builder(context)
            .data(overlayUrl)
            .size(displaySize)
            .precision(Precision.INEXACT)
            .crossfade(false)
            .build()
    }
    Box(modifier.then(Modifier.fillMaxSize())) {
        if (!upgradeFailed.value) {
            AsyncImage(
                model = underlayRequest,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
            )
        }
        if (upgradeRequest != null) {
            AsyncImage(
                model = upgradeRequest,
                contentDescription = contentDescription,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        alpha = upgradeAlpha.value
                    },
                onSuccess = { upgradeDecoded = true },
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
                filterQuality = FilterQuality.High,
            )
        }
    }
}
//endregion

//region TMDb path helpers

/** TMDb image URL for [sizeSegment] (`/t/p/<size>/…`) and a TMDb [filePath]; blank paths give "". */
fun profileItemBackdropUrl(sizeSegment: String, filePath: String): String {
    val path = filePath.trim()
    if (path.isBlank()) {
        return ""
    }
    // ("w780", "abc.jpg") and ("w780", "/abc.jpg") both give ".../t/p/w780/abc.jpg".
    return "https://image.tmdb.org/t/p/" + sizeSegment + (if (!path.startsWith("/")) "/$path" else path)
}

//endregion
