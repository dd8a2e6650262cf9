/*
 * Stacks two Coil images in a Box: an image of imageUrl shown while loadingState is false, and an
 * image of fullUrl drawn above it when showSecondary and secondaryVisible are both true. Both
 * requests use one fetch size derived from the constraints. The upper image's opacity follows
 * alphaAnimatable through a graphics layer, so a fade run elsewhere redraws it without
 * recomposition. The lower image's success and error handlers wrap the caller's listeners, while
 * the upper image's success handler is built from primaryVisible.
 */
package app.imageload

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.ui.compose.UiEventHandler
import app.ui2.StateSetterLambda
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Size

@Composable
internal fun BoxWithConstraintsScope.DualTierImageStack(
    density: Density,
    configuration: android.content.res.Configuration,
    imageUrl: String?,
    placeholderUrl: String?,
    fullUrl: String?,
    context: android.content.Context,
    primaryListener: (() -> Unit)?,
    secondaryListener: (() -> Unit)?,
    contentDescription: String?,
    alignment: Alignment,
    contentScale: ContentScale,
    showSecondary: Boolean,
    alphaAnimatable: Animatable<Float, AnimationVector1D>,
    primaryVisible: androidx.compose.runtime.MutableState<Boolean>,
    loadingState: androidx.compose.runtime.MutableState<Boolean>,
    secondaryVisible: androidx.compose.runtime.MutableState<Boolean>
) {
    // Fetch at 1.4x the available size, falling back to the screen size when unbounded.
    val fetchSize = remember(constraints, maxWidth, maxHeight, density, configuration) {
        // An unbounded axis, as inside a scroll, uses the screen size in dp instead of infinity.
        val boundedW = if (constraints.hasBoundedWidth) maxWidth else configuration.screenWidthDp.dp
        val boundedH = if (constraints.hasBoundedHeight) maxHeight else configuration.screenHeightDp.dp
        val primaryW = with(density) { boundedW.toPx() }
        val primaryH = with(density) { boundedH.toPx() }
        // 360 dp at density 2 is 720 px, and 720 times 1.4 is 1008 px; coerceAtLeast(1) keeps a
        // zero-sized box from requesting size 0.
        val scaledW = (primaryW * 1.4f).toInt().coerceAtLeast(1)
        val scaledH = (primaryH * 1.4f).toInt().coerceAtLeast(1)
        Size(scaledW, scaledH)
    }

    // Rebuilt only when a key changes, so recomposition reuses the same request instead of
    // starting a new load.
    val placeholderRequest = remember(imageUrl, placeholderUrl, fetchSize) {
        ImageRequest.Builder(context)
            .data(imageUrl)
            .size(fetchSize)
            .precision(Precision.INEXACT)
            .apply {
                // With a preview URL, Coil shows the memory-cached entry under that key until
                // imageUrl loads; with null, no placeholder key is set.
                placeholderUrl?.let { preview ->
                    placeholderMemoryCacheKey(preview)
                }
            }
            .crossfade(false)
            .build()
    }
    // Keyed only on fullUrl and fetchSize, so a change to imageUrl or placeholderUrl leaves this
    // request as it is.
    val fullRequest = remember(fullUrl, fetchSize) {
        ImageRequest.Builder(context)
            .data(fullUrl)
            .size(fetchSize)
            .precision(Precision.INEXACT)
            .crossfade(false)
            .build()
    }
    // Remembered so the same lambda is passed on every recomposition; the alpha is read when the
    // layer is drawn.
    val animatedAlphaLayer: GraphicsLayerScope.() -> Unit = remember(alphaAnimatable) {
        {
            alpha = alphaAnimatable.value
            compositingStrategy = CompositingStrategy.ModulateAlpha
        }
    }
    Box {
        // Once loadingState turns true, the lower image leaves composition and its request is no
        // longer shown.
        if (!loadingState.value) {
            AsyncImage(
                model = placeholderRequest,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                onSuccess = secondaryListener?.let { remember(it) { UiEventHandler(it, 6) } },
                onError = primaryListener?.let { remember(it) { UiEventHandler(it, 5) } },
                contentScale = contentScale,
                alignment = alignment
            )
        }
        // Drawn after the lower image, so it sits on top and covers it as its alpha rises.
        if (showSecondary && secondaryVisible.value) {
            AsyncImage(
                model = fullRequest,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize().graphicsLayer(animatedAlphaLayer),
                onSuccess = remember(primaryVisible) { StateSetterLambda(primaryVisible, 17) },
                contentScale = contentScale,
                alignment = alignment
            )
        }
    }
}
