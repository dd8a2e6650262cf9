package com.ralvonia.tv

import android.view.View
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.SubtitleView
import app.home.BellebexService
import app.player.PlaybackUtils
import app.player.SelectableTrackItem
import app.screens.updateVideoPlayer
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.playFirstTitle
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Media
import standin.Subtitles

/**
 * Subtitle sync: with "Auto-sync external subtitles" on, the external subtitle found for a film is aligned
 * with the subtitle track embedded in the playing Matroska file (the stand-in's SRT runs 1.5 s late against it),
 * so at a time in a cue of the embedded track the screen shows that cue's line of the external subtitle; the
 * subtitle style, size and offset settings reach the subtitle view; the embedded track itself, chosen, plays its cues.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class SubtitleAutoSyncTest : ProgramTest() {

    @Test
    fun anExternalSubtitleIsAlignedWithTheEmbeddedTrack() {
        Purchases.grantEntitlementForTest("pro")
        Media.feature = "feature-sync.mkv"
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            val player = playFirstTitle(root, "realdebrid", BellebexService(true, false, false, false, false, false), "subsync@example.org") {
                updateVideoPlayer {
                    it.copy(autoSyncExternalSubtitles = true, subtitleStyle = "outline", subtitleSize = "large", subtitleOffsetLevel = 3)
                }
            }.player!!
            // Cue 20 of the external subtitle, 300 ms into its time in the embedded track (1.5 s before its own).
            val at = Subtitles.cueStart(20) - 1_500L + 300L
            awaitValue("the aligned cue", 60_000, { shownCues(root) }) {
                player.pause()
                if (player.currentPosition != at) player.seekTo(at)
                shownCues(root).firstOrNull { "] 21. " in it }
            }
            // The subtitle settings: "outline" outlines the text, "large" sets 26 sp, offset level 3 lifts it 72 dp
            // (mdpi: 1 px a dp).
            val view = subtitleViews(root).last()
            fun field(name: String) = SubtitleView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view)
            assertEquals(CaptionStyleCompat.EDGE_TYPE_OUTLINE, (field("style") as CaptionStyleCompat).edgeType)
            assertEquals(26f, field("defaultTextSize") as Float, 0.01f)
            assertEquals(72f, field("bottomPaddingFraction") as Float * view.height, 1f)

            // The embedded track chosen as the subtitle gives the player its cues: the text renderer takes it untranscoded.
            val embedded = player.currentTracks.groups.first { it.type == C.TRACK_TYPE_TEXT }
            PlaybackUtils.applyTrackOverride(player as ExoPlayer, listOf(SelectableTrackItem(embedded.mediaTrackGroup, 0, "")), 0, C.TRACK_TYPE_TEXT)
            player.play()
            awaitValue("an embedded cue", 30_000, { player.playerError }) { player.currentCues.cues.firstOrNull() }
        }
    }

    /** The cue texts the subtitle views under [root] show. */
    private fun shownCues(root: View): List<String> = subtitleViews(root).flatMap { view ->
        SubtitleView::class.java.getDeclaredField("cues").apply { isAccessible = true }
            .get(view).let { it as List<*>? }.orEmpty().mapNotNull { (it as Cue).text?.toString() }
    }

    private fun subtitleViews(view: View): List<SubtitleView> = when (view) {
        is SubtitleView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { subtitleViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
