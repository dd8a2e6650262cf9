/*
 * Shows an episode image with fallbacks: a non-blank backdrop URL first, then a non-blank still
 * URL, then a dim play icon on a dark box. A load failure sets a flag in remembered state, and the
 * recomposition that follows moves on to the next candidate. The flags are keyed on both URLs, so
 * a new URL pair starts fresh.
 */
package app.autoplay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
public fun EpisodeStillOrBackdropImage(
    backdropImageUrl: String?,
    episodeStillUrl: String?,
    contentDescription: String?,
    modifier: Modifier
) {
    // Blank strings count as absent, so an empty or whitespace-only URL goes straight to the next
    // fallback.
    val finalBackdropImageUrl = if (backdropImageUrl.isNullOrBlank()) null else backdropImageUrl
    val finalEpisodeStillUrl = if (episodeStillUrl.isNullOrBlank()) null else episodeStillUrl
    val contentScale = ContentScale.Crop

    // Because the keys are both URLs, remember recreates these flags as false whenever either URL
    // changes.
    var backdropLoadError by remember(finalBackdropImageUrl, finalEpisodeStillUrl) { mutableStateOf(false) }
    var episodeStillLoadError by remember(finalBackdropImageUrl, finalEpisodeStillUrl) { mutableStateOf(false) }

    // Runs after composition whenever either URL changes and clears both error flags.
    LaunchedEffect(finalBackdropImageUrl, finalEpisodeStillUrl) {
        backdropLoadError = false
        episodeStillLoadError = false
    }

    val backgroundShape = RectangleShape

    // Show the first usable image; fall back to the second, then to a placeholder icon
    if (finalBackdropImageUrl != null && !backdropLoadError) {
        // On failure the flag flips, and the next recomposition falls through to the still URL or
        // the placeholder.
        AsyncImage(
            model = finalBackdropImageUrl,
            contentDescription = contentDescription,
            contentScale = contentScale,
            modifier = modifier.background(
                color = Color(0xFF222222),
                shape = backgroundShape
            ),
            onError = {
                backdropLoadError = true
            }
        )
    } else if (finalEpisodeStillUrl != null && !episodeStillLoadError) {
        // Reached when the backdrop URL is absent or failed to load; a failure here leads to the
        // placeholder.
        AsyncImage(
            model = finalEpisodeStillUrl,
            contentDescription = contentDescription,
            contentScale = contentScale,
            modifier = modifier.background(
                color = Color(0xFF222222),
                shape = backgroundShape
            ),
            onError = {
                episodeStillLoadError = true
            }
        )
    } else {
        // The placeholder uses the caller's modifier, so it takes the same size the images would
        // have.
        Box(
            modifier = modifier.background(
                color = Color(0xFF2A2A2A),
                shape = backgroundShape
            ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Filled.PlayArrow,
                null,
                Modifier.size(
                    36.dp
                ),
                tint = Color.White.copy(alpha = 0.35f)
            )
        }
    }
}
