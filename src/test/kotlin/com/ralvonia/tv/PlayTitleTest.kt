package com.ralvonia.tv

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.home.AddOnRegistrar
import app.home.AppStateHolder
import app.home.BellebexService
import app.player.PlayerHolder
import com.google.firebase.auth.FirebaseAuth
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.signUp
import com.ralvonia.tv.screens.CloudManagerViewModel
import com.revenuecat.purchases.Purchases
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import standin.StandIns

/**
 * Jobs 18-22: a Pro user with a debrid key and a stream add-on presses Play on a film's details; the add-on's
 * streams are scraped, the first is resolved through the debrid service into its download URL, the player
 * opens that URL (the media host serves it) and finds and downloads a subtitle in the settings' language.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class PlayTitleTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandIns() = StandIns.start()
    }

    @Before
    fun framesFollowTheClock() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    @Test
    fun playResolvesTheFirstStreamThroughTheDebridServiceAndThePlayerOpensIt() =
        playsThrough("realdebrid", BellebexService(true, false, false, false, false, false), "player@example.org")

    /** Signs up as [email], turns on the one debrid [service] ([flags]) with its key, installs the add-on and plays a film. */
    private fun playsThrough(service: String, flags: BellebexService, email: String) {
        val log = File(StandIns.dir, "requests.log")
        val logStart = if (log.exists()) log.length() else 0L
        // Only the test grants Pro (the billing stand-in answers unpaid otherwise).
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUp(root, email, pro = true)
            awaitText(root, "Who's watching?")
            clickText(root, "main")
            awaitText(root, "Details")

            // The settings: Real-Bellebex on, English subtitles; the API key as Cloud Manager stores it; the add-on
            // as the add-on dialog registers it.
            val uid = FirebaseAuth.getInstance().currentUser!!.uid
            AppStateHolder.updateAndNotify {
                it.copy(
                    bellebexService = flags,
                    videoPlayer = it.videoPlayer.copy(primarySubtitleLanguage = "en"),
                )
            }
            runBlocking {
                CloudManagerViewModel().persistProviderKey(uid, service, "standin-$service-premium")
                AddOnRegistrar(uid, "https://addons.standin.local/manifest.json").register().getOrThrow()
            }

            clickText(root, "Details")
            await("the Play button", 30_000, { screenTexts(root) }) { layOut(root); screenTexts(root).firstOrNull { it.equals("Play", ignoreCase = true) } }
            println("details: " + screenTexts(root))
            clickText(root, "Play")
            val holder = await("the player", 60_000, { screenTexts(root) }) { playerHolder(root)?.takeIf { it.player?.currentMediaItem != null } }
            val url = holder.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
            assertTrue(url, url.startsWith("https://dl.standin.local/$service/"))
            val requests = { log.readText().substring(logStart.toInt()) }
            // The media host serves the URL the player opened.
            await("the media host's request", 30_000) { requests().lines().firstOrNull { it.contains(" GET " + url.removePrefix("https://") + " -> 2") } }
            // The subtitle search by the film's IMDb id and the download of the SRT it found.
            await("the subtitle download", 30_000) { requests().lines().firstOrNull { it.contains("opensubtitles-v3.strem.io/file/") } }
            val lines = requests().lines()
            assertTrue(lines.any { it.contains("addons.standin.local/stream/movie/tt") })
            assertTrue(lines.any { it.contains("opensubtitles-v3.strem.io/subtitles/movie/tt") })
        }
    }

    private fun playerHolder(view: View): PlayerHolder? = when (view) {
        is PlayerHolder -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { playerHolder(view.getChildAt(it)) }
        else -> null
    }

    /** Waits for [text] on the screen, laid out as a device's frame lays it out before it draws. */
    /** Waits (main looper moving with real time) until [find] gives a value. */
    private fun <T : Any> await(what: String, timeoutMs: Long, seen: () -> Any? = { null }, find: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            find()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("no $what; seen: ${seen()}")
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}
