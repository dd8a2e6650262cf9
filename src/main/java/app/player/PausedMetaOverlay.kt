/*
 * A full-screen overlay drawn inside an AnimatedVisibility block while playback is paused. An
 * outer box paints the paused background over the whole area. An inner constrained box is inset
 * horizontally and from the top. The inner box hands every value this class holds, unchanged and
 * in declaration order, to PausedMetaOverlayContent. Nothing here reads or changes those values,
 * so the overlay's behaviour lives in that content call.
 */
package app.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.playback2.PlaybackProgressMeta

internal class PausedMetaOverlay(
    private val visible: Boolean,
    private val position: Int,
    private val duration: Int,
    private val title: String,
    private val meta: PlaybackProgressMeta?,
    private val subtitle: String?,
    private val expanded: MutableState<Boolean>,
    private val selectedIndex: Int?,
    private val items: List<String>,
    private val label: String,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(PlayerUiConstants.pausedOverlayBackground, RectangleShape)
        ) {
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = PlayerUiConstants.iconSize2)
                    .padding(top = PlayerUiConstants.maxPanelHeight)
            ) {
                PausedMetaOverlayContent(
                    visible,
                    position,
                    duration,
                    title,
                    meta,
                    subtitle,
                    expanded,
                    selectedIndex,
                    items,
                    label,
                )
            }
        }
    }
}
