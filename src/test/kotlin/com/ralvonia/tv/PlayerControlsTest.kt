package com.ralvonia.tv

import android.media.MediaFormat
import android.view.KeyEvent
import androidx.media3.common.C
import androidx.test.platform.app.InstrumentationRegistry
import app.home.AppStateHolder
import app.home.BellebexService
import app.player.CueTextRewriter
import app.screens.updateVideoPlayer
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.playFirstTitle
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.screenTexts
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import standin.StandIns

/**
 * The player's controls (with the "Downmix to stereo" setting, which caps the audio channels): a key shows them over the playing film and they hide after their delay;
 * Pause pauses; the audio menu lists the film's audio track and its row picks it; the subtitle menu lists the subtitle found for the film, its Style and Strip SDH chips set those
 * settings, its OpenSubtitles page searches and
 * shows a picked subtitle, and its "Off" turns subtitles off; the D-pad's right key seeks forward; the app going to
 * the background pauses the film and coming back plays it on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class PlayerControlsTest : ProgramTest() {

    @Before
    fun anAacDecoder() {
        // The Robolectric device has no media decoders; with an AAC one the film's audio track is playable.
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2)).setIsEncoder(false).build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.aac.decoder").setIsEncoder(false).setCapabilities(caps).build())
        ShadowMediaCodec.addDecoder("c2.aac.decoder", ShadowMediaCodec.CodecConfig(64_000, 64_000) { input, output -> output.put(input) })
    }

    @Test
    fun aKeyShowsTheControlsTheSubtitleMenuTurnsSubtitlesOffAndTheDpadSeeks() {
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            // With "Downmix to stereo" on, the player takes two audio channels at most.
            val player = playFirstTitle(root, "realdebrid", BellebexService(true, false, false, false, false, false), "controls@example.org") {
                updateVideoPlayer { it.copy(downmixToStereo = true) }
            }.player!!
            assertEquals(2, player.trackSelectionParameters.maxAudioChannelCount)
            awaitValue("the film's duration", 30_000) { player.duration.takeIf { it > 0 } }
            // A key leaves touch mode, as on a device, and shows the controls.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitText(root, "Subtitles")
            clickText(root, "Pause")
            awaitValue("the pause", 10_000) { (!player.playWhenReady).takeIf { it } }

            // The audio menu lists the film's audio track (LazyListContent2's rows); its row picks that track.
            clickText(root, "Audio")
            awaitText(root, "Audio tracks")
            val track = awaitValue("the audio track row", 10_000, { screenTexts(root) }) { layOut(root); screenTexts(root).firstOrNull { it.contains("AAC") } }
            clickText(root, track)
            awaitValue("the audio track picked", 10_000, { screenTexts(root) }) {
                (player.trackSelectionParameters.overrides.keys.any { it.type == C.TRACK_TYPE_AUDIO } && screenTexts(root).none { it == "Audio tracks" }).takeIf { it }
            }

            // The subtitle menu: the subtitle the player found for the film, and Off.
            awaitValue("the subtitle found", 30_000) { requestsSubtitle() }
            clickText(root, "Subtitles")
            awaitText(root, "Subtitle tracks")
            awaitText(root, "Off")
            println("subtitle menu: " + screenTexts(root))
            // Its options: the Style and Strip SDH chips set those subtitle settings.
            clickText(root, "Outline")
            clickText(root, "On")
            awaitValue("the subtitle options set", 10_000) {
                AppStateHolder.uiStateFlow.value.videoPlayer.run { subtitleStyle == "outline" && stripSdhSubtitles }.takeIf { it }
            }
            // Its OpenSubtitles page lists the film's subtitle; the picked row is downloaded and shown.
            clickText(root, "Search OpenSubtitles")
            val row = awaitValue("the OpenSubtitles rows", 30_000, { screenTexts(root) }) { layOut(root); screenTexts(root).firstOrNull { it.startsWith("English \u2013 ") } }
            clickText(root, row)
            awaitValue("the picked subtitle shown", 30_000) { requestsSubtitle("api.opensubtitles.com/download/") }
            awaitText(root, "Subtitle tracks")
            clickText(root, "Off")
            awaitValue("subtitles off", 10_000, { screenTexts(root) }) {
                (C.TRACK_TYPE_TEXT in player.trackSelectionParameters.disabledTrackTypes && screenTexts(root).none { it == "Subtitle tracks" }).takeIf { it }
            }

            // With no key for their delay the controls hide; then the D-pad's right key seeks forward.
            awaitValue("the controls hidden", 10_000, { screenTexts(root) }) { layOut(root); screenTexts(root).none { it == "Subtitles" }.takeIf { it } }
            val before = player.currentPosition
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
            awaitValue("the seek", 10_000, { player.currentPosition }) { player.currentPosition.takeIf { it > before + 1_000 } }
            awaitText(root, "Subtitles")
            assertTrue(player.currentPosition <= player.duration)

            // The app going to the background pauses the playing film; coming back plays it on.
            player.play()
            controller.pause().stop()
            awaitValue("the pause in the background", 10_000) { (!player.playWhenReady).takeIf { it } }
            controller.start().resume()
            awaitValue("playing on", 10_000) { player.playWhenReady.takeIf { it } }
        }
    }

    @Test
    fun stripSdhKeepsATimeThatStartsALine() {
        // Leading digits were taken for a speaker label: "10:30 ..." lost its "10:".
        assertEquals("10:30 at the pier, don't be late.", CueTextRewriter.rewrite("10:30 at the pier, don't be late."))
    }

    /** True once the stand-in subtitle host served the film's subtitle file. */
    private fun requestsSubtitle(file: String = "opensubtitles-v3.strem.io/file/"): Boolean? =
        java.io.File(StandIns.dir, "requests.log").takeIf { it.exists() }?.readText()?.contains(file)?.takeIf { it }
}
