package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * The full-screen trailer overlay of the details page. Its body is the first commit's
 * YoutubeTrailerOverlayContent: the title's YouTube trailer ([trailerKey]) in a web page whose
 * WebPlayerBridge tells when it plays, a cover with the [backdrop] and a spinner that fades out once
 * it plays, and a "Press BACK to close" hint above both. Back closes it ([onClose]).
 */
@Composable
fun YoutubeTrailerFullscreenOverlay(trailerKey: String, backdrop: String?, onClose: () -> Unit) {
    BackHandler { onClose() }
    val bridge = remember { WebPlayerBridge() }
    val isReady = remember(trailerKey) { mutableStateOf(false) }
    val progressAlpha = animateFloatAsState(if (isReady.value) 0f else 1f, tween(400), label = "trailerCover")
    YoutubeTrailerOverlayContent(
        Modifier, trailerKey, bridge, trailerKey, "https://www.youtube.com/watch?v=$trailerKey",
        isReady, isReady.value, progressAlpha, backdrop,
    ).invoke(currentComposer, 0)
}
