package com.ralvonia.tv

import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import app.stream.ClientType
import app.stream.ProgressiveStream
import app.stream.YoutubeExtractor
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.signUpToHome
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * A title's trailer: the details hero plays it ("Trailer on open card", on by default) and
 * the Trailer button opens it full screen (YouTube's embedded player in a web page); the hero's player
 * fetches the stream YouTube's player endpoint names. The Cast button opens the cast overlay.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TrailerTest : ProgramTest() {

    @Before
    fun aTvWithDecoders() {
        asTelevision()
        // The Robolectric device has no media decoders; a TV has H.264 and AAC ones.
        decoder("c2.tv.avc.decoder", MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
            CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileHigh; level = CodecProfileLevel.AVCLevel42 })
        decoder("c2.tv.aac.decoder", MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2), null)
    }

    private fun decoder(name: String, format: MediaFormat, profileLevel: CodecProfileLevel?) {
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false)
        if (profileLevel != null) {
            caps.setProfileLevels(arrayOf(profileLevel))
            caps.setColorFormats(intArrayOf(android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(caps.build()).build())
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(64_000, 64_000) { input, output ->
            output.put(input)
        })
    }

    @Test
    fun theDetailsPlayTheTrailerAndOpenTheCast() {
        val log = File("target/standin/requests.log")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUpToHome(activity, "trailer.user@example.org", pro = false)
            awaitText(root, "More info", 40_000)
            clickText(activity.window.decorView, "More info")
            awaitText(root, "Trailer", 40_000)
            // The hero's player asks YouTube's player endpoint for the trailer's streams and fetches the
            // stream it names from the media host.
            awaitLog(log, "googlevideo.com/videoplayback")

            clickText(activity.window.decorView, "Trailer")
            awaitText(root, "Press BACK to close")
            // Full screen, the first commit's overlay plays it in YouTube's embedded player, a web page
            // that reports its start through WebPlayerBridge; closing releases the page.
            val web = webView(root)!!
            assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("TrailerBridge.onPlaying"))
            pressRemoteKey(activity, android.view.KeyEvent.KEYCODE_BACK)
            awaitGone(root, "Press BACK to close")
            assertTrue(shadowOf(web).wasDestroyCalled())

            clickText(activity.window.decorView, "Cast")
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // The cast overlay is a dialog: a window of its own, drawn by the first commit's body ("Cast:" over the cast row).
            val windows = Class.forName("android.view.WindowManagerGlobal").let { c ->
                val global = c.getMethod("getInstance").invoke(null)
                c.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
            }.filterIsInstance<android.view.View>().filter { it !== root }
            assertTrue(windows.any { w -> screenTexts(w).any { it == "Cast:" } })
        }
    }

    @Test
    fun aTrailerWithOnlyProgressiveFormatsPlaysItsBestOne() {
        // Progressive formats carry no init or index ranges; they were all dropped, so such a trailer had no stream.
        val data = JSONObject("""{"formats": [
            {"itag": 18, "url": "https://rr1---sn-standin.googlevideo.com/videoplayback?itag=18", "mimeType": "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", "height": 360},
            {"itag": 22, "url": "https://rr1---sn-standin.googlevideo.com/videoplayback?itag=22", "mimeType": "video/mp4; codecs=\"avc1.64001F, mp4a.40.2\"", "height": 720}]}""")
        assertEquals(ProgressiveStream("https://rr1---sn-standin.googlevideo.com/videoplayback?itag=22"),
            YoutubeExtractor.pickStreams(data, ClientType.Full))
    }

    private fun webView(view: android.view.View): android.webkit.WebView? = when (view) {
        is android.webkit.WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    private fun awaitGone(root: android.view.View, text: String) {
        val end = System.currentTimeMillis() + 10_000
        while (screenTexts(root).any { it.contains(text) }) {
            if (System.currentTimeMillis() > end) throw AssertionError("\"$text\" still on screen")
            Thread.sleep(50)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun awaitLog(log: File, text: String) {
        val end = System.currentTimeMillis() + 40_000
        while (log.readLines().none { it.contains(text) }) {
            if (System.currentTimeMillis() > end) throw AssertionError("no request for $text")
            Thread.sleep(50)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}
