/*
 * Syncs a SubtitleRenderer, found as the tag of the PlayerHolder passed to invoke, with the player
 * and subtitle settings held by this object. It publishes the renderer, applies resize mode,
 * player and style, then switches cue filtering. A non-blank subtitleText turns filtering on, and
 * cuesState's list is filtered through removeUnsupportedCues only when its instance changes.
 */
package app.player

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer

class PlayerViewBinder(
    val holderState: MutableState<SubtitleRenderer?>,
    val resizeMode: Int,
    val player: ExoPlayer,
    val context: Context,
    val styleBundle: Bundle,
    val subtitlesEnabled: Boolean,
    val subtitleText: String?,
    val cuesState: MutableState<List<Cue>>,
) : (PlayerHolder) -> Unit {
    override fun invoke(root: PlayerHolder) {
        // root.tag must be the SubtitleRenderer; any other tag throws ClassCastException.
        val host = root.tag as SubtitleRenderer
        holderState.value = host
        host.playerView.setResizeMode(resizeMode)
        host.attachPlayer(player)
        // Identity check: the style is reapplied only for a different Bundle instance.
        if (host.styleBundle !== styleBundle) host.applyStyle(context, styleBundle)
        if (host.hasPendingFilter != subtitlesEnabled) {
            host.hasPendingFilter = subtitlesEnabled
            if (!host.filterEnabled) host.onCues(host.rawCues)
        }
        val allowCue = subtitleText.isNullOrBlank()
        val mustFilter = !allowCue
        // Switching the filter mode clears pendingCues, so the next filtered pass always
        // reapplies.
        if (host.filterEnabled != mustFilter) {
            host.filterEnabled = mustFilter
            host.pendingCues = null
            host.cues = PlaybackUtils.emptyList
            if (allowCue) host.subtitleView.setCues(emptyList())
        }
        if (!allowCue) {
            val decoded = cuesState.value
            if (host.filterEnabled && decoded !== host.pendingCues) {
                host.pendingCues = decoded
                host.applyCues(host.removeUnsupportedCues(decoded))
            }
        }
    }
}
