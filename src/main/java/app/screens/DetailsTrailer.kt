package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.stream.TrailerPlayer
import coil.compose.AsyncImage

/**
 * The full-screen trailer overlay of the details page: the title's YouTube trailer ([trailerKey])
 * played with sound by TrailerPlayer (streams from YouTube's player endpoint), its backdrop and a
 * spinner covering the player until the first frame, and a "Press BACK to close" hint above both.
 * Back closes it ([onClose]).
 */
@Composable
fun TrailerFullscreenOverlay(trailerKey: String, backdrop: String?, onClose: () -> Unit) {
    BackHandler { onClose() }
    var started by remember(trailerKey) { mutableStateOf(false) }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        TrailerPlayer(trailerKey, false, {}, Modifier.fillMaxSize(), { started = true })
        if (!started) {
            Box(Modifier.fillMaxSize().zIndex(1f).background(Color.Black)) {
                if (!backdrop.isNullOrBlank()) {
                    AsyncImage(model = backdrop, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                }
                CircularProgressIndicator(color = Color.White, modifier = Modifier.align(Alignment.Center))
            }
        }
        Text(
            "Press BACK to close",
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 14.sp,
            modifier = Modifier.align(Alignment.TopEnd).padding(20.dp).zIndex(2f),
        )
    }
}
