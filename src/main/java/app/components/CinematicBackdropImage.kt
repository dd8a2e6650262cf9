package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Size

/**
 * A full-bleed backdrop: the picture at [requestSize] (a cached larger copy may serve), and, when
 * [hiResRequestSize] is given, the same picture at that size drawn over it once it has loaded.
 * [placeholderColor] shows until the first picture arrives.
 */
@Composable
fun CinematicBackdropImage(
    url: String,
    requestSize: Size,
    hiResRequestSize: Size?,
    modifier: Modifier,
    contentDescription: String?,
    placeholderColor: Color,
) {
    val context = LocalContext.current
    val request = remember(url, requestSize) {
        ImageRequest.Builder(context)
            .data(url)
            .size(requestSize)
            .precision(Precision.INEXACT)
            .build()
    }
    Box(modifier = modifier.background(placeholderColor)) {
        AsyncImage(
            model = request,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        if (hiResRequestSize != null) {
            val hiResRequest = remember(url, hiResRequestSize) {
                ImageRequest.Builder(context)
                    .data(url)
                    .size(hiResRequestSize)
                    .build()
            }
            AsyncImage(
                model = hiResRequest,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
