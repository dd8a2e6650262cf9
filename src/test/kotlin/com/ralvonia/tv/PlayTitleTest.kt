package com.ralvonia.tv

import android.view.Display
import app.home.BellebexService
import app.media.match.TitleMatcher
import app.screens.updateVideoPlayer
import app.subtitles.Movie
import app.subtitles.SubtitleSearchTask
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.playFirstTitle
import com.ralvonia.tv.run.playerHolder
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.standInRequestsFromNow
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplayManager

/**
 * A Pro user with a debrid key and a stream add-on presses Play on a film's details; the add-on's
 * streams are scraped, the first is resolved through the debrid service into its download URL, the player
 * opens that URL (the media host serves it) and finds and downloads a subtitle in the settings' language. With
 * "Match frame rate" on, the 24 fps film switches a 60 Hz display to its 24 Hz mode; played to its end, the film
 * leaves the player and the 60 Hz mode is put back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class PlayTitleTest : ProgramTest() {

    @Test
    fun playResolvesTheFirstStreamThroughTheDebridServiceAndThePlayerOpensIt() =
        playsThrough("realdebrid", BellebexService(true, false, false, false, false, false), "player@example.org")

    @Test
    fun aSeasonPackNamedByTitleAndEpisodeNumberGivesTheAskedEpisode() {
        // Every file of the pack carries the show's title, so the title alone ranked them all alike and the larger won.
        val files = listOf("[Grp] Orbit of Figs - 05 [1080p].mkv" to 900L, "[Grp] Orbit of Figs - 06 [1080p].mkv" to 1_200L)
        assertEquals(files[0], TitleMatcher.pickBestMatch(files, "tv", 1, 5, { it.first }, { it.second }, itemTitle = "Orbit of Figs"))
    }

    @Test
    fun aVideoNameWithAQuestionMarkStillFindsTheSubtitle() {
        // The name went into the request's path unencoded: its "?" cut the path short and no subtitle was found.
        val found = runBlocking { SubtitleSearchTask("Who Stole The Seventh Lemon? 2020 1080p.mkv", Movie("tt9900006"), 1_200_000_000L, "eng", "").search() }
        assertNotNull("no subtitle found", found)
    }

    /** Signs up as [email], turns on the one debrid [service] ([flags]) with its key, installs the add-on and plays a film. */
    private fun playsThrough(service: String, flags: BellebexService, email: String) {
        val requests = standInRequestsFromNow()
        // Only the test grants Pro (the billing stand-in answers unpaid otherwise).
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            val activity = controller.get()
            val mode = activity.windowManager.defaultDisplay.mode
            val cinemaMode = Display.Mode(mode.modeId + 1, mode.physicalWidth, mode.physicalHeight, 24f)
            val holder = playFirstTitle(root, service, flags, email) {
                updateVideoPlayer { it.copy(matchFrameRate = true) }
                ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, mode, cinemaMode)
            }
            val url = holder.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
            assertTrue(url, url.startsWith("https://dl.standin.local/$service/"))
            // The media host serves the URL the player opened.
            awaitValue("the media host's request", 30_000) { requests().firstOrNull { it.contains(" GET " + url.removePrefix("https://") + " -> 2") } }
            // The subtitle search by the film's IMDb id and the download of the SRT it found.
            awaitValue("the subtitle download", 30_000) { requests().firstOrNull { it.contains("opensubtitles-v3.strem.io/file/") } }
            val lines = requests()
            assertTrue(lines.any { it.contains("addons.standin.local/stream/movie/tt") })
            assertTrue(lines.any { it.contains("opensubtitles-v3.strem.io/subtitles/movie/tt") })
            // The display's 24 Hz mode while the film plays.
            awaitValue("the 24 Hz mode", 30_000) { activity.window.attributes.preferredDisplayModeId.takeIf { it == cinemaMode.modeId } }
            // Played to its end, the film leaves the player as Back does (playbackMonitorJob, PlaybackUtils.onBackPressed):
            // the display's mode is put back and its details page, with Play, shows again.
            playerHolder(root)?.player?.let { if (it.duration > 0) it.seekTo(it.duration - 500) }
            awaitValue("the player left", 30_000, { screenTexts(root) }) { (playerHolder(root) == null).takeIf { it } }
            assertEquals(mode.modeId, activity.window.attributes.preferredDisplayModeId)
            awaitValue("the details page", 30_000, { screenTexts(root) }) { layOut(root); screenTexts(root).firstOrNull { it.equals("Play", ignoreCase = true) } }
        }
    }
}
